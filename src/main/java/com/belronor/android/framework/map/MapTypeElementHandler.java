/*
 * Binds the skin XML's Map element to MapViewTypeSettings: when a Map child of the parsed element
 * starts, its type attribute becomes the default map type.
 */
package com.belronor.android.framework.map;

import android.sax.Element;
import android.sax.StartElementListener;

import org.xml.sax.Attributes;

class MapTypeElementHandler extends ElementParser<String> {
    protected final String logTag = this.getClass().getSimpleName();
    protected final MapViewTypeSettings mapViewTypeSettings;
    
    MapTypeElementHandler(final MapViewTypeSettings mapViewTypeSettings) {
        this.mapViewTypeSettings = mapViewTypeSettings;
    }
    
    @Override
    protected void parseElement(Element element) {
        setupListeners(element);
    }

    private void setupListeners(Element element) {
        setupMapListener(element);
    }
    
    private void setupMapListener(final Element element) {    
        // the "type" attribute of the Map element gives the default map type
        element.getChild("Map").setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                // A missing attribute gives null, which MapType.parse turns into NORMAL; for
                // example type="terrain" sets TERRAIN.
                mapViewTypeSettings.setDefaultMapType( MapType.parse(attributes.getValue("", "type")));
            }
        }); 
        
    }
}
