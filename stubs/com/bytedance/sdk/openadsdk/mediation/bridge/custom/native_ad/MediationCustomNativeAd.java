// Stand-in for the Pangolin (CSJ) / GroMore ad SDK: plain behaviour for the project's code, not the real SDK.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBase;

import java.util.Collections;
import java.util.List;

/**
 * One ad a custom native loader hands the host. The adapter fills in what it knows (texts,
 * images, interaction type, express or not, bidding price) and reports events with call...; the
 * host reads the fields, calls render()/getExpressView() for an express ad and
 * registerViewForInteraction for a self-rendered one.
 */
public abstract class MediationCustomNativeAd extends MediationCustomBase {
    private volatile String title;
    private volatile String description;
    private volatile String actionText;
    private volatile String iconUrl;
    private volatile String imageUrl;
    private volatile List<String> imageList = Collections.emptyList();
    private volatile int interactionType = -1;
    private volatile boolean expressAd;
    private volatile double biddingPrice;

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    /** An express ad's rendered view; null until render() made one. */
    public View getExpressView() {
        return null;
    }

    public void render() {
    }

    /** The host hands a self-rendered ad its views; the adapter registers them with its network. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews) {
    }

    public void callAdShow() {
        record("callAdShow()");
    }

    public void callAdClick() {
        record("callAdClick()");
    }

    public void callDislikeSelected(int position, String reason) {
        record("callDislikeSelected(" + position + ", " + reason + ")");
    }

    public void callRenderSuccess(float width, float height) {
        record("callRenderSuccess(" + width + ", " + height + ")");
    }

    public void callRenderFail(View view, int code, String msg) {
        record("callRenderFail(" + code + ", " + msg + ")");
    }

    public void callVideoStart() {
        record("callVideoStart()");
    }

    public void callVideoPause() {
        record("callVideoPause()");
    }

    public void callVideoResume() {
        record("callVideoResume()");
    }

    public void callVideoCompleted() {
        record("callVideoCompleted()");
    }

    public void callVideoError(int code, String msg) {
        record("callVideoError(" + code + ", " + msg + ")");
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList == null ? Collections.emptyList() : imageList;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public boolean isExpressAd() {
        return expressAd;
    }

    public void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    public double getBiddingPrice() {
        return biddingPrice;
    }

    public void setBiddingPrice(double biddingPrice) {
        this.biddingPrice = biddingPrice;
    }
}
