/*
 * Callback that reports a reward, a close, or a failure with a code and message.
 */
package com.mb.adsdk.interfaces;

public interface MbRewardListener {

    void reward();

    void onClose();

    void fail(final int code, final String msg);
}
