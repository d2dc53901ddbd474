/*
 * Returns a new StringBuilder that starts with base. A null base is appended as the text "null".
 */
package com.mb.adsdk;

public final class StringBuilderUtil {
    public static StringBuilder createBuilder(String base) {
        return new StringBuilder().append(base);
    }
}
