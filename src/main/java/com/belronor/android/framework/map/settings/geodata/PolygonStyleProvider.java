package com.belronor.android.framework.map.settings.geodata;

import java.util.EnumMap;
import java.util.Map;

/**
 * The polygon style of each kind: watches yellow, warnings red, both half transparent.
 */
public class PolygonStyleProvider {
    private final Map<PolygonStyleType, PolygonOverlayStyle> styles =
            new EnumMap<PolygonStyleType, PolygonOverlayStyle>(PolygonStyleType.class);

    public PolygonStyleProvider() {
        styles.put(PolygonStyleType.WATCH, new PolygonOverlayStyle(0x80FFD700, 0xFFFFD700, 2f));
        styles.put(PolygonStyleType.WARNING, new PolygonOverlayStyle(0x80FF0000, 0xFFFF0000, 2f));
    }

    public PolygonOverlayStyle getStyle(PolygonStyleType type) {
        return styles.get(type);
    }
}
