// Stand-in for the Tencent ad SDK, which is not packaged here: the banner size the adapter asks for.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER(640, 100);

    final int width;
    final int height;

    ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
