// Stand-in for the GDT (Tencent) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADLeftApplication();

    void onNoAD(AdError adError);

    void onADClicked();
}
