package com.belronor.android.framework.map.overlay.rasterlayer;

/**
 * A frame of the radar loop ready to show: its number, the frame count and its time.
 */
public class RasterFrame {
    private final int index;
    private final int count;
    private final long time;

    public RasterFrame(int index, int count, long time) {
        this.index = index;
        this.count = count;
        this.time = time;
    }

    public int getIndex() {
        return index;
    }

    public int getCount() {
        return count;
    }

    public long getTime() {
        return time;
    }
}
