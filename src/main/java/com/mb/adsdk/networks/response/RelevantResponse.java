package com.mb.adsdk.networks.response;

/**
 * Envelope as received, with data still encrypted.
 */
public class RelevantResponse {
    private int code;
    private String msg;
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
