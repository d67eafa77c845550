/*
 * Holds a hurricane item's storm class and name, as GeoObject.asHurricanePosition reads them from
 * its fields.
 */
package com.belronor.android.framework.map.overlay.geodata.model;

/**
 * A tropical storm's position: its class and name.
 */
public class HurricanePosition {
    private final HurricaneType type;
    private final String name;

    public HurricanePosition(HurricaneType type, String name) {
        this.type = type;
        this.name = name;
    }

    public HurricaneType getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
