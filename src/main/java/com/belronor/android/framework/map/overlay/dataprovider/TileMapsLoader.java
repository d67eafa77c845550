/*
 * SAX handler factory for tile-map lists. startElement groups each TileMap by its layer attribute
 * in document order, and endDocument sorts each group, trims it and only then copies the survivors
 * into the caller's target list. Call getHandler, parse, then read getResult, which holds the same
 * sorted and trimmed lists. A parse that stops before endDocument leaves the target untouched.
 */
package com.belronor.android.framework.map.overlay.dataprovider;

import android.os.Bundle;

import com.belronor.android.framework.map.overlay.rasterlayer.model.ITileMap;
import com.belronor.android.framework.map.overlay.rasterlayer.model.TileMapsPool;
import com.belronor.android.framework.units.NumberParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a tile-map list, {@code <TileMaps><TileMap layer="" title="" version="" time=""/>...},
 * into the pool's list and into lists by layer id, oldest frame first. With a "count" parameter
 * above 0 each layer keeps only that many newest frames.
 */
class TileMapsLoader {
    static final String PARAM_COUNT = "count";

    private final List<ITileMap> target;
    private final int count;
    private final Map<String, List<ITileMap>> result = new LinkedHashMap<String, List<ITileMap>>();

    TileMapsLoader(List<ITileMap> target, Bundle params) {
        this.target = target;
        // params must be non-null; a missing count gives 0, which means no limit.
        this.count = params.getInt(PARAM_COUNT, 0);
    }

    DefaultHandler getHandler() {
        return new DefaultHandler() {
            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                if ("TileMap".equals(localName)) {
                    String layer = attributes.getValue("", "layer");
                    ITileMap tileMap = TileMapsPool.createTileMap(attributes.getValue("", "title"),
                            attributes.getValue("", "version"),
                            (long) NumberParser.parseDouble(attributes.getValue("", "time"), 0));
                    List<ITileMap> list = result.get(layer);
                    if (list == null) {
                        list = new ArrayList<ITileMap>();
                        result.put(layer, list);
                    }
                    list.add(tileMap);
                }
            }

            @Override
            public void endDocument() {
                for (List<ITileMap> list : result.values()) {
                    // Collections.sort is stable, so frames with equal times keep their document
                    // order.
                    Collections.sort(list, BY_TIME);
                    if (count > 0 && list.size() > count) {
                        // Drops the oldest frames: 5 frames with count 3 clear indices 0 and 1,
                        // keeping the 3 newest.
                        list.subList(0, list.size() - count).clear();
                    }
                    target.addAll(list);
                }
            }
        };
    }

    Map<String, List<ITileMap>> getResult() {
        return result;
    }

    private static final Comparator<ITileMap> BY_TIME = new Comparator<ITileMap>() {
        @Override
        public int compare(ITileMap a, ITileMap b) {
            // Compares explicitly instead of subtracting, which could overflow for far-apart long
            // times.
            return a.getTileTime() < b.getTileTime() ? -1 : a.getTileTime() == b.getTileTime() ? 0 : 1;
        }
    };
}
