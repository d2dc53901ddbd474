package com.mb.adsdk.networks.response;

/**
 * Envelope of every answer: code, message and the decrypted data.
 */
public class ParentResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
