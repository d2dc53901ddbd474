package com.mb.adsdk.tools;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.stream.Collectors;

import backend.AdBackendServer;

/** Shared by the banner, flow and draw tests: backend records of a placement and the stand-ins' close mark. */
final class ViewAdSupport {
    private ViewAdSupport() {
    }


    /** The paths the backend recorded for {@code showId}, oldest first. */
    static List<String> paths(String showId) {
        return AdBackendServer.records(showId).stream().map(AdBackendServer.Call::path).collect(Collectors.toList());
    }

    /** The slot ids of the records of {@code path} for {@code showId}. */
    static List<String> slotIds(String showId, String path) {
        return AdBackendServer.records(showId).stream().filter(c -> c.path().equals(path))
                .map(c -> c.fields().get("adSlotId").getAsString()).collect(Collectors.toList());
    }

    /** The close mark ("×") a stand-in puts into its ad view, or null. */
    static View closeMark(View view) {
        if (view instanceof TextView && "\u00d7".contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = closeMark(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
