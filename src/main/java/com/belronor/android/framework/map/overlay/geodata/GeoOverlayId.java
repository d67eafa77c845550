/*
 * Wraps the numeric id of a geo overlay as a value object. Two ids are equal when their numbers
 * match, and the number also serves as the hash and the text form.
 */
package com.belronor.android.framework.map.overlay.geodata;

/**
 * The numeric id of a geo overlay (Overlay/OverlayID).
 */
public final class GeoOverlayId {
    private final int id;

    private GeoOverlayId(int id) {
        this.id = id;
    }

    public static GeoOverlayId fromId(int id) {
        return new GeoOverlayId(id);
    }

    public int getId() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by number alone, so two separately created ids for 7 are equal and find the
        // same map entry.
        return obj instanceof GeoOverlayId && ((GeoOverlayId) obj).id == id;
    }

    @Override
    public int hashCode() {
        // The hash is the number itself, which matches the equality rule.
        return id;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
