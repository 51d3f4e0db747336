// Stand-in for the Tencent ad SDK, which is not packaged here: the error its loads fail with.
package com.qq.e.comm.util;

public class AdError {
    private final int code;
    private final String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * Unlike the Tencent SDK's AdError, there is no getErrorCode; the code shows only in toString.
     */
    public String getErrorMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", msg=" + msg + "}";
    }
}
