/*
 * Registers android.sax listeners that read the LayerDefinitions and OverlayDefinitions sections
 * into maps of LayerDataSource and OverlaySettings keyed by id, then hands each finished map to
 * the SettingsSource. Both sections follow one pattern: ValueHolder objects captured by the
 * anonymous listeners carry the current map, the current item and the current parameter map from
 * start to end callbacks. Each holder is filled when its element starts and set to null when it
 * ends, so the nested callbacks depend on the nesting Definitions, then Layer or Overlay, then
 * DataProvider, then Parameters, then Parameter.
 */
package com.belronor.android.framework.map;

import android.sax.Element;
import android.sax.ElementListener;
import android.sax.TextElementListener;
import android.text.TextUtils;

import com.belronor.android.framework.map.overlay.dataprovider.ProviderType;
import com.belronor.android.framework.map.settings.ParameterMap;
import com.belronor.android.framework.map.settings.geodata.OverlaySettings;
import com.belronor.android.framework.map.settings.layers.LayerDataSource;
import com.belronor.android.framework.units.ValueHolder;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

class MapConfigParser extends ElementParser<String> {

    /**
     * Receives one setLayerSources or setOverlays call at the end of each matching section.
     */
    SettingsSource settings;

    public MapConfigParser(SettingsSource settings) {
        this.settings = settings;
    }

    @Override
    protected void parseElement(Element root) {
        // Only registers listeners; nothing is read until the SAX parse runs. The two sections use
        // separate holders and do not interact.
        parseLayerDefinitions(root);
        parseOverlayDefinitions(root);
    }

    private void parseLayerDefinitions(Element root) {
        final Element section = root.getChild("LayerDefinitions");
        // A holder is needed because anonymous classes may only capture final locals, yet the map
        // must be replaced for each section.
        final ValueHolder<Map<String, LayerDataSource>> layers = new ValueHolder<Map<String, LayerDataSource>>();

        section.setElementListener(new ElementListener() {

            @Override
            public void start(Attributes attributes) {
                // A fresh map for each section, so a second LayerDefinitions element yields its
                // own map and its own setLayerSources call.
                layers.value = new HashMap<String, LayerDataSource>();
            }

            @Override
            public void end() {
                settings.setLayerSources(layers.value);
                // Nulling the holder after the hand-off keeps a later callback from adding to a
                // map that has already been passed on.
                layers.value = null;
            }

        });
        parseLayers(section, layers);
    }

    private void parseLayers(Element section, final ValueHolder<Map<String, LayerDataSource>> layers) {
        final Element layerDef = section.getChild("Layer");
        // Shared by the Layer, DataProvider and Parameters listeners, which all act on the layer
        // currently open.
        final ValueHolder<LayerDataSource> layer = new ValueHolder<LayerDataSource>();

        layerDef.setElementListener(new ElementListener() {

            @Override
            public void start(Attributes attributes) {
                layer.value = new LayerDataSource();
                // A missing id arrives as null and becomes a null map key; a repeated id replaces
                // the earlier layer at end.
                layer.value.setId(attributes.getValue("", "id"));
            }

            @Override
            public void end() {
                layers.value.put(layer.value.getId(), layer.value);
                layer.value = null;
            }

        });

        final Element dataProvider = layerDef.getChild("DataProvider");
        dataProvider.setElementListener(new ElementListener() {

            @Override
            public void start(Attributes attributes) {
                // For ProviderType.UNKNOWN, setDataProvider is not called at all.
                ProviderType type = ProviderType.fromType(attributes.getValue("", "type"));
                if (ProviderType.UNKNOWN != type) {
                    layer.value.setDataProvider(type.getLayerProvider());
                }
            }

            // Nothing to finish here, because the Parameters listener attaches the parameters.
            @Override
            public void end() {
            }

        });

        // Parameters sits under DataProvider, but its map is stored on the layer, not on the
        // provider.
        final Element parameters = dataProvider.getChild("Parameters");
        final ValueHolder<Map<String, String>> parametersMap = new ValueHolder<Map<String, String>>();
        parameters.setElementListener(new ElementListener() {

            @Override
            public void start(Attributes attributes) {
                // ParameterMap serves as the Map<String, String> implementation for one Parameters
                // element.
                parametersMap.value = new ParameterMap();
            }

            @Override
            public void end() {
                // Attached when Parameters closes, after all its Parameter children have been
                // added.
                layer.value.setParameters(parametersMap.value);
                parametersMap.value = null;
            }

        });

        Element parameter = parameters.getChild("Parameter");
        parameter.setTextElementListener(new TextElementListener() {

            private String name;

            @Override
            public void start(Attributes attributes) {
                name = attributes.getValue("", "name");
            }

            @Override
            public void end(String body) {
                // Empty or missing text is stored as null; for example, <Parameter
                // name="a"></Parameter> maps "a" to null, not "". The name is then cleared for the
                // next Parameter.
                parametersMap.value.put(name, TextUtils.isEmpty(body) ? null : body);
                name = null;
            }

        });
    }

