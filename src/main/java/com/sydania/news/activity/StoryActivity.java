package com.sydania.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.app.resources.LayoutIds;
import com.app.resources.ViewIds;
import com.sydania.news.App;
import com.sydania.news.ads.AdManager;
import com.sydania.news.model.manifest.ManifestConfig;
import com.sydania.news.model.manifest.Section;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows one story at a time; the user swipes through the stories of the list it was opened from,
 * and near the end the next page of the section's feed is loaded.
 */
public class StoryActivity extends BaseActivity {
    private static final String EXTRA_SECTION = "section";
    private static final String EXTRA_GUIDS = "guids";
    private static final String EXTRA_LINKS = "links";
    private static final String EXTRA_GUID = "guid";

    TabPagerAdapter tabAdapter;
    boolean isLoading;
    AdManager adManager;
    private Section section;

    /**
     * Opens the story guid among the given stories (guid to link, in list order) of the section.
     */
    public static Intent createIntent(Context context, Section section, Map<String, String> stories, String guid) {
        return new Intent(context, StoryActivity.class)
                .putExtra(EXTRA_SECTION, section)
                .putStringArrayListExtra(EXTRA_GUIDS, new ArrayList<>(stories.keySet()))
                .putStringArrayListExtra(EXTRA_LINKS, new ArrayList<>(stories.values()))
                .putExtra(EXTRA_GUID, guid);
    }

    /**
     * Opens a single story by its URL.
     */
    public static Intent createIntent(Context context, String storyUrl) {
        Map<String, String> stories = new LinkedHashMap<>();
        stories.put(storyUrl, storyUrl);
        return createIntent(context, null, stories, storyUrl);
    }

    public static Intent newIntent(Context context, String storyUrl) {
        return createIntent(context, storyUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ManifestConfig adConfig = ((App) getApplication()).getManifest().getAdBehavior();
        if (adConfig != null) {
            adManager = AdManager.getInstance(this, adConfig);
        }
        setContentView(LayoutIds.frn_activity_story);
        setSupportActionBar((Toolbar) findViewById(ViewIds.frn_toolbar));
        styleToolbar();
        placeLogo((ImageView) findViewById(ViewIds.frn_image_logo));

        Intent intent = getIntent();
        section = intent.getParcelableExtra(EXTRA_SECTION);
        ArrayList<String> guids = intent.getStringArrayListExtra(EXTRA_GUIDS);
        ArrayList<String> links = intent.getStringArrayListExtra(EXTRA_LINKS);
        Map<String, String> stories = new LinkedHashMap<>();
        for (int i = 0; i < guids.size(); i++) {
            stories.put(guids.get(i), links.get(i));
        }

        tabAdapter = new TabPagerAdapter(section, getSupportFragmentManager());
        tabAdapter.addEntries(stories);
        final ViewPager viewPager = (ViewPager) findViewById(ViewIds.frn_container);
        viewPager.setAdapter(tabAdapter);
        viewPager.setCurrentItem(Math.max(guids.indexOf(intent.getStringExtra(EXTRA_GUID)), 0));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // each story swiped to counts toward the article interstitial
                if (adManager != null) {
                    adManager.maybeShowInterstitial(0);
                }
                // the last story is on screen: fetch the section's next page
                if (section != null && !isLoading && position >= tabAdapter.getCount() - 1) {
                    new FeedLoadTask(StoryActivity.this, section, tabAdapter.getCount()).execute();
                }
            }
        });
    }
}
