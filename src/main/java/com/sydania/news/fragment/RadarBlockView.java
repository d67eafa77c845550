/*
 * Shows a radar map preview in the weather screen and opens a radar activity when the preview is
 * tapped. The constructor inflates the block, colors its title and pushes a map configuration into
 * the map fragment of the hosting activity, and refreshMap repeats that push.
 * buildMapConfiguration is the shared step, so the preview and the launched activity both reflect
 * the owner's current location.
 */
package com.sydania.news.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.resources.LayoutIds;
import com.app.resources.ViewIds;
import com.sydania.news.activity.BaseActivity;
import com.sydania.news.activity.RadarMapActivity;
import com.sydania.news.model.manifest.WeatherLayer;
import com.sydania.news.model.manifest.WeatherLocation;
import com.sydania.news.model.manifest.WsiConfiguration;
import com.sydania.news.widget.CustomTextView;

@SuppressLint("ViewConstructor")
final class RadarBlockView extends FrameLayout {

    final WeatherFragment owner;
    private MapFragment mapFragment;
    private WeatherLayer manifest;

    public RadarBlockView(final WeatherFragment owner, final Context context, final WeatherLayer manifest) {
        super(context);
        this.owner = owner;
        inflate(context, LayoutIds.frn_view_weather_radar_block, this);
        final CustomTextView title = (CustomTextView) findViewById(ViewIds.frn_text_title);
        title.setTextColor(manifest.getTextColor());
        this.manifest = manifest;
        // The context must be a BaseActivity whose layout holds the map fragment, otherwise the
        // cast throws ClassCastException.
        mapFragment = (MapFragment) ((BaseActivity) context).getSupportFragmentManager().findFragmentById(ViewIds.frn_fragment_map);
        mapFragment.applyConfiguration(buildMapConfiguration(), true);
        // The configuration is rebuilt at tap time, so the activity gets the location current
        // then, not the one from construction.
        findViewById(ViewIds.frn_view_cover).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = RadarMapActivity.createIntent(context, buildMapConfiguration());
                owner.startActivityForResult(intent, 100);
            }
        });
    }

    public void refreshMap() {
        mapFragment.applyConfiguration(buildMapConfiguration(), true);
    }

    /**
     * Takes the layer's map configuration and overwrites its zoom with the current location's map
     * altitude and its location with the current coordinates, both read from owner.settings on
     * every call.
     */
    final WsiConfiguration.MapConfiguration buildMapConfiguration() {
        WeatherLocation location = owner.settings.getCurrentLocation();
        WsiConfiguration.MapConfiguration config = manifest.getMapConfig();
        config.setZoom(location.getMapAltitude());
        config.setLocation(owner.settings.getCurrentCoordinates());
        return config;
    }

}
