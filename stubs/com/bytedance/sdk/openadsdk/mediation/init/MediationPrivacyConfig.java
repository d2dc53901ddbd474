// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk.mediation.init;

import java.util.List;

/** Default privacy answers; apps override what they restrict. */
public class MediationPrivacyConfig implements IMediationPrivacyConfig {

    @Override
    public boolean isCanUseOaid() {
        return true;
    }

    @Override
    public List<String> getCustomAppList() {
        return null;
    }
}
