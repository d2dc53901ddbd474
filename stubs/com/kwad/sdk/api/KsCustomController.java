// Stand-in for the Kuaishou (KS) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.kwad.sdk.api;

import java.util.List;

public abstract class KsCustomController {

    public boolean canReadInstalledPackages() {
        return true;
    }

    public boolean canUsePhoneState() {
        return true;
    }

    public boolean canUseNetworkState() {
        return true;
    }

    public List<String> getInstalledPackages() {
        return null;
    }

    public String getImei() {
        return null;
    }
}