    /**
     * Same pattern as parseLayerDefinitions, but it builds OverlaySettings and passes the map to
     * setOverlays.
     */
    private void parseOverlayDefinitions(Element root) {
        final Element section = root.getChild("OverlayDefinitions");
        final ValueHolder<Map<String, OverlaySettings>> overlays = new ValueHolder<Map<String, OverlaySettings>>();

        section.setElementListener(new ElementListener() {

            @Override
            public void start(Attributes attributes) {
                overlays.value = new HashMap<String, OverlaySettings>();
            }

            @Override
            public void end() {
                settings.setOverlays(overlays.value);
                overlays.value = null;
            }

        });
        parseOverlays(section, overlays);
    }

    private void parseOverlays(Element section, final ValueHolder<Map<String, OverlaySettings>> overlays) {
        // Despite its name, this variable holds the Overlay child element.
        final Element layerDef = section.getChild("Overlay");
        final ValueHolder<OverlaySettings> overlay = new ValueHolder<OverlaySettings>();

        layerDef.setElementListener(new ElementListener() {

            @Override
            public void start(Attributes attributes) {
                overlay.value = new OverlaySettings();
                overlay.value.setId(attributes.getValue("", "id"));
            }

            @Override
            public void end() {
                // As with layers, a repeated id replaces the earlier overlay, and a missing id
                // becomes a null key.
                overlays.value.put(overlay.value.getId(), overlay.value);
                overlay.value = null;
            }

        });

        final Element dataProvider = layerDef.getChild("DataProvider");
        dataProvider.setElementListener(new ElementListener() {

            @Override
            public void start(Attributes attributes) {
                ProviderType type = ProviderType.fromType(attributes.getValue("", "type"));
                if (ProviderType.UNKNOWN != type) {
                    // The same type string yields the overlay-side provider here, where the layer
                    // branch asks for getLayerProvider.
                    overlay.value.setDataProvider(type.getOverlayProvider());
                }
            }

            @Override
            public void end() {
            }

        });

        final Element parameters = dataProvider.getChild("Parameters");
        final ValueHolder<Map<String, String>> parametersMap = new ValueHolder<Map<String, String>>();
        parameters.setElementListener(new ElementListener() {

            @Override
            public void start(Attributes attributes) {
                parametersMap.value = new ParameterMap();
            }

            @Override
            public void end() {
                // Attached to the overlay currently open, once all its Parameter children are in
                // the map.
                overlay.value.setParameters(parametersMap.value);
                parametersMap.value = null;
            }

        });

        Element parameter = parameters.getChild("Parameter");
        parameter.setTextElementListener(new TextElementListener() {
            private String name;

            @Override
            public void start(Attributes attributes) {
                name = attributes.getValue("", "name");
            }

            @Override
            public void end(String body) {
                // Same rule as for layers: empty text is stored as null.
                parametersMap.value.put(name, TextUtils.isEmpty(body) ? null : body);
                name = null;
            }

        });
    }

}
