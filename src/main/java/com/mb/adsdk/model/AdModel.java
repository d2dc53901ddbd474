/*
 * Serializable holder for an ad request's int platform, slot number, user id and optional
 * ExtraData. Each constructor fills only some fields and leaves the rest null or 0 until a setter
 * runs. getUserId falls back to the literal "123" when no user id is set, so it never returns null
 * or empty. The nested ExtraData stores descriptive app values and writes them as JSON-shaped text
 * through toString.
 */
package com.mb.adsdk.model;

import android.text.TextUtils;

import com.mb.adsdk.StringBuilderUtil;

import java.io.Serializable;

public class AdModel implements Serializable {
    /**
     * No constructor sets this field; only setAdvId fills it.
     */
    private String advId;
    private String apiUrl;
    private String codeNo; //广告位编号
    private String userId; //用户id
    private AdModel.ExtraData extra; //额外携带参数
    /**
     * Reads 0 when the no-arg or URL-only constructor is used.
     */
    private int plat; //广告平台

    public AdModel() {
    }

    public AdModel(int plat, String codeNo) {
        this.plat = plat;
        this.codeNo = codeNo;
    }

    public AdModel(int plat, String codeNo, String userId) {
        this.plat = plat;
        this.codeNo = codeNo;
        this.userId = userId;
    }

    public AdModel(int plat, String codeNo, String userId, AdModel.ExtraData extra) {
        this.plat = plat;
        this.codeNo = codeNo;
        this.userId = userId;
        this.extra = extra;
    }

    /**
     * URL-only constructor: plat stays 0, and codeNo, userId and extra stay null.
     */
    public AdModel(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getAdvId() {
        return advId;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getCodeNo() {
        return codeNo;
    }

    public ExtraData getExtra() {
        return extra;
    }

    public int getPlat() {
        return plat;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both give "123", while a set value such as
     * "u9" comes back unchanged.
     */
    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            return "123";
        } else {
            return userId;
        }
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setCodeNo(String codeNo) {
        this.codeNo = codeNo;
    }

    public void setExtra(ExtraData extra) {
        this.extra = extra;
    }

    public void setPlat(int plat) {
        this.plat = plat;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Extra descriptors carried with the model; its plat is a String and is separate from the
     * outer int plat.
     */
    public static class ExtraData implements Serializable {
        private String plat;//设备平台类型
        private String appId; //应用id
        private String channelId;//渠道id
        private Boolean visitor; //是否游客
        private String versionNo;//app 版本号
        private String code;//应用市场包名

        public ExtraData(String plat, String appId, String channelId, Boolean visitor, String versionNo, String code) {
            this.plat = plat;
            this.appId = appId;
            this.channelId = channelId;
            this.visitor = visitor;
            this.versionNo = versionNo;
            this.code = code;
        }

        public String getAppId() {
            return appId;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getCode() {
            return code;
        }

        public String getPlat() {
            return plat;
        }

        public String getVersionNo() {
            return versionNo;
        }

        public Boolean getVisitor() {
            return visitor;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setPlat(String plat) {
            this.plat = plat;
        }

        public void setVersionNo(String versionNo) {
            this.versionNo = versionNo;
        }

        public void setVisitor(Boolean visitor) {
            this.visitor = visitor;
        }

        @Override
        public String toString() {
            StringBuilder extraData = StringBuilderUtil.createBuilder("{\"plat\":\"");
            // Each field goes between fixed keys with no escaping. visitor is the only unquoted
            // value, so true gives "visitor":true and null gives "visitor":null, while a null
            // String field appears as "null" inside quotes.
            extraData.append(plat)
                    .append("\",\"appId\":\"").append(appId)
                    .append("\",\"channelId\":\"").append(channelId)
                    .append("\",\"visitor\":").append(visitor)
                    .append(",\"versionNo\":\"").append(versionNo)
                    .append("\",\"code\":\"").append(code)
                    .append("\"}");
            return extraData.toString();
        }
    }
}
