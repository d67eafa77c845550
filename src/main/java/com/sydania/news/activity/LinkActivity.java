/*
 * Shows a single link in a LinkFragment below the app's styled toolbar; createIntent stores the
 * link under "arg_link", and onCreate copies it into the fragment's arguments.
 */
package com.sydania.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.app.resources.LayoutIds;
import com.app.resources.ViewIds;
import com.sydania.news.fragment.LinkFragment;

/**
 * Display contents of a link
 */
public final class LinkActivity extends BaseActivity {
    public static Intent createIntent(Context context, String link) {
        return new Intent(context, LinkActivity.class)
                .putExtra("arg_link", link);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.frn_activity_link);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.frn_toolbar);
        ImageView logo = (ImageView) toolbar.findViewById(ViewIds.frn_image_logo);
        setSupportActionBar(toolbar);
        placeLogo(logo);
        styleToolbar();

        Intent intent = getIntent();
        Bundle args = new Bundle();

        LinkFragment fragment = new LinkFragment();
        String link = intent.getStringExtra("arg_link");

        // The fragment gets the link under "link", isDefault set to true and an explicit null
        // type.
        args.putBoolean("isDefault", true);
        args.putString("link", link);
        args.putString("type", null);
        fragment.setArguments(args);
        // The fragment is added to the frn_layout_container view that the layout set just above
        // provides.
        getSupportFragmentManager().beginTransaction().add(ViewIds.frn_layout_container, fragment).commit();
    }
}
