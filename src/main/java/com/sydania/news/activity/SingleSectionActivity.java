package com.sydania.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.app.resources.LayoutIds;
import com.app.resources.ViewIds;
import com.sydania.news.App;
import com.sydania.news.ads.AdManager;
import com.sydania.news.model.manifest.ManifestConfig;
import com.sydania.news.model.manifest.Section;
import com.sydania.news.model.response.ResponseBundle;

/**
 * A section with subsections on its own screen: a tab and a story list per subsection, opened on
 * the one that was tapped.
 */
public class SingleSectionActivity extends BaseActivity {
    static final String TAG = SingleSectionActivity.class.getSimpleName();
    static final int UNSET_POSITION = -1;
    private static final String EXTRA_SECTION = "section";
    private static final String EXTRA_SELECTED = "selected_section";

    Section section;
    AdManager adManager;
    SingleSectionPagerAdapter sectionAdapter;
    ViewPager viewPager;
    TabLayout tabLayout;
    int currentPosition = UNSET_POSITION;

    public static Intent createIntent(Context context, Section section, Section selected) {
        return new Intent(context, SingleSectionActivity.class)
                .putExtra(EXTRA_SECTION, section)
                .putExtra(EXTRA_SELECTED, selected);
    }

    public static Intent newIntent(Context context, Section section, Section selected) {
        return createIntent(context, section, selected);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ManifestConfig adConfig = ((App) getApplication()).getManifest().getAdBehavior();
        if (adConfig != null) {
            adManager = AdManager.getInstance(this, adConfig);
        }
        setContentView(LayoutIds.frn_activity_single_section);
        setSupportActionBar((Toolbar) findViewById(ViewIds.frn_toolbar));
        styleToolbar();

        section = getIntent().getParcelableExtra(EXTRA_SECTION);
        Section selected = getIntent().getParcelableExtra(EXTRA_SELECTED);
        setActionBarTitle(section.getName());

        viewPager = (ViewPager) findViewById(ViewIds.frn_container);
        sectionAdapter = new SingleSectionPagerAdapter(this, getSupportFragmentManager());
        sectionAdapter.setSections(section.getSubsections());
        viewPager.setAdapter(sectionAdapter);
        tabLayout = (TabLayout) findViewById(ViewIds.frn_tabs);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(Math.max(section.getSubsections().indexOf(selected), 0), false);
        SingleSectionPageListener pageListener = new SingleSectionPageListener(this);
        viewPager.addOnPageChangeListener(pageListener);
        // the pager reports no selection for the page it opens on
        pageListener.onPageSelected(viewPager.getCurrentItem());
        if (((App) getApplication()).getManifest().getWeatherConfig() != null) {
            new WeatherLoadTask(this).execute();
        }
    }

    static void showForecast(SingleSectionActivity activity, ResponseBundle response) {
        activity.updateWeather(response);
    }

    /**
     * The banner shows the section's ad target.
     */
    void onSectionSelected(Section section) {
        setAdTarget(section.getAdTarget());
        if (started) {
            reloadBanner();
        }
    }
}
