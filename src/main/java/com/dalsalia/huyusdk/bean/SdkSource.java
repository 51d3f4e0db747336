/*
 * One ad source's settings: sid, level, click_rate, sc_type and the packed key.
 */
package com.dalsalia.huyusdk.bean;

public class SdkSource {

    public int sid;

    /**
     * appId|||codeId, or appId|||codeId|||appKey.
     */
    public String key;

    public int level;

    public int click_rate;

    public String sc_type;
}
