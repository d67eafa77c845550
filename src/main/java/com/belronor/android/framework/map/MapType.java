/*
 * Lists the map display modes, each tied to a Google Maps map type constant, a string resource
 * holding its preference key, and a label resource. parse reads plain names such as those in XML
 * configuration, while parseLocalized matches the key strings saved in preferences; both fall back
 * to NORMAL.
 */
package com.belronor.android.framework.map;

import android.content.Context;

import java.util.Locale;

import com.google.android.gms.maps.GoogleMap;
import com.belronor.android.framework.AppResourceIds;

public enum MapType {
    HYBRID(AppResourceIds.settings_map_type_hybrid_key, AppResourceIds.android_MapTypeHybrid) {
        @Override
        int getTypeId() {
            return GoogleMap.MAP_TYPE_HYBRID;
        }
    },
    NORMAL(AppResourceIds.settings_map_type_normal_key, AppResourceIds.android_MapTypeNormal) {
        @Override
        int getTypeId() {
            return GoogleMap.MAP_TYPE_NORMAL;
        }
    },
    SATELLITE(AppResourceIds.settings_map_type_satellite_key, AppResourceIds.android_MapTypeSatellite) {
        @Override
        int getTypeId() {
            return GoogleMap.MAP_TYPE_SATELLITE;
        }
    },
    TERRAIN(AppResourceIds.settings_map_type_terrain_key, AppResourceIds.android_MapTypeTerrain) {
        @Override
        int getTypeId() {
            return GoogleMap.MAP_TYPE_TERRAIN;
        }

    },
    NONE(AppResourceIds.settings_map_type_none_key, AppResourceIds.android_MapTypeNone) {
        @Override
        int getTypeId() {
            return GoogleMap.MAP_TYPE_NONE;
        }
    };

    private final int labelRes;
    private final int keyRes;

    /**
     * Arguments arrive key first and label second.
     */
    MapType(int keyRes, int labelRes) {
        this.labelRes = labelRes;
        this.keyRes = keyRes;
    }

    abstract int getTypeId();

    public static MapType parse(String mapType) {
        try {
            // Uppercasing with Locale.ROOT makes the match case-insensitive on any device locale,
            // so "satellite" gives SATELLITE; null and unknown names give NORMAL.
            return mapType != null ? valueOf(mapType.toUpperCase(Locale.ROOT)) : NORMAL;
        } catch (IllegalArgumentException e) {
            // do nothing, NORMAL is returned by default
        }
        return NORMAL;
    }

    public static MapType parseLocalized(String mapType, Context context) {
        // Compares each type's key string exactly and case-sensitively, in declaration order, and
        // returns the first match; null or unmatched input gives NORMAL.
        for (MapType t : MapType.values()) {
            if (context.getString(t.getKeyRes()).equals(mapType))
                return t;
        }
        return NORMAL;
    }

    public int getKeyRes() {
        return keyRes;
    }
}
