// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.UUID;

/** The mediation side of one loaded ad: the pangle network filled it at ECPM 100. */
public class MediationAdManager {
    private final boolean express;
    private final MediationAdEcpmInfo showEcpm;

    public MediationAdManager(String slotId, boolean express) {
        this.express = express;
        this.showEcpm = new MediationAdEcpmInfo("pangle", slotId, "100", UUID.randomUUID().toString());
    }

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }

    public boolean isExpress() {
        return express;
    }

    /** The stand-in holds nothing to release. */
    public void destroy() {
    }
}
