/*
 * SAX handler factory that turns each GeoFeature element into a feature built by GeoFeaturesPool.
 * Each feature is appended both to the caller's target list and to the result list for its key
 * attribute. Call getHandler, run the parse, then read getResult; keys keep the order in which
 * they first appear.
 */
package com.belronor.android.framework.map.overlay.dataprovider;

import android.os.Bundle;

import com.belronor.android.framework.map.overlay.geodata.model.GeoFeaturesPool;
import com.belronor.android.framework.map.overlay.geodata.model.IGeoFeature;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a geo-feature list, {@code <GeoFeatures><GeoFeature key="" title="" href="" version=""/>...},
 * into the pool's list and into lists by overlay key.
 */
class GeoFeaturesLoader {
    private final List<IGeoFeature> target;
    private final Map<String, List<IGeoFeature>> result = new LinkedHashMap<String, List<IGeoFeature>>();

    GeoFeaturesLoader(List<IGeoFeature> target, Bundle params) {
        this.target = target;
    }

    DefaultHandler getHandler() {
        return new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                // Read for every element but used only for GeoFeature ones; a missing key
                // attribute gives null, which the LinkedHashMap keeps as a group of its own.
                String key = attributes.getValue("", "key");
                // Matches localName, so the parser must be namespace-aware for names to be
                // reported here.
                if ("GeoFeature".equals(localName)) {
                    IGeoFeature feature = GeoFeaturesPool.createGeoFeature(attributes.getValue("", "title"),
                            attributes.getValue("", "href"), attributes.getValue("", "version"));
                    List<IGeoFeature> list = result.get(key);
                    if (list == null) {
                        list = new ArrayList<IGeoFeature>();
                        result.put(key, list);
                    }
                    list.add(feature);
                    target.add(feature);
                }
            }
        };
    }

    Map<String, List<IGeoFeature>> getResult() {
        return result;
    }
}
