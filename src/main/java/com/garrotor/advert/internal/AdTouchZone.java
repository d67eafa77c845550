package com.garrotor.advert.internal;

import android.graphics.Point;
import android.graphics.Rect;

import com.garrotor.advert.Size;

/**
 * A rectangle of the ad view, given by its top-left corner and size, where touches are ignored.
 */
public class AdTouchZone {
    public final Point origin;
    public final Size size;

    public AdTouchZone(Point origin, Size size) {
        this.origin = origin;
        this.size = size;
    }

    public boolean contains(int x, int y) {
        return new Rect(origin.x, origin.y, origin.x + size.getWidth(), origin.y + size.getHeight()).contains(x, y);
    }
}
