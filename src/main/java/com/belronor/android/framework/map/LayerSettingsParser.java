/*
 * Registers android.sax listeners that turn a layer configuration XML into layer objects stored on
 * a RasterLayerOverlaySettingsImpl host. parseElement wires three sections: RasterLayers (plain
 * Layer and MultiLayer entries), BasemapLayers and LoopingRestrictions. Nothing is read at that
 * point; the listeners fire later, as the SAX parser walks the document. Each section keeps its
 * in-progress objects in ValueHolder cells shared by the parent and child listeners. The parent's
 * start creates them, child text listeners fill them, and the parent's end publishes them to host
 * fields or to the GeodataLayers overlay manager and then nulls the cells. Child listeners depend
 * on that order, since they dereference the cell that the enclosing start filled.
 */
package com.belronor.android.framework.map;

import android.sax.Element;
import android.sax.ElementListener;
import android.sax.EndTextElementListener;
import android.sax.TextElementListener;

import com.google.android.gms.maps.model.LatLng;
import com.belronor.android.framework.AppResourceIds;
import com.belronor.android.framework.map.settings.DistanceUnits;
import com.belronor.android.framework.map.settings.Distance;
import com.belronor.android.framework.map.settings.LayerAlphaTable;
import com.belronor.android.framework.map.settings.geodata.GeoDataItem;
import com.belronor.android.framework.map.settings.geodata.GeoSettings;
import com.belronor.android.framework.map.settings.geodata.GeodataLayers;
import com.belronor.android.framework.map.settings.item.SelectableSetting;
import com.belronor.android.framework.map.settings.layers.CompositeLayerSettings;
import com.belronor.android.framework.map.settings.layers.Layer;
import com.belronor.android.framework.map.settings.layers.LayerDataSource;
import com.belronor.android.framework.map.settings.layers.LayerStyle;
import com.belronor.android.framework.map.settings.layers.LengthUnit;
import com.belronor.android.framework.map.settings.layers.LoopingRestrictions;
import com.belronor.android.framework.map.settings.layers.SpeedUnit;
import com.belronor.android.framework.map.settings.layers.SweepArmLength;
import com.belronor.android.framework.map.settings.layers.SweepArmSpeed;
import com.belronor.android.framework.units.NumberParser;
import com.belronor.android.framework.units.ValueConverter;
import com.belronor.android.framework.units.ValueHolder;

import java.util.LinkedHashSet;
import java.util.Set;

import org.xml.sax.Attributes;

