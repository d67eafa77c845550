package com.belronor.android.framework.map.settings.geodata;

/**
 * Kinds of polygon overlays that have their own style.
 */
public enum PolygonStyleType {
    WATCH,
    WARNING
}
