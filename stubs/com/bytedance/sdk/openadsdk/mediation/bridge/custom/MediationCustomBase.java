// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Common base of the custom-adapter classes, whose host is GroMore. Every call... an adapter
 * makes is kept in {@link #calls} as text, e.g. "callLoadSuccess(100.0)" or
 * "callLoadFail(-1, msg)", for the host to read; the host sets the bidding type.
 */
public abstract class MediationCustomBase {
    /** Adapters call from any thread, so the list is safe to read while they add to it. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    private volatile int biddingType;

    protected void record(String call) {
        calls.add(call);
    }

    public int getBiddingType() {
        return biddingType;
    }

    public void setBiddingType(int biddingType) {
        this.biddingType = biddingType;
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
