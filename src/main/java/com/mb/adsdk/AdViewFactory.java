package com.mb.adsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.Collections;
import java.util.List;

/**
 * 自渲染广告视图：标题、描述与广告素材
 */
public class AdViewFactory {

    /**
     * Builds the view of a self-rendered feed or draw ad and registers it with the ad, so show and
     * click reach the listener. The view is added to the container when one is given.
     */
    public static View createAdView(TTNativeAd ad, Activity activity, ViewGroup container, TTNativeAd.AdInteractionListener listener) {
        LinearLayout adView = new LinearLayout(activity);
        adView.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText(ad.getTitle());
        adView.addView(title);
        TextView description = new TextView(activity);
        description.setText(ad.getDescription());
        adView.addView(description);
        View media = ad.getAdView();
        if (media != null) {
            ViewParent parent = media.getParent();
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(media);
            adView.addView(media);
        }
        if (container != null) container.addView(adView);
        List<View> clickViews = Collections.singletonList(adView);
        ad.registerViewForInteraction(adView, clickViews, clickViews, listener);
        return adView;
    }
}
