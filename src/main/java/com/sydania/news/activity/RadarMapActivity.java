/*
 * Shows a radar map whose settings come from a MapConfiguration parcelled into the launching
 * intent. onCreate reads the configuration before inflating the layout, uses it to decide banner
 * suppression, and finds the map fragment that the layout declares. The configuration is applied
 * to that fragment in onPostCreate. The location helper is connected between onStart and onStop,
 * and activity and permission results go to it first.
 */
package com.sydania.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.app.resources.LayoutIds;
import com.app.resources.ViewIds;
import com.sydania.news.ads.banner.BannerAdFactory;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.fragment.MapFragment;
import com.sydania.news.location.LocationHelper;
import com.sydania.news.model.manifest.WsiConfiguration.MapConfiguration;

/**
 * Display a radar map
 */
public final class RadarMapActivity extends BaseActivity {
    private MapConfiguration mapConfiguration;
    private MapFragment mapFragment;

    public static Intent createIntent(Context context, MapConfiguration configuration) {
        return new Intent(context, RadarMapActivity.class)
                .putExtra("radar_map_configuration", configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        // The intent must come from createIntent; without the extra this is null and the next line
        // throws.
        mapConfiguration = i.getParcelableExtra("radar_map_configuration");

        // Done before setContentView, so the banner suppression flag is already set when the
        // layout is attached.
        setBannerSuppressed(mapConfiguration.getVisible());

        // Finish setting up the UI
        setContentView(LayoutIds.frn_activity_radar_map);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.frn_toolbar);
        ImageView logo = (ImageView) toolbar.findViewById(ViewIds.frn_image_logo);
        setSupportActionBar(toolbar);
        placeLogo(logo);
        styleToolbar();

        // The fragment is declared in the layout, so it is looked up by id rather than added in a
        // transaction.
        mapFragment =
                (MapFragment) getSupportFragmentManager().findFragmentById(ViewIds.frn_fragment_map);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // onPostCreate runs after onStart, once the layout fragment has been created, so the
        // configuration is applied to a live fragment; false is passed as the second argument.
        mapFragment.applyConfiguration(mapConfiguration, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.logScreenAppear("map_radar");
        // The banner ad target is set on every start, so returning to this screen targets it
        // again.
        BannerAdFactory.setAdTarget("map_radar");
        LocationHelper.getInstance().connect(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.logScreenDisappear("map_radar");
        LocationHelper.getInstance().disconnect(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper returns true when it handled the result; only results it does not handle go
        // to the default handling.
        if(!LocationHelper.getInstance().onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results follow the same rule: the helper sees them first and the default
        // handler gets the rest.
        if (!LocationHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
