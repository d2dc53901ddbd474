/*
 * Serializable bean for an initialization request that holds device brand, model, int channel and
 * login token; it does no validation, and channel reads 0 until set.
 */
package com.mb.adsdk.networks.request;

import java.io.Serializable;

public class AdInitRequest implements Serializable {
    private String deviceBrand;
    private String model;
    private int channel; //接入渠道
    private String token; //登录令牌

    public int getChannel() {
        return channel;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getModel() {
        return model;
    }

    public String getToken() {
        return token;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
