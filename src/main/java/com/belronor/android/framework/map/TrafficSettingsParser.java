/*
 * Wires listeners onto an android.sax element tree so that parsing a settings document fills a
 * TrafficSettings instance. parseElement registers handlers for four children of the root; nothing
 * is read until the caller runs the parse. The Tessera and Inrix blocks collect their children
 * into a builder that is held between the element's start and end, then store the built result.
 * LayerTilesURL and the TokenService entries are written straight into the settings fields.
 */
package com.belronor.android.framework.map;

import android.sax.Element;
import android.sax.ElementListener;
import android.sax.EndTextElementListener;
import android.sax.TextElementListener;

import com.belronor.android.framework.units.ValueHolder;
import com.belronor.android.framework.map.settings.layersettings.LayerSettingsBuilder;
import com.belronor.android.framework.map.settings.layersettings.LayerSettingsFullBuilder;

import org.xml.sax.Attributes;

class TrafficSettingsParser extends ElementParser<String> {
    final TrafficSettings settings;

    TrafficSettingsParser(TrafficSettings settings) {
        this.settings = settings;
    }

    @Override
    protected void parseElement(Element rootElem) {
        // Registration order does not set parse order; handlers fire in document order.
        parseInrix(rootElem);
        parseTessera(rootElem);
        parseLayerTiles(rootElem);
        parseTokenService(rootElem);
    }

    private void parseTessera(Element rootElem) {
        Element tesseraElem = rootElem.getChild("Tessera");
        // Shared by the start, end and child listeners. Child listeners dereference holder.value,
        // which is non-null only between this element's start and end; the sax tree delivers these
        // children only inside it.
        final ValueHolder<LayerSettingsFullBuilder> holder = new ValueHolder<LayerSettingsFullBuilder>();
        tesseraElem.setElementListener(new ElementListener() {
            @Override
            public void end() {
                settings.tessera = holder.value.build();
                holder.value = null;
            }

            @Override
            public void start(Attributes attributes) {
                // Seeding the builder with the current full settings keeps the old value of any
                // field whose child element is missing from the document.
                holder.value = new LayerSettingsFullBuilder(settings.getFullSettings());
            }
        });
        // Domain, Release, Culture, MemberID and MapID feed the builder's id, provider id,
        // provider params, label and legend, in that order.
        tesseraElem.getChild("Domain").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                holder.value.setId(body);
            }
        });
        tesseraElem.getChild("Release").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                holder.value.setProviderId(body);
            }
        });
        tesseraElem.getChild("Culture").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                holder.value.setProviderParams(body);
            }
        });
        tesseraElem.getChild("MemberID").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                holder.value.setLabel(body);
            }
        });
        tesseraElem.getChild("MapID").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                holder.value.setLegend(body);
            }
        });
    }

    private void parseLayerTiles(Element rootElem) {
        Element layerTilesUrlElem = rootElem.getChild("LayerTilesURL");
        layerTilesUrlElem.setTextElementListener(new TextElementListener() {
            @Override
            public void end(String layerTilesUrl) {
                // The body gets a fixed suffix, so a body "base" is stored as "base/en-us/". If
                // the element is absent, the earlier value stays.
                settings.layerTilesUrl = layerTilesUrl + "/en-us/";
            }

            @Override
            public void start(Attributes attributes) {
                settings.layerTilesUrl = null;
            }
        });
    }


    private void parseTokenService(Element rootElem) {
        Element tokenServiceElem = rootElem.getChild("TokenService");
        // These SharedKey and MemberID elements are children of TokenService, so they are separate
        // from the MemberID under Tessera. Their values are what getLabel and getLegend return.
        tokenServiceElem.getChild("SharedKey").setTextElementListener(new TextElementListener() {
            @Override
            public void end(String sharedKey) {
                settings.sharedKey = sharedKey;
            }

            @Override
            public void start(Attributes attributes) {
                settings.sharedKey = null;
            }
        });
        tokenServiceElem.getChild("MemberID").setTextElementListener(new TextElementListener() {
            @Override
            public void end(String memberId) {
                settings.memberId = memberId;
            }

            @Override
            public void start(Attributes attributes) {
                settings.memberId = null;
            }
        });
    }

    private void parseInrix(Element rootElem) {
        Element inrixElem = rootElem.getChild("Inrix");
        final ValueHolder<LayerSettingsBuilder> holder = new ValueHolder<LayerSettingsBuilder>();
        inrixElem.setElementListener(new ElementListener() {
            @Override
            public void start(Attributes attributes) {
                // Same builder pattern as Tessera, seeded with the current short settings from
                // getValues, so missing children keep their old values.
                holder.value = new LayerSettingsBuilder(settings.getValues());
            }

            @Override
            public void end() {
                settings.inrix = holder.value.build();
                holder.value = null;
            }
        });

        inrixElem.getChild("Domain").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                holder.value.setId(body);
            }
        });
        inrixElem.getChild("MobileToken").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                holder.value.setProviderId(body);
            }
        });
        inrixElem.getChild("VendorID").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                holder.value.setProviderParams(body);
            }
        });
    }
}
