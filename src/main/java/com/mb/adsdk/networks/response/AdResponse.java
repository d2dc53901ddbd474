/*
 * Holds the server's answer for init and for a placement. MbSplash tries a placement's slots in
 * list order. The networks of the init answer use the same AdSlots shape. Only countdown has a
 * setter; every other field is read-only once parsed.
 */
package com.mb.adsdk.networks.response;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Answer of init and of a placement: the placement, its slots, the networks and the dun numbers.
 */
public class AdResponse implements Serializable {
    private String id;
    /**
     * Copied into each create, show, click and error report for this placement.
     */
    private String showId;
    private int countdown;
    private int inspirePause;
    private int notifyType;
    private int has;
    /**
     * A null or empty list makes MbSplash report 401 and stop.
     */
    private List<AdSlots> adSlots;
    private List<AdSlots> adNetworks;
    private int loginDunNum;
    private int txDunNum;
    private int inspireDunNum;

    public String getId() {
        return id;
    }

    public String getShowId() {
        return showId;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getInspirePause() {
        return inspirePause;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public int getHas() {
        return has;
    }

    public List<AdSlots> getAdSlots() {
        return adSlots;
    }

    public List<AdSlots> getAdNetworks() {
        return adNetworks;
    }

    public int getLoginDunNum() {
        return loginDunNum;
    }

    public int getTxDunNum() {
        return txDunNum;
    }

    public int getInspireDunNum() {
        return inspireDunNum;
    }

    /**
     * One slot of a placement, or one network of the init answer.
     */
    public static class AdSlots implements Serializable {
        private String id;
        /**
         * Compared with the AdEnum codes to pick the SDK and the loader.
         */
        private int adUnion;
        /**
         * The network's slot id; KsFeedLoader and KsCustomDrawLoader parse it as a long.
         */
        private String codeNo;
        private String unionAppId;
        private String unionAppKey;
        private Map<String, Object> flowProps;

        public String getId() {
            return id;
        }

        public int getAdUnion() {
            return adUnion;
        }

        public String getCodeNo() {
            return codeNo;
        }

        public String getUnionAppId() {
            return unionAppId;
        }

        public String getUnionAppKey() {
            return unionAppKey;
        }

        public Map<String, Object> getFlowProps() {
            return flowProps;
        }
    }
}
