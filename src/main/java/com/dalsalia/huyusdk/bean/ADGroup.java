/*
 * Public-field holder for a group of SDK sources with its ids and two parameters, p1 and p2.
 */
package com.dalsalia.huyusdk.bean;

import java.util.List;

public class ADGroup {

    public List<SdkSource> sdkSourceList;

    public String p1;

    public String p2;

    public int pid;

    public String group_id;

    public int flow_id;

    @Override
    public String toString() {
        // Prints the source count, 0 for a null list, instead of the sources themselves.
        return "ADGroup{pid=" + pid + ", group_id=" + group_id + ", flow_id=" + flow_id + ", p1=" + p1 + ", p2=" + p2
                + ", sources=" + (sdkSourceList == null ? 0 : sdkSourceList.size()) + "}";
    }
}
