package com.belronor.android.framework.map.overlay.geodata.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A tapped map feature: its kind (stormcell, buoy, ...), title and named fields, in document
 * order. Objects sort by title.
 */
public class GeoObject implements Comparable<GeoObject> {
    private final String kind;
    private final String title;
    private final Map<String, String> fields;

    public GeoObject(String kind, String title, Map<String, String> fields) {
        this.kind = kind;
        this.title = title == null ? "" : title;
        this.fields = Collections.unmodifiableMap(new LinkedHashMap<String, String>(fields));
    }

    public String getKind() {
        return kind;
    }

    public String getTitle() {
        return title;
    }

    public Map<String, String> getFields() {
        return fields;
    }

    /** The forecast zone of a coastal item (field zoneId). */
    public MarineZone asMarineZone() {
        return new MarineZone(fields.get("zoneId"));
    }

    /** The storm of a hurricane item (fields type and name). */
    public HurricanePosition asHurricanePosition() {
        return new HurricanePosition(HurricaneType.fromName(fields.get("type")), fields.get("name"));
    }

    @Override
    public int compareTo(GeoObject other) {
        return title.compareTo(other.title);
    }

    /** The title and then one "name: value" line per field. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(title);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append('\n').append(field.getKey()).append(": ").append(field.getValue());
        }
        return text.toString();
    }
}
