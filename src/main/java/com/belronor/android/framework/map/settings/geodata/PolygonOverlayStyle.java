package com.belronor.android.framework.map.settings.geodata;

/**
 * Colours and stroke of a polygon overlay.
 */
public class PolygonOverlayStyle {
    private final int fillColor;
    private final int strokeColor;
    private final float strokeWidth;

    public PolygonOverlayStyle(int fillColor, int strokeColor, float strokeWidth) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
