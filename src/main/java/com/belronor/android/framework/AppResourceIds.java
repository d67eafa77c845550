/*
 * Re-exports the string ids that the map framework reads, under the framework's package. Each
 * field takes the value of the ResourceIds field of the same name, so a renumbered id changes only
 * in ResourceIds. The class holds nothing but these static ints and cannot be instantiated.
 */
package com.belronor.android.framework;

import com.app.resources.ResourceIds;

/**
 * The string ids that the map framework reads, under the framework's name for the app's string table.
 */
public final class AppResourceIds {
    /**
     * Fields run in alphabetical order of name, so a new id goes at its sorted place. The five
     * android_MapType ids pair with the five settings_map_type_*_key ids further down, one of each
     * per map type: hybrid, none, normal, satellite and terrain.
     */
    public static final int android_MapTypeHybrid = ResourceIds.android_MapTypeHybrid;
    public static final int android_MapTypeNone = ResourceIds.android_MapTypeNone;
    public static final int android_MapTypeNormal = ResourceIds.android_MapTypeNormal;
    public static final int android_MapTypeSatellite = ResourceIds.android_MapTypeSatellite;
    public static final int android_MapTypeTerrain = ResourceIds.android_MapTypeTerrain;
    public static final int device_id = ResourceIds.device_id;
    /**
     * Each *_units id here and below (distance, height, pressure, temperature, wind speed) has a
     * settings_*_unit group. For temperature the group's prefix is shortened to temp, and for wind
     * speed to speed.
     */
    public static final int distance_units = ResourceIds.distance_units;
    public static final int height_units = ResourceIds.height_units;
    public static final int inrix_device_id = ResourceIds.inrix_device_id;
    public static final int location_based_overlay_key = ResourceIds.location_based_overlay_key;
    public static final int map_view_type = ResourceIds.map_view_type;
    public static final int pressure_units = ResourceIds.pressure_units;
    /**
     * Unit ids come in pairs of a name and a matching _key, with one irregular spelling: the
     * mile's name is settings_distance_unit_mi but its key is settings_distance_unit_miles_key.
     */
    public static final int settings_distance_unit_km = ResourceIds.settings_distance_unit_km;
    public static final int settings_distance_unit_km_key = ResourceIds.settings_distance_unit_km_key;
    public static final int settings_distance_unit_mi = ResourceIds.settings_distance_unit_mi;
    public static final int settings_distance_unit_miles_key = ResourceIds.settings_distance_unit_miles_key;
    public static final int settings_distance_unit_nmi = ResourceIds.settings_distance_unit_nmi;
    public static final int settings_distance_unit_nmi_key = ResourceIds.settings_distance_unit_nmi_key;
    public static final int settings_height_unit_feet = ResourceIds.settings_height_unit_feet;
    public static final int settings_height_unit_feet_key = ResourceIds.settings_height_unit_feet_key;
    public static final int settings_height_unit_meter = ResourceIds.settings_height_unit_meter;
    public static final int settings_height_unit_meter_key = ResourceIds.settings_height_unit_meter_key;
    /**
     * Unlike the unit groups, the three location-based overlay choices have no _key ids;
     * location_based_overlay_key above is the only key among them.
     */
    public static final int settings_location_based_overlay_compass = ResourceIds.settings_location_based_overlay_compass;
    public static final int settings_location_based_overlay_none = ResourceIds.settings_location_based_overlay_none;
    public static final int settings_location_based_overlay_rings = ResourceIds.settings_location_based_overlay_rings;
    public static final int settings_map_type_hybrid_key = ResourceIds.settings_map_type_hybrid_key;
    public static final int settings_map_type_none_key = ResourceIds.settings_map_type_none_key;
    public static final int settings_map_type_normal_key = ResourceIds.settings_map_type_normal_key;
    public static final int settings_map_type_satellite_key = ResourceIds.settings_map_type_satellite_key;
    public static final int settings_map_type_terrain_key = ResourceIds.settings_map_type_terrain_key;
    public static final int settings_none_layer_selected = ResourceIds.settings_none_layer_selected;
    public static final int settings_pressure_unit_inches = ResourceIds.settings_pressure_unit_inches;
    public static final int settings_pressure_unit_inches_key = ResourceIds.settings_pressure_unit_inches_key;
    public static final int settings_pressure_unit_mb = ResourceIds.settings_pressure_unit_mb;
    public static final int settings_pressure_unit_mb_key = ResourceIds.settings_pressure_unit_mb_key;
    public static final int settings_speed_unit_knots = ResourceIds.settings_speed_unit_knots;
    public static final int settings_speed_unit_knots_key = ResourceIds.settings_speed_unit_knots_key;
    public static final int settings_speed_unit_kph = ResourceIds.settings_speed_unit_kph;
    public static final int settings_speed_unit_kph_key = ResourceIds.settings_speed_unit_kph_key;
    public static final int settings_speed_unit_mph = ResourceIds.settings_speed_unit_mph;
    public static final int settings_speed_unit_mph_key = ResourceIds.settings_speed_unit_mph_key;
    /**
     * These three grid keys pair with the three sweeping_radar_grid_type ids near the end. Both
     * sets list circular, diagonal and none.
     */
    public static final int settings_sweeping_radar_grid_type_circular_key = ResourceIds.settings_sweeping_radar_grid_type_circular_key;
    public static final int settings_sweeping_radar_grid_type_diagonal_key = ResourceIds.settings_sweeping_radar_grid_type_diagonal_key;
    public static final int settings_sweeping_radar_grid_type_none_key = ResourceIds.settings_sweeping_radar_grid_type_none_key;
    public static final int settings_temp_unit_c = ResourceIds.settings_temp_unit_c;
    public static final int settings_temp_unit_c_key = ResourceIds.settings_temp_unit_c_key;
    public static final int settings_temp_unit_f = ResourceIds.settings_temp_unit_f;
    public static final int settings_temp_unit_f_key = ResourceIds.settings_temp_unit_f_key;
    public static final int sweeping_radar_grid_type_circular = ResourceIds.sweeping_radar_grid_type_circular;
    public static final int sweeping_radar_grid_type_diagonal = ResourceIds.sweeping_radar_grid_type_diagonal;
    public static final int sweeping_radar_grid_type_none = ResourceIds.sweeping_radar_grid_type_none;
    public static final int temperature_units = ResourceIds.temperature_units;
    public static final int wind_speed_units = ResourceIds.wind_speed_units;

    /**
     * Private, so the class is used only through its static fields.
     */
    private AppResourceIds() {
    }
}
