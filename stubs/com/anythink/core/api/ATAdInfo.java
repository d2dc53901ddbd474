// Stand-in for the TopOn (AnyThink) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.anythink.core.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ATAdInfo {
    private final String networkPlacementId;
    private final String requestId = UUID.randomUUID().toString();
    private final Map<String, Object> extInfoMap = new HashMap<>();

    public ATAdInfo(String networkPlacementId) {
        this.networkPlacementId = networkPlacementId;
        extInfoMap.put("request_id", requestId);
        extInfoMap.put("network_unit_id", networkPlacementId);
        extInfoMap.put("network_name", "topon");
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    /**
     * Fixed at 1.0 in this stub, whereas the real SDK reports each ad's own eCPM.
     */
    public double getEcpm() {
        return 1.0;
    }

    public int getNetworkFirmId() {
        return 8;
    }

    public String getRequestId() {
        return requestId;
    }

    public Map<String, Object> getExtInfoMap() {
        return extInfoMap;
    }
}
