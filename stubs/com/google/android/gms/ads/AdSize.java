package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdSize: the size of an ad slot in dp (-1 width is the full
 * width of the screen, -2 height a height chosen for it).
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
