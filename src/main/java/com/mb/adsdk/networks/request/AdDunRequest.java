/*
 * Serializable bean that carries an open id, a login token, an amount, an activity type and id, an
 * account type, and int channel and ad-platform codes. It only stores and returns values and does
 * no checks. Unset Strings read as null and unset ints read as 0.
 */
package com.mb.adsdk.networks.request;

import java.io.Serializable;

public class AdDunRequest implements Serializable {
    private String openId;
    private String token; //登录令牌
    /**
     * Kept as text, so the caller that sets it decides how the number is formatted.
     */
    private String amount;//金额
    private String activityType;//活动类型
    private String activityId; //活动 id
    private String accountType;//账户类型
    /**
     * Read as 0 until setChannel is called; a channel id of 0 cannot be told apart from unset.
     */
    private int channel; //渠道id
    private int dunType; //广告平台类型

    public String getAccountType() {
        return accountType;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getAmount() {
        return amount;
    }

    public int getChannel() {
        return channel;
    }

    public int getDunType() {
        return dunType;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDunType(int dunType) {
        this.dunType = dunType;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
