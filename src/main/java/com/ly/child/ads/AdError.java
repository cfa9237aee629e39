/*
 * Immutable code and message of a failed ad load or show, passed on by JniAdManager.
 */
package com.ly.child.ads;

public class AdError {
    private int code;
    private String msg;

    public AdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
