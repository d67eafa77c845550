/*
 * Places a geo object at a map position and makes it parcelable. The object is flattened as kind,
 * title, a field count and then key-value pairs, and it is rebuilt in that same order.
 */
package com.belronor.android.framework.map.overlay.geodata.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A feature placed on the map: its position and its geo object.
 */
public class GeoOverlayItem implements Parcelable {
    private final LatLng position;
    private final GeoObject geoObject;

    public GeoOverlayItem(LatLng position, GeoObject geoObject) {
        this.position = position;
        this.geoObject = geoObject;
    }

    public LatLng getPosition() {
        return position;
    }

    public GeoObject getGeoObject() {
        return geoObject;
    }

    @Override
    public String toString() {
        return geoObject.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is latitude, longitude, kind, title, field count, then each key followed
        // by its value. createFromParcel must read in exactly this order.
        dest.writeDouble(position.latitude);
        dest.writeDouble(position.longitude);
        dest.writeString(geoObject.getKind());
        dest.writeString(geoObject.getTitle());
        // The count written first tells the reader how many key-value pairs follow.
        dest.writeInt(geoObject.getFields().size());
        for (Map.Entry<String, String> field : geoObject.getFields().entrySet()) {
            dest.writeString(field.getKey());
            dest.writeString(field.getValue());
        }
    }

    public static final Parcelable.Creator<GeoOverlayItem> CREATOR = new Parcelable.Creator<GeoOverlayItem>() {
        @Override
        public GeoOverlayItem createFromParcel(Parcel source) {
            // Java evaluates constructor arguments from left to right, so latitude is read before
            // longitude, matching the write order.
            LatLng position = new LatLng(source.readDouble(), source.readDouble());
            String kind = source.readString();
            String title = source.readString();
            Map<String, String> fields = new LinkedHashMap<String, String>();
            // The loop runs once per written pair. A count of 0 gives an empty field map, and the
            // map keeps the written order.
            for (int i = source.readInt(); i > 0; i--) {
                // The key is read before the value because arguments are evaluated from left to
                // right.
                fields.put(source.readString(), source.readString());
            }
            return new GeoOverlayItem(position, new GeoObject(kind, title, fields));
        }

        @Override
        public GeoOverlayItem[] newArray(int size) {
            return new GeoOverlayItem[size];
        }
    };
}
