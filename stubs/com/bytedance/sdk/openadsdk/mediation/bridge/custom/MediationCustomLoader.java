// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.Map;

/** Common base of the custom loaders: the host calls load, the adapter answers with call... */
public abstract class MediationCustomLoader extends MediationCustomBase {

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    /** Server-bidding payload; the stand-in host sends none. */
    public String getAdm() {
        return "";
    }

    public String getExtraDataNoParse() {
        return "";
    }

    public void callLoadSuccess() {
        record("callLoadSuccess()");
    }

    public void callLoadSuccess(double ecpm) {
        record("callLoadSuccess(" + ecpm + ")");
    }

    public void callLoadFail(int code, String msg) {
        record("callLoadFail(" + code + ", " + msg + ")");
    }
}
