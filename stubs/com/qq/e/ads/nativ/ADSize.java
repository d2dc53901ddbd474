// Stand-in for the GDT (Tencent) ad SDK: plain behaviour for the project's code, not the real SDK.
package com.qq.e.ads.nativ;

public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
