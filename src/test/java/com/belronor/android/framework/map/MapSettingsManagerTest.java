/*
 * Exercises MapSettingsManager, which after initialize() hands out typed settings objects keyed by
 * the class passed to getSettings. The first test reads the shipped configuration and changes the
 * layer, animation mode, an overlay and the map type. It then builds a second manager on the same
 * context, which must see those changes. TestSettings replaces the three configuration streams
 * with in-memory XML. The other two tests use it to check which layers and overlays are dropped,
 * and how the full SDK file and the unit elements combine with the master file.
 */
package com.belronor.android.framework.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belronor.android.framework.map.settings.geodata.GeodataLayers;
import com.belronor.android.framework.map.settings.item.SelectableSetting;
import com.belronor.android.framework.map.settings.layers.AnimationMode;
import com.belronor.android.framework.map.settings.layers.Layer;
import com.belronor.android.framework.map.settings.layers.SettingsManager;
import com.belronor.android.framework.map.settings.layersettings.LayerSettings;
import com.belronor.android.framework.map.settings.maptype.MapViewTypeSource;
import com.belronor.android.framework.map.settings.services.ServiceConfig;
import com.belronor.android.framework.map.settings.unit.SpeedUnit;
import com.belronor.android.framework.map.settings.unit.TemperatureUnit;
import com.belronor.android.framework.map.settings.unit.UnitSettings;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MapSettingsManagerTest {

    /**
     * The Robolectric application; every manager in this class is built on it, so a second load
     * within a test sees what the first one stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a manager and runs initialize before returning it; every test keeps this order before
     * any getSettings call.
     */
    private MapSettingsManager load() {
        MapSettingsManager manager = new MapSettingsManager(context);
        manager.initialize();
        return manager;
    }

    @Test
    public void loadsTheShippedConfigurationAndKeepsChangesAcrossARestart() {
        MapSettingsManager settings = load();
        // The expected string fixes the key order, so the layer map must keep a stable order with
        // the NONE entry first.
        RasterLayerOverlaySettingsImpl layers = (RasterLayerOverlaySettingsImpl) settings.getSettings(SettingsManager.class);
        assertEquals("[NONE, Radar]", layers.getLayerMap().keySet().toString());
        Layer radar = layers.getLayerMap().get("Radar");
        assertEquals("Radar", radar.getTitle());
        assertEquals("radar_past", radar.getPastId());
        GeodataLayers overlays = settings.getSettings(GeodataLayers.class);
        assertEquals("[Traffic, StormCells, Buoys]", overlays.getOverlaysConfig().keySet().toString()); // Earthquakes waits for a purchase
        assertEquals(TemperatureUnit.F, settings.getSettings(UnitSettings.class).getTemperatureUnit());
        assertEquals(MapType.NORMAL, settings.getSettings(MapViewTypeSource.class).getMapViewType());
        assertEquals("http://127.0.0.1:8480/svc/200904-01/", settings.getSettings(ServiceConfig.class).getServiceUrl());
        assertEquals("map", settings.getSettings(LayerSettings.class).getFullSettings().getProviderId());
        assertTrue(settings.getSettings(SelectableSetting.class).isSelected("PastFutureLooping"));

        // These changes go through the objects the manager handed out and no save call follows, so
        // each setter has to persist its own change for the restart below to see it.
        layers.addLayer(radar);
        layers.setOptions(AnimationMode.LOOPING);
        overlays.setOverlayEnabled(overlays.getOverlayByKey("StormCells"), true, null);
        settings.getSettings(MapViewTypeSource.class).setMapViewType(MapType.TERRAIN);

        // A fresh manager on the same context acts as an app restart: it reads the configuration
        // again and must combine it with the stored choices.
        MapSettingsManager restarted = load();
        RasterLayerOverlaySettingsImpl layers2 = (RasterLayerOverlaySettingsImpl) restarted.getSettings(SettingsManager.class);
        assertEquals("Radar", layers2.getActiveLayer().getTitle());
        assertEquals(AnimationMode.LOOPING, layers2.getOptions());
        assertTrue(restarted.getSettings(GeodataLayers.class).isOverlayEnabled("StormCells"));
        // Traffic was never turned on, so enabling StormCells must not switch on any other
        // overlay.
        assertFalse(restarted.getSettings(GeodataLayers.class).isOverlayEnabled("Traffic"));
        assertEquals(MapType.TERRAIN, restarted.getSettings(MapViewTypeSource.class).getMapViewType());
    }

    /** Settings read from the given files instead of the shipped ones. */
    static class TestSettings extends MapSettingsManager {
        /**
         * Raw XML for the three configuration files; a null value makes the matching open method
         * return null.
         */
        private final String layersXml;
        private final String masterXml;
        private final String fullXml;

        TestSettings(Context context, String layersXml, String masterXml, String fullXml) {
            super(context);
            this.layersXml = layersXml;
            this.masterXml = masterXml;
            this.fullXml = fullXml;
        }

        /**
         * Encodes the text as UTF-8 and returns a new stream on every call, so each read starts at
         * the beginning; null input gives a null stream, which the first TestSettings test uses to
         * leave out the full SDK file.
         */
        private static InputStream stream(String xml) {
            return xml == null ? null : new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        protected InputStream openMapLayersConfig() {
            return stream(layersXml);
        }

        @Override
        protected InputStream openMasterConfig() {
            return stream(masterXml);
        }

        @Override
        protected InputStream openFullSdkConfig() {
            return stream(fullXml);
        }
    }

    /**
     * Three layer definitions and two overlay definitions, all on the TESERRA_2_0 provider; the
     * master XML refers to them by id, and ids with no definition here (Missing, Unknown) test
     * what gets dropped.
     */
    private static final String LAYERS = "<MapLayersConfiguration><LayerDefinitions>"
            + definition("Radar") + definition("Premium") + definition("Echo")
            + "</LayerDefinitions><OverlayDefinitions>"
            + "<Overlay id=\"Quakes\"><DataProvider type=\"TESERRA_2_0\"/></Overlay>"
            + "<Overlay id=\"Lightning\"><DataProvider type=\"TESERRA_2_0\"/></Overlay>"
            + "</OverlayDefinitions></MapLayersConfiguration>";

    /**
     * Layer definition whose pastId parameter equals its id, so definition("Radar") gives pastId
     * Radar.
     */
    private static String definition(String id) {
        return "<Layer id=\"" + id + "\"><DataProvider type=\"TESERRA_2_0\"><Parameters><Parameter name=\"pastId\">"
                + id + "</Parameter></Parameters></DataProvider></Layer>";
    }

    /**
     * RasterLayers entry referring to a definition by id, at 50 percent transparency, with one
     * AddOverlay per extra argument; layer("Echo", "Unknown") adds an overlay that has no
     * definition.
     */
    private static String layer(String id, String... overlays) {
        StringBuilder added = new StringBuilder();
        for (String overlay : overlays) {
            added.append("<AddOverlay><OverlayDefinitionId>").append(overlay).append("</OverlayDefinitionId></AddOverlay>");
        }
        return "<Layer><LayerDefinitionId>" + id + "</LayerDefinitionId><Name>" + id
                + "</Name><Transparency units=\"PERCENT\">50</Transparency><AdditionalOverlays>" + added
                + "</AdditionalOverlays></Layer>";
    }

    /**
     * Overlays entry naming an overlay definition by id and using the same text as its name.
     */
    private static String overlay(String id) {
        return "<Overlay><OverlayDefinitionId>" + id + "</OverlayDefinitionId><Name>" + id + "</Name></Overlay>";
    }

    @Test
    public void purchaseLockedAndUnusableLayersAndOverlaysAreLeftOut() {
        // Premium and Lightning are each tied to a purchase feature marked IAPCONFIRMATION, while
        // Radar asks for both Quakes and Lightning.
        String master = "<Configuration><Features>"
                + "<IAPFeatureGroup name=\"Pack\" productId=\"sku\">"
                + "<Feature name=\"PremiumLayer\" productId=\"sku\" layerDefinitionId=\"Premium\">IAPCONFIRMATION</Feature>"
                + "<Feature name=\"LightningOverlay\" productId=\"sku\" overlayDefinitionId=\"Lightning\">IAPCONFIRMATION</Feature>"
                + "</IAPFeatureGroup></Features><RasterLayers>"
                + layer("Radar", "Quakes", "Lightning") + layer("Premium") + layer("Missing") + layer("Echo", "Unknown")
                + "</RasterLayers></Configuration>";
        // No full SDK file, so only the master configuration applies.
        MapSettingsManager settings = new TestSettings(context, LAYERS, master, null);
        settings.initialize();

        // Premium waits for its purchase, Missing has no definition, Echo's overlay has no provider.
        assertEquals("[NONE, Radar]", settings.getSettings(SettingsManager.class).getLayerMap().keySet().toString());
        // Lightning is left out even though Radar adds it, so the purchase gate covers overlays as
        // well as layers.
        assertEquals("[Quakes]", settings.getSettings(GeodataLayers.class).getOverlaysByKey().keySet().toString());
        // A feature whose purchase has not happened reads as not selected.
        assertFalse(settings.getSettings(SelectableSetting.class).isSelected("PremiumLayer"));
    }

    @Test
    public void theFullSdkFileOverridesTheMasterAndALaterUnitElementWins() {
        // MeasurementUnits resets the wind unit read before it.
        String master = "<Configuration><WindUnit>KNOTS</WindUnit><MeasurementUnits>METRIC</MeasurementUnits>"
                + "<Overlays>" + overlay("Quakes") + "</Overlays></Configuration>";
        // The full file names only the temperature unit and lists only Lightning; its Overlays
        // list replaces the master's instead of adding to it, which is why Quakes is absent below.
        String full = "<Configuration><TemperatureUnit>F</TemperatureUnit><Overlays>" + overlay("Lightning") + "</Overlays></Configuration>";
        MapSettingsManager settings = new TestSettings(context, LAYERS, master, full);
        settings.initialize();

        UnitSettings units = settings.getSettings(UnitSettings.class);
        assertEquals(SpeedUnit.KPH, units.getSpeedUnit());
        // Units the full file does not name keep the master's values: speed stays KPH while
        // temperature becomes F.
        assertEquals(TemperatureUnit.F, units.getTemperatureUnit());
        GeodataLayers overlays = settings.getSettings(GeodataLayers.class);
        assertNull(overlays.getOverlayRegistry().getOverlay("Quakes"));
        assertEquals("[Lightning]", overlays.getOverlayRegistry().getItems().toString());
    }
}
