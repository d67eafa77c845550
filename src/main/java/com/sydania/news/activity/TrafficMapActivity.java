package com.sydania.news.activity;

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

/**
 * The traffic map: a map fragment set up from the manifest's traffic-map configuration, with
 * the logo toolbar and a banner.
 */
public final class TrafficMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.frn_activity_traffic_map);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.frn_toolbar);
        ImageView logo = (ImageView) toolbar.findViewById(ViewIds.frn_image_logo);
        setSupportActionBar(toolbar);
        placeLogo(logo);
        styleToolbar();

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(ViewIds.frn_layout_container, MapFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.logScreenAppear("map_traffic");
        BannerAdFactory.setAdTarget("map_traffic");
        LocationHelper.getInstance().connect(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.logScreenDisappear("map_traffic");
        LocationHelper.getInstance().disconnect(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!LocationHelper.getInstance().onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!LocationHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
