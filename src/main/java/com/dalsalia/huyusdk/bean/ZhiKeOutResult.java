/*
 * One ZhiKe server reply: a status code and a message around the ad.
 */
package com.dalsalia.huyusdk.bean;

/**
 * The ZhiKe reply: data is null when the server has no ad, and message says why.
 */
public class ZhiKeOutResult {
    public int code;
    public String message;
    public ZhiKeResult data;
}
