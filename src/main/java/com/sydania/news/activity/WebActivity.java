package com.sydania.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.app.resources.LayoutIds;
import com.app.resources.ViewIds;
import com.sydania.news.fragment.WebFragment;

/**
 * Shows a web page in the app (WebFragment) under a toolbar with the page's title, or with the
 * logo when showLogo is set.
 */
public class WebActivity extends BaseActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_SHOW_LOGO = "show_logo";

    public static Intent createIntent(Activity activity, String title, String url, boolean showLogo) {
        return new Intent(activity, WebActivity.class)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_SHOW_LOGO, showLogo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.frn_activity_web);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.frn_toolbar);
        setSupportActionBar(toolbar);
        styleToolbar();
        Intent intent = getIntent();
        if (intent.getBooleanExtra(EXTRA_SHOW_LOGO, false)) {
            placeLogo((ImageView) toolbar.findViewById(ViewIds.frn_image_logo));
        } else {
            setActionBarTitle(intent.getStringExtra(EXTRA_TITLE));
        }
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putString("link", intent.getStringExtra(EXTRA_URL));
            WebFragment fragment = new WebFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(ViewIds.frn_layout_container, fragment).commit();
        }
    }
}
