/*
 * SAX handler factory that builds one GeoOverlayItem per Item element. Its position comes from lat
 * and lng, and its GeoObject holds the item's kind, title and Field values. Read getItems after
 * parsing.
 */
package com.belronor.android.framework.map.overlay.geodata;

import com.belronor.android.framework.map.overlay.geodata.model.GeoObject;
import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;
import com.belronor.android.framework.units.NumberParser;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a feature document, {@code <GeoItems><Item kind="" lat="" lng="" title=""><Field name="">value</Field>...},
 * into map items.
 */
class GeoItemsLoader {
    private final List<GeoOverlayItem> items = new ArrayList<GeoOverlayItem>();

    DefaultHandler getHandler() {
        return new DefaultHandler() {
            private Attributes item;
            private Map<String, String> fields;
            private String field;
            private StringBuilder text;

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                if ("Item".equals(localName)) {
                    // Copied because a SAX parser may reuse the Attributes object after
                    // startElement returns, and the values are still needed at the Item's end.
                    item = new org.xml.sax.helpers.AttributesImpl(attributes);
                    fields = new LinkedHashMap<String, String>();
                } else if ("Field".equals(localName) && fields != null) {
                    field = attributes.getValue("", "name");
                    text = new StringBuilder();
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                if (text != null) {
                    text.append(ch, start, length);
                }
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                if ("Field".equals(localName) && text != null) {
                    // Text is trimmed. A repeated name replaces the earlier value but keeps its
                    // first position, and a missing name becomes a null key.
                    fields.put(field, text.toString().trim());
                    text = null;
                } else if ("Item".equals(localName) && item != null) {
                    // Missing or unparsable coordinates get the 0 fallback passed to NumberParser.
                    LatLng position = new LatLng(NumberParser.parseDouble(item.getValue("", "lat"), 0),
                            NumberParser.parseDouble(item.getValue("", "lng"), 0));
                    items.add(new GeoOverlayItem(position,
                            new GeoObject(item.getValue("", "kind"), item.getValue("", "title"), fields)));
                    item = null;
                    // Cleared so the next Item starts a fresh map instead of writing into the one
                    // handed to this GeoObject.
                    fields = null;
                }
            }
        };
    }

    List<GeoOverlayItem> getItems() {
        return items;
    }
}
