// Stand-in for the GDT (Tencent) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADPresent();

    void onADDismissed();

    void onADTick(long millisUntilFinished);

    void onADClicked();

    void onADLoaded(long expireTimestamp);

    void onADExposure();

    void onNoAD(AdError adError);
}
