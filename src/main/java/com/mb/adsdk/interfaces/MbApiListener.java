/*
 * Callback that returns either a typed result with a message, or an error code and message.
 */
package com.mb.adsdk.interfaces;

public interface MbApiListener<T> {
    void onFailure(final int code, final String message);

    void onSuccess(final T result,final String msg);
}