class LayerSettingsParser
      extends ElementParser<String> {
   
   // Layer factories for the sub elements
   private final BasicLayerFactory rasterLayers = new BasicLayerFactory();
   /**
    * Creates the Layer objects for BasemapLayers entries, while rasterLayers above serves both
    * RasterLayers entries and the sub-layers of each MultiLayer.
    */
   private final RasterLayerFactory basemapLayers = new RasterLayerFactory();

   /**
    * Receives all parse results. Its mapLayerConfigs, basemapLayerConfigs and bandwidthProvider
    * fields are written from end listeners, and its context, parentRegistry and settings supply
    * strings, data sources and the overlay manager.
    */
   final RasterLayerOverlaySettingsImpl host;

   LayerSettingsParser(final RasterLayerOverlaySettingsImpl host){
      this.host = host;
   }

   /**
    * Only attaches listeners to children of the given element; the layer sets appear on host once
    * the SAX parse reaches the closing tag of each section.
    */
   @Override
   protected void parseElement(final Element element) {
      parseRasterLayers(element);
      parseBasemapLayers(element);
      parseLoopingRestrictions(element);
   }

   // <BasemapLayers>
   // <Layer id="OSM">
   // <LayerDefinitionId>OSM</LayerDefinitionId>
   // <Name locale="en">OpenStreetMap</Name>
   // <Polling units="NA">NA</Polling>
   // <ShowLegend>1</ShowLegend>
   // <ShowLoop>1</ShowLoop>
   // <LegendFileName units="NA">*OSMIncludeInSDCardApp.png</LegendFileName>
   // <UnitDependent>0</UnitDependent>
   // <Transparency units="dBZ">100</Transparency>
   // <BumpMapping>1</BumpMapping>
   // </Layer>
   // </BasemapLayers>
   private void parseBasemapLayers(final Element element) {
      // Basemap entries use the same Layer listeners as raster entries but with a different
      // factory. They get no leading none layer, and their overlays go to setOtherOverlays instead
      // of setRootOverlays.
      final Element basemap = element.getChild("BasemapLayers");

      final ValueHolder<Set<Layer>> layers = new ValueHolder<Set<Layer>>();
      final ValueHolder<Set<GeoDataItem>> geoDataItems = new ValueHolder<Set<GeoDataItem>>();

      basemap.setElementListener(new ElementListener() {

         @Override
         public void start(final Attributes attributes) {
            // Until end runs, host reports no basemap layers and the overlay manager no other
            // overlays. The cast below requires the settings registered under GeodataLayers to be
            // an OverlayManager; any other type throws ClassCastException here.
            host.basemapLayerConfigs = null;
            ((OverlayManager) host.settings.getSettings(GeodataLayers.class))
                  .setOtherOverlays(null);
            // LinkedHashSet keeps entries in the order their closing tags are reached.
            layers.value = new LinkedHashSet<Layer>();
            geoDataItems.value = new LinkedHashSet<GeoDataItem>();
         }

         @Override
         public void end() {
            // Publishing happens only here, after every nested Layer end listener has added its
            // entry; the cells are then nulled so the listeners hold no reference to the published
            // sets.
            host.basemapLayerConfigs = layers.value;
            ((OverlayManager) host.settings.getSettings(GeodataLayers.class))
                  .setOtherOverlays(geoDataItems.value);
            layers.value = null;
            geoDataItems.value = null;
         }
      });

      // Both cells are shared with the per-Layer listeners, so each closed Layer lands in
      // layers.value and its overlays in geoDataItems.value.
      parseLayer(basemap, layers, geoDataItems, basemapLayers);
   }

   // <RasterLayers>
   // <Layer>...</Layer>
   // <MultiLayer>...</MultiLayer>
   // </RasterLayers>
   private void parseRasterLayers(final Element element) {
      // The raster section holds plain Layer entries plus MultiLayer composites; both go into one
      // ordered set that is published as host.mapLayerConfigs.
      final Element map = element.getChild("RasterLayers");

      final ValueHolder<Set<Layer>> layers = new ValueHolder<Set<Layer>>();
      final ValueHolder<Set<GeoDataItem>> geoDataItems = new ValueHolder<Set<GeoDataItem>>();

      map.setElementListener(new ElementListener() {

         @Override
         public void start(final Attributes attributes) {
            host.mapLayerConfigs = null;
            ((OverlayManager) host.settings.getSettings(GeodataLayers.class))
                  .setRootOverlays(null);
            layers.value = new LinkedHashSet<Layer>();
            // The none entry is added first, so it is always the first element of the published
            // raster set. For example, two Layer elements give a set of three: none, then the two
            // layers in document order.
            layers.value.add(createNoneLayer());
            geoDataItems.value = new LinkedHashSet<GeoDataItem>();
         }

         @Override
         public void end() {
            host.mapLayerConfigs = layers.value;
            ((OverlayManager) host.settings.getSettings(GeodataLayers.class))
                  .setRootOverlays(geoDataItems.value);
            layers.value = null;
            geoDataItems.value = null;
         }
      });

      parseLayer(map, layers, geoDataItems, rasterLayers);

      // MultiLayer gets the same layers and geoDataItems cells, so each composite joins the
      // top-level raster set and the overlays of its sub-layers join the root overlays.
      parseMultiLayers(map, layers, geoDataItems);

   }

   /**
    * Builds one CompositeLayerSettings per MultiLayer element. Its nested Layer elements are
    * collected into a separate subLayers set, which becomes the composite's layers at end, while
    * the composite itself is added to the outer raster set.
    */
   private void parseMultiLayers(final Element map,
         final ValueHolder<Set<Layer>> layers,
         final ValueHolder<Set<GeoDataItem>> geoDataItems) {

      final Element multiLayers = map.getChild("MultiLayer");

      final ValueHolder<CompositeLayerSettings> multiLayer = new ValueHolder<CompositeLayerSettings>();
      final ValueHolder<Set<Layer>> subLayers = new ValueHolder<Set<Layer>>();

      multiLayers.setElementListener(new ElementListener() {

         @Override
         public void start(final Attributes attributes) {
            multiLayer.value = new CompositeLayerSettings();
            subLayers.value = new LinkedHashSet<Layer>();
         }

         @Override
         public void end() {
            // Sub-layers are attached and the composite is added only at the closing tag, so its
            // position in the raster set follows where the MultiLayer ends relative to sibling
            // Layer elements.
            multiLayer.value.setLayers(subLayers.value);
            layers.value.add(multiLayer.value);
            multiLayer.value = null;
            subLayers.value = null;
         }
      });

      multiLayers.getChild("Name").setTextElementListener(new TextElementListener() {

         private String locale;

         @Override
         public void start(final Attributes attributes) {
            // Without a locale attribute, getValue yields null and the title is stored under a
            // null locale, as the none layer's title is.
            locale = attributes.getValue("", "locale");
         }

         @Override
         public void end(final String body) {
            multiLayer.value.addTitle(locale, body);
            locale = null;
         }
      });

      multiLayers.getChild("LayerDefinitionId")
            .setEndTextElementListener(new EndTextElementListener() {

               @Override
               public void end(final String body) {
                  // An id not found among the registry's layer sources gets a new LayerDataSource
                  // carrying only that id, so the composite is never given a null data source.
                  LayerDataSource dataSource = host.parentRegistry
                        .getSettingsStore().getLayerSources().get(body);
                  if (dataSource == null) {
                     // XXX ignore configuration mistakes
                     dataSource = new LayerDataSource();
                     dataSource.setId(body);
                  }
                  multiLayer.value.setDataSource(dataSource);
               }

            });

      multiLayers.getChild("ShowLegend")
            .setEndTextElementListener(new EndTextElementListener() {
               @Override
               public void end(final String body) {
                  multiLayer.value.setEnabled(NumberParser.parseBoolean(body));
               }
            });

      multiLayers.getChild("LegendFileName").setTextElementListener(
            new TextElementListener() {

               private String units;

               @Override
               public void start(final Attributes attributes) {
                  units = attributes.getValue("", "units");
               }

               @Override
               public void end(final String body) {
                  // The units attribute is the key for the legend file name; for example,
                  // units="NA" with body *OSMIncludeInSDCardApp.png calls addValue("NA",
                  // "*OSMIncludeInSDCardApp.png").
                  multiLayer.value.addValue(units, body);
                  units = null;
               }
            });

      multiLayers.getChild("UnitDependent")
            .setEndTextElementListener(new EndTextElementListener() {
               @Override
               public void end(final String body) {
                  multiLayer.value.setUnitAware(NumberParser.parseBoolean(body));
               }
            });

      multiLayers.getChild("LogoName").setEndTextElementListener(
            new EndTextElementListener() {
               @Override
               public void end(final String body) {
                  // The logo name is turned into a resource name and resolved against host.context
                  // with -1 as the last argument; the resulting id is stored through setSortOrder.
                  multiLayer.value.setSortOrder(
                        ValueConverter.getResourceId(
                              ValueConverter.toResourceName(body), host.context, -1));
               }
            });
      
      // Layer elements inside MultiLayer go to subLayers instead of the top-level set, but they
      // use the same factory as raster entries and the outer geoDataItems set.
      parseLayer(multiLayers, subLayers, geoDataItems, rasterLayers);

   }

   /**
    * Builds the placeholder for "no layer selected": a localized title under a null locale and a
    * data source with id NONE that is created directly instead of being looked up in the registry.
    */
   final Layer createNoneLayer() {
      final Layer layer = new Layer();
      layer.addTitle(null, host.context.getString(AppResourceIds.settings_none_layer_selected));
      final LayerDataSource dataSource = new LayerDataSource();
      dataSource.setId("NONE");
      layer.setDataSource(dataSource);
      return layer;
   }

   /**
    * Attaches listeners for each Layer element under map. Every start takes a fresh Layer from
    * layerFactory, each child listener writes one property into it, and end adds it to
    * layers.value. The caller must therefore fill layers.value and geoDataItems.value in an
    * enclosing start listener.
    */
   @SuppressWarnings("unchecked")
   private void parseLayer(final Element map,
         final ValueHolder<Set<Layer>> layers,
         final ValueHolder<Set<GeoDataItem>> geoDataItems,
         final LayerFactory layerFactory) {
      final Element layerElement = map.getChild("Layer");

      final ValueHolder<Layer> layer = new ValueHolder<Layer>();

      layerElement.setElementListener(new ElementListener() {

         @Override
         public void start(final Attributes attributes) {
            // The factory decides the concrete Layer type; basemap and raster lists differ only in
            // this and in where their end listeners publish.
            layer.value = layerFactory.createLayer();
         }

         @Override
         public void end() {
            // The layer is added only at its closing tag, after all child listeners have set its
            // properties.
            layers.value.add(layer.value);
            layer.value = null;
         }
      });

      layerElement.getChild("LayerDefinitionId")
            .setEndTextElementListener(new EndTextElementListener() {

               @Override
               public void end(final String body) {
                  // The looked-up source is set exactly as returned, without the fallback
                  // LayerDataSource that the MultiLayer handler creates for unknown ids.
                  layer.value.setDataSource(host.parentRegistry.getSettingsStore()
                        .getLayerSources().get(body));
               }

            });

      layerElement.getChild("Name").setTextElementListener(
            new TextElementListener() {

               private String locale;

               @Override
               public void start(final Attributes attributes) {
                  locale = attributes.getValue("", "locale");
               }

               @Override
               public void end(final String body) {
                  layer.value.addTitle(locale, body);
                  locale = null;
               }
            });

      layerElement.getChild("Polling").setTextElementListener(
            new TextElementListener() {

               private DistanceUnits units;

               @Override
               public void start(final Attributes attributes) {
                  // The units attribute is mapped through DistanceUnits.fromString; at end it is
                  // combined with the body, parsed with 0 as the second argument, into the
                  // Distance passed to setMapSettings.
                  units = DistanceUnits.fromString(attributes.getValue("", "units"));
               }

               @Override
               public void end(final String body) {
                  layer.value.setMapSettings(new Distance(units, NumberParser.parseInt(body, 0)));
               }
            });

      layerElement.getChild("ShowLegend")
                  .setEndTextElementListener(new EndTextElementListener() {
                     @Override
                     public void end(final String body) {
                        layer.value.setEnabled(NumberParser.parseBoolean(body));
                     }
                  });

      layerElement.getChild("ShowLoop").setEndTextElementListener(
            new EndTextElementListener() {
               @Override
               public void end(final String body) {
                  layer.value.setVisible(NumberParser.parseBoolean(body));
               }
            });

      layerElement.getChild("LegendFileName").setTextElementListener(
            new TextElementListener() {

               private String units;

               @Override
               public void start(final Attributes attributes) {
                  units = attributes.getValue("", "units");
               }

               @Override
               public void end(final String body) {
                  layer.value.addValue(units, body);
                  units = null;
               }
            });

      layerElement.getChild("UnitDependent")
            .setEndTextElementListener(new EndTextElementListener() {
               @Override
               public void end(final String body) {
                  layer.value.setUnitAware(NumberParser.parseBoolean(body));
               }
            });

      layerElement.getChild("Transparency").setTextElementListener(
            new TextElementListener() {

               private LayerAlphaTable alphaTable;

               @Override
               public void start(final Attributes attributes) {
                  // The units attribute selects the alpha table and the body gives the level; for
                  // example, units="dBZ" with body 100 builds
                  // LayerStyle(LayerAlphaTable.fromString("dBZ"), 100).
                  alphaTable = LayerAlphaTable.fromString(attributes.getValue("", "units"));
               }

               @Override
               public void end(final String body) {
                  layer.value.setStyle(new LayerStyle(
                        alphaTable, NumberParser.parseInt(body, 0)));
                  alphaTable = null;
               }
            });

      layerElement.getChild("BumpMapping")
            .setEndTextElementListener(new EndTextElementListener() {
               @Override
               public void end(final String body) {
                  layer.value.setRepeating(NumberParser.parseBoolean(body));
               }
            });

      layerElement.getChild("WarningText").setEndTextElementListener(
            new EndTextElementListener() {
               @Override
               public void end(final String body) {
                  layer.value.setDisplayModeId(body);
               }
            });

      layerElement.getChild("LogoName").setEndTextElementListener(
            new EndTextElementListener() {
               @Override
               public void end(final String body) {
                  layer.value.setSortOrder(
                        ValueConverter.getResourceId(
                              ValueConverter.toResourceName(body), host.context, -1));
               }
            });

      // Extras
      // <SweepArmPosition Lat="" Long="" />
      layerElement.getChild("SweepArmPosition").setTextElementListener(
            new TextElementListener() {

               private LatLng location;

               @Override
               public void start(final Attributes attributes) {
                  // Both coordinates are parsed with 0.0 as the second argument, and a pair of
                  // exact zeros means no position. Lat="0" Long="0" gives null, while Lat="59.3"
                  // Long="0" gives LatLng(59.3, 0.0), so a real position at 0,0 cannot be
                  // expressed.
                  final double latitude = NumberParser.parseDouble(attributes.getValue("", "Lat"), 0.0d);
                  final double longitude = NumberParser.parseDouble(attributes.getValue("", "Long"), 0.0d);
                  location = ( ((0.0d == latitude) && (0.0d == longitude)) ?
                        null : new LatLng(latitude, longitude));
               }

               @Override
               public void end(final String body) {
                  layer.value.setLocation(location);
                  location = null;
               }

            });

      // <SweepArmSpeed unit="kph">33</SweepArmSpeed>
      layerElement.getChild("SweepArmSpeed").setTextElementListener(
            new TextElementListener() {

               private SpeedUnit speedUnit;

               @Override
               public void start(final Attributes attributes) {
                  speedUnit = SpeedUnit.fromString(attributes.getValue("", "unit"));
               }

               @Override
               public void end(final String body) {
                  // The unit comes from the attribute named unit, singular unlike the units read
                  // elsewhere. The body is parsed with -1 as the second argument; for example,
                  // unit="kph" with 33 stores SweepArmSpeed(SpeedUnit.fromString("kph"), 33)
                  // through setLegend.
                  layer.value.setLegend(new SweepArmSpeed(speedUnit, NumberParser.parseInt(body, -1)));
               }

            });

      // <SweepArmLength unit="km">50</SweepArmLength>
      layerElement.getChild("SweepArmLength").setTextElementListener(
            new TextElementListener() {

               private LengthUnit lengthUnit;

               @Override
               public void start(final Attributes attributes) {
                  lengthUnit = LengthUnit.fromString(attributes.getValue("", "unit"));
               }

               @Override
               public void end(final String body) {
                  // Mirrors the speed handler: unit="km" with body 50 stores
                  // SweepArmLength(LengthUnit.fromString("km"), 50) through setSeries.
                  layer.value.setSeries(new SweepArmLength(lengthUnit, NumberParser.parseInt(body, -1)));
               }

            });

      // <SweepArmStyle opaqueness="0.5"></SweepArmStyle>
      layerElement.getChild("SweepArmStyle").setTextElementListener(
            new TextElementListener() {

               private float opaqueness;

               @Override
               public void start(final Attributes attributes) {
                  // The value is read from the opaqueness attribute, not the body, with -1.0f as
                  // the second argument; opaqueness="0.5" passes 0.5f to setZoomLevel at end.
                  opaqueness = NumberParser.parseFloat(attributes.getValue("", "opaqueness"), -1.0f);
               }

               @Override
               public void end(final String body) {
                  layer.value.setZoomLevel(opaqueness);
               }

            });
      
      // <TurnOnByDefault>1</TurnOnByDefault>
      layerElement.getChild("TurnOnByDefault")
            .setEndTextElementListener(new EndTextElementListener() {
               @Override
               public void end(final String body) {
                  layer.value.setReady(NumberParser.parseBoolean(body));
               }
            });

      // <AdditionalOverlays>
      // <AddOverlay>...</AddOverlay>
      // </AdditionalOverlays>
      new OverlayParser(host.context,
            host.parentRegistry.getSettingsStore(),
            host.settings.getSettings(SelectableSetting.class)) {

         // The anonymous OverlayParser bound to each Layer element handles an AdditionalOverlays
         // child with AddOverlay items, using host's context, settings store and SelectableSetting
         // settings.
         @Override
         protected String getElementName() {
            return "AdditionalOverlays";
         }

         @Override
         protected void endElement(final GeoSettings geoSettings) {
            // Each layer gets its own copy of its overlays, and the same items are added to the
            // section-wide set that the RasterLayers or BasemapLayers end listener publishes to
            // the overlay manager; for MultiLayer sub-layers that is the raster set.
            layer.value.setGeoDataItems(new LinkedHashSet<GeoDataItem>(
                  geoSettings.getOverlays().values()));
            geoDataItems.value.addAll(geoSettings.getOverlays().values());
         }

         @Override
         protected String getItemElementName() {
            return "AddOverlay";
         }

      }.bind(layerElement);

   }

   // <LoopingRestrictions>
   // <WIFI>20</WIFI>
   // <CELL>30</CELL>
   // </LoopingRestrictions>

   private void parseLoopingRestrictions(final Element map) {
      // The section becomes one LoopingRestrictions object; WIFI and CELL bodies are parsed with 0
      // as the second argument, so <WIFI>20</WIFI> and <CELL>30</CELL> set 20 and 30.
      final Element restrictions = map.getChild("LoopingRestrictions");

      final ValueHolder<LoopingRestrictions> loopingRestrictions = new ValueHolder<LoopingRestrictions>();

      restrictions.setElementListener(new ElementListener() {

         @Override
         public void start(final Attributes attributes) {
            loopingRestrictions.value = new LoopingRestrictions();
         }

         @Override
         public void end() {
            // This runs only if the section appears; otherwise host.bandwidthProvider keeps its
            // earlier value.
            host.bandwidthProvider = loopingRestrictions.value;
            loopingRestrictions.value = null;
         }
      });

      restrictions.getChild("WIFI").setEndTextElementListener(
            new EndTextElementListener() {
               @Override
               public void end(final String body) {
                  loopingRestrictions.value.setWifi(NumberParser.parseInt(body, 0));
               }
            });

      restrictions.getChild("CELL").setEndTextElementListener(
            new EndTextElementListener() {
               @Override
               public void end(final String body) {
                  loopingRestrictions.value.setCell(NumberParser.parseInt(body, 0));
               }
            });

   }

}
