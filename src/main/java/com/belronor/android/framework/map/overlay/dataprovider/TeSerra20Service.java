/*
 * Builds the TeSerra 2.0 request URLs in two steps. A preload writes a base and a query into the
 * request bundle under PARAM_BASE and PARAM_QUERY, and the matching build method joins them around
 * TileMaps.xml or GeoFeatures.xml. Tile and feature URLs are built directly from the tile map or
 * feature and the settings. Both preloads write the same two keys, so each build must run after
 * its own preload and before the other preload overwrites them.
 */
package com.belronor.android.framework.map.overlay.dataprovider;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.belronor.android.framework.map.overlay.geodata.model.IGeoFeature;
import com.belronor.android.framework.map.overlay.rasterlayer.model.ITileMap;
import com.belronor.android.framework.map.settings.ServiceLocator;
import com.belronor.android.framework.map.settings.geodata.GeodataLayers;
import com.belronor.android.framework.map.settings.layers.SettingsManager;
import com.belronor.android.framework.map.settings.layersettings.LayerSettings;
import com.belronor.android.framework.map.settings.layersettings.LayerSettingsFull;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Map;
import java.util.Set;

/**
 * URLs of the TeSerra 2.0 service. The tile-map and feature lists come from
 * http://Domain/Release/Culture/ of the configuration's Tessera section (with its member and map
 * ids); the tiles from LayerTilesURL. The preload steps put the list base and the requested keys
 * into the request bundle. The system property news.server.map, when set, replaces http://Domain.
 */
class TeSerra20Service {
    static final String PARAM_BASE = "teserra.base";
    static final String PARAM_QUERY = "teserra.query";

    void preloadTileMaps(Bundle params, ServiceLocator settings) {
        putList(params, settings, settings.getSettings(SettingsManager.class).getLayerIds(ProviderType.TESERRA_2_0));
    }

    String buildTileMapsUrl(Bundle params, ProviderState state) {
        return params.getString(PARAM_BASE) + "TileMaps.xml?" + params.getString(PARAM_QUERY);
    }

    void preloadGeoFeatures(Bundle params, ServiceLocator settings) {
        putList(params, settings, settings.getSettings(GeodataLayers.class).getDataProviderKeys(ProviderType.TESERRA_2_0));
    }

    String buildGeoFeaturesUrl(Bundle params, ProviderState state) {
        return params.getString(PARAM_BASE) + "GeoFeatures.xml?" + params.getString(PARAM_QUERY);
    }

    /**
     * LayerTilesURL/en-us/title/version/zoom/x/y.png
     */
    String getTileMapUrl(int x, int y, int zoom, ITileMap tileMap, ServiceLocator settings) {
        String title = tileMap.isSerra20TileMap() ? tileMap.asSerra20TileMap().getTitle() : null;
        String version = tileMap.isSerra20TileMap() ? tileMap.asSerra20TileMap().getVersion() : null;
        return settings.getSettings(LayerSettings.class).getDisplayName() + title + "/" + version + "/" + zoom + "/" + x + "/" + y + ".png";
    }

    /**
     * The feature's href with the area (south, west, north, east), the zoom and the overlay's
     * query parameters.
     */
    String getGeoFeatureUrl(IGeoFeature feature, LatLngBounds area, int zoom, ServiceLocator settings,
            Map<String, String> resources) {
        // The area goes in as south latitude, west longitude, north latitude, east longitude,
        // joined by commas and encoded by the builder. For example, southwest (1.5, 2.5) and
        // northeast (3.5, 4.5) at zoom 6 add bbox=1.5%2C2.5%2C3.5%2C4.5&zoom=6 to any query the
        // href already has.
        Uri.Builder builder = Uri.parse(feature.getHref()).buildUpon()
                .appendQueryParameter("bbox", area.southwest.latitude + "," + area.southwest.longitude + ","
                        + area.northeast.latitude + "," + area.northeast.longitude)
                .appendQueryParameter("zoom", String.valueOf(zoom));
        // Extra parameters follow in the map's iteration order; null means none.
        if (resources != null) {
            for (Map.Entry<String, String> entry : resources.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    private static void putList(Bundle params, ServiceLocator settings, Set<String> keys) {
        LayerSettingsFull tessera = settings.getSettings(LayerSettings.class).getFullSettings();
        params.putString(PARAM_BASE, System.getProperty("news.server.map", "http://" + tessera.getId()) + "/" + tessera.getProviderId() + "/"
                + tessera.getProviderParams() + "/");
        // Each value is percent-encoded, including the commas that join the keys, so keys a and b
        // become keys=a%2Cb; null keys give an empty keys value.
        params.putString(PARAM_QUERY, "member=" + Uri.encode(tessera.getLabel()) + "&map=" + Uri.encode(tessera.getLegend())
                + "&keys=" + Uri.encode(keys == null ? "" : TextUtils.join(",", keys)));
    }
}
