package com.mb.adsdk.interfaces;

/**
 * Reports a failed slot load with its code and text, so the waterfall can move on.
 */
public interface MbListener {
    void fail(final int code, final String message);
}
