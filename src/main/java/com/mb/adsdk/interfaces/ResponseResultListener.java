/*
 * Typed result callback whose failure code is a String, whereas MbApiListener uses an int.
 */
package com.mb.adsdk.interfaces;

public interface ResponseResultListener<T> {
    void success(final T result);
    void failed(final String code, final String msg);
}
