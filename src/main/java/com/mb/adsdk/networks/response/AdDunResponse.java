/*
 * Serializable response bean with two int fields, status and user tag, each reading 0 until set.
 */
package com.mb.adsdk.networks.response;

import java.io.Serializable;

public class AdDunResponse implements Serializable  {

    private int status; //状态
    private int userTag; //用户标签

    public int getStatus() {
        return status;
    }

    public int getUserTag() {
        return userTag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserTag(int userTag) {
        this.userTag = userTag;
    }
}
