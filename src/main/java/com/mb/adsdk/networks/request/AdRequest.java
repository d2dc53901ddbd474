/*
 * Plain bean of String fields that describe one ad event: slot and placement ids, network name,
 * result code and message, eCPM, request and show ids, user id, and a String map of extra values.
 * Unlike the other request beans it does not implement Serializable. setExtra stores the given map
 * reference, so later changes to that map show through getExtra.
 */
package com.mb.adsdk.networks.request;

import java.util.Map;

public class AdRequest {
    private String adSlotId;
    private String adnName;
    private String code;
    private String codeNo;
    /**
     * Held as text, so callers must parse it before comparing prices as numbers.
     */
    private String ecpm;
    private Map<String, String> extra;
    private String gmCodeNo;
    /**
     * A String here, whereas AdSpireRequest holds the same-named flag as an int that defaults to
     * 1.
     */
    private String isComNy;
    private String message;
    private String placementId;
    private String reqId;
    private String showId;
    private String userId;

    public String getAdSlotId() {
        return adSlotId;
    }

    public String getAdnName() {
        return adnName;
    }

    public String getCode() {
        return code;
    }

    public String getCodeNo() {
        return codeNo;
    }

    public String getEcpm() {
        return ecpm;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public String getGmCodeNo() {
        return gmCodeNo;
    }

    public String getIsComNy() {
        return isComNy;
    }

    public String getMessage() {
        return message;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getReqId() {
        return reqId;
    }

    public String getShowId() {
        return showId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    public void setAdnName(String adnName) {
        this.adnName = adnName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeNo(String codeNo) {
        this.codeNo = codeNo;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public void setGmCodeNo(String gmCodeNo) {
        this.gmCodeNo = gmCodeNo;
    }

    public void setIsComNy(String isComNy) {
        this.isComNy = isComNy;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
