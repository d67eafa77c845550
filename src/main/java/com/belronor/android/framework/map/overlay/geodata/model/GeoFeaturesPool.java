package com.belronor.android.framework.map.overlay.geodata.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The geo features last loaded for one provider.
 */
public class GeoFeaturesPool {
    private final List<IGeoFeature> geoFeatures = new ArrayList<IGeoFeature>();

    public boolean isLoadable() {
        return true;
    }

    public void reset() {
        geoFeatures.clear();
    }

    public List<IGeoFeature> getGeoFeatures() {
        return geoFeatures;
    }

    /**
     * A TeSerra 2.0 geo feature with the given fields.
     */
    public static IGeoFeature createGeoFeature(String title, String href, String version) {
        TeSerra20GeoFeature feature = new TeSerra20GeoFeature();
        feature.setTitle(title);
        feature.setHref(href);
        feature.setVersion(version);
        return feature;
    }
}
