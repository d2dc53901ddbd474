/*
 * Serializable bean that pairs the current and next show ids with a user id, a String map of extra
 * parameters, and an int isComNy flag. The constructor presets isComNy to 1; the other fields
 * start null.
 */
package com.mb.adsdk.networks.request;

import java.io.Serializable;
import java.util.Map;

public class AdSpireRequest implements Serializable {
    private Map<String, String> extra; //通用渠道参数
    private int isComNy; //是否商用
    private String nextShowId; //下次展示id
    private String showId; //本次展示id
    private String userId; //用户id

    public AdSpireRequest() {
        // The default of 1 comes only from this no-arg constructor and stays until setIsComNy
        // changes it.
        isComNy = 1;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public int getIsComNy() {
        return isComNy;
    }

    public String getNextShowId() {
        return nextShowId;
    }

    public String getShowId() {
        return showId;
    }

    public String getUserId() {
        return userId;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public void setIsComNy(int isComNy) {
        this.isComNy = isComNy;
    }

    public void setNextShowId(String nextShowId) {
        this.nextShowId = nextShowId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
