// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** A draw (full-screen vertical video) feed ad; it behaves as a feed ad. */
public class TTDrawFeedAd extends TTFeedAd {

    TTDrawFeedAd(Context context, AdSlot slot, boolean express) {
        super(context, slot, express);
    }
}
