/*
 * Builds the main screen from the app manifest: the ad manager, the toolbar, a drawer whose
 * section items start after the first section, feature items shown per manifest flag, and a tabbed
 * pager of sections. The inbox unread count comes through a local broadcast receiver, registered
 * in onCreate and unregistered in onDestroy. Stories open from push intents, the screen is rebuilt
 * on resume when the app holds a different manifest, and drawer choices go to pager pages or to
 * other screens.
 */
package com.sydania.news.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.resources.LayoutIds;
import com.app.resources.MenuIds;
import com.app.resources.ResourceIds;
import com.app.resources.ViewIds;
import com.sydania.news.App;
import com.sydania.news.ads.AdManager;
import com.sydania.news.model.manifest.ManifestParser;
import com.sydania.news.model.manifest.Section;
import com.sydania.news.model.manifest.WeatherConfig;
import com.sydania.news.model.manifest.WsiConfiguration;
import com.sydania.news.push.PushManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The main screen: a tab per top section of the manifest, each a story list, and a navigation
 * drawer with the home page, the sections and the other screens.
 */
public class FranklyNewsActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    static final String TAG = FranklyNewsActivity.class.getSimpleName();
    /**
     * -1 means no page has been selected yet, and currentPosition starts there.
     */
    static final int initialPosition = -1;

    ManifestParser appManifest;
    AdManager adManager;
    TabLayout tabLayout;
    ViewPager viewPager;
    SectionPagerAdapter pagerAdapter;
    Section featuredSection;
    MenuItem homeItem;
    /**
     * Only sections from index 1 on get drawer items, because the first section is reached through
     * the home item.
     */
    final Map<Section, MenuItem> sectionMenuItems = new HashMap<>();
    int currentPosition = initialPosition;
    boolean homeSelected;
    boolean initialized;
    private DrawerLayout drawerLayout;
    private TextView inboxCounter;
    /**
     * A missing count extra reads as 0, which hides the counter.
     */
    private final BroadcastReceiver unreadCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showUnreadCount(intent.getIntExtra("unread_count", 0));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appManifest = ((App) getApplication()).getManifest();
        // Without an ad behavior in the manifest, adManager stays null.
        if (appManifest.getAdBehavior() != null) {
            adManager = AdManager.getInstance(this, appManifest.getAdBehavior());
        }
        setContentView(LayoutIds.frn_activity_frankly_news);

        Toolbar toolbar = (Toolbar) findViewById(ViewIds.frn_toolbar);
        setSupportActionBar(toolbar);
        placeLogo((ImageView) findViewById(ViewIds.frn_image_logo));

        drawerLayout = (DrawerLayout) findViewById(ViewIds.frn_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                ResourceIds.frn_navigation_drawer_open, ResourceIds.frn_navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // A copy, so the menu and pager work on this list and not on the manifest's own.
        List<Section> sections = new ArrayList<>(appManifest.getSections());
        // The home page lists the first section's stories first.
        featuredSection = sections.isEmpty() ? null : sections.get(0);

        NavigationView navigationView = (NavigationView) findViewById(ViewIds.frn_nav_view);
        navigationView.inflateMenu(MenuIds.frn_activity_frankly_news_drawer_header);
        Menu menu = navigationView.getMenu();
        homeItem = menu.findItem(ViewIds.frn_nav_homepage);
        // Each item's id and order equal its index in the list, which is also its pager page; for
        // example, the third section gets id 2 and opens page 2.
        for (int i = 1; i < sections.size(); i++) {
            Section section = sections.get(i);
            MenuItem item = menu.add(ViewIds.frn_nav_menu_group_category, i, i, section.getName());
            item.setCheckable(true);
            sectionMenuItems.put(section, item);
        }
        // The footer items exist only after this inflate, so the visibility lookups below must
        // come after it.
        navigationView.inflateMenu(MenuIds.frn_activity_frankly_news_drawer_footer);
        menu.findItem(ViewIds.frn_nav_weather).setVisible(appManifest.isWeatherEnabled());
        menu.findItem(ViewIds.frn_nav_radar).setVisible(appManifest.isRadarMenuEnabled());
        menu.findItem(ViewIds.frn_nav_traffic).setVisible(appManifest.isNewTrafficUiEnabled());
        menu.findItem(ViewIds.frn_nav_search).setVisible(appManifest.isSearchEnabled());
        // The push check runs first, so isPushInboxEnabled is called only when a push behavior is
        // configured.
        menu.findItem(ViewIds.frn_nav_inbox).setVisible(appManifest.getPushBehavior() != null && appManifest.isPushInboxEnabled(this));
        // The counter view must exist before showUnreadCount runs, both on the next line and from
        // the receiver.
        inboxCounter = (TextView) menu.findItem(ViewIds.frn_nav_inbox).setActionView(LayoutIds.frn_menu_item_counter).getActionView();
        showUnreadCount(PushManager.getInstance(this).getUnreadCount());
        LocalBroadcastManager.getInstance(this).registerReceiver(unreadCountReceiver, new IntentFilter("push.UPDATE_UNREAD_COUNT"));
        navigationView.setNavigationItemSelectedListener(this);

        viewPager = (ViewPager) findViewById(ViewIds.frn_container);
        pagerAdapter = new SectionPagerAdapter(this, getSupportFragmentManager());
        pagerAdapter.setSections(sections);
        viewPager.setAdapter(pagerAdapter);
        TabPageChangeListener pageListener = new TabPageChangeListener(this);
        viewPager.addOnPageChangeListener(pageListener);
        tabLayout = (TabLayout) findViewById(ViewIds.frn_tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setVisibility(appManifest.isShowCategoryPager() ? android.view.View.VISIBLE : android.view.View.GONE);

        if (appManifest.getWeatherConfig() != null) {
            new WeatherForecastTask(this).execute();
        }

        initialized = true;
        if (!sections.isEmpty()) {
            // the pager reports no selection for its first page
            pageListener.onPageSelected(0);
        }
        // Only on a fresh start; after recreation, such as the one in onResume, the same intent
        // does not open its story again.
        if (savedInstanceState == null) {
            openPushStory(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent.
        setIntent(intent);
        openPushStory(intent);
    }

    /**
     * A tapped push notification reaches this screen through the launcher: its story opens.
     */
    private void openPushStory(Intent intent) {
        // Null when the intent carries no story, such as a plain launcher start, and then nothing
        // opens.
        String storyUrl = PushManager.extractUrl(intent);
        if (storyUrl != null) {
            startActivity(StoryActivity.createIntent(this, storyUrl));
        }
    }

    /**
     * The inbox's unread count on the drawer's Inbox item, hidden at none.
     */
    void showUnreadCount(int unreadCount) {
        // At zero the counter is hidden, though its text is still set to "0".
        inboxCounter.setText(String.valueOf(unreadCount));
        inboxCounter.setVisibility(unreadCount > 0 ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadCountReceiver);
        super.onDestroy();
    }

    /**
     * A manifest downloaded after this screen was built takes effect here: the screen is built
     * again from the reloaded one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        App app = (App) getApplication();
        // The flag is cleared first so each change is handled once, and the screen is recreated
        // only when the app holds a different manifest object, compared by reference.
        if (app.isManifestChanged()) {
            app.setManifestChanged(false);
            if (app.getManifest() != appManifest) {
                recreate();
            }
        }
    }

    /**
     * A section was brought on screen: the banner shows that section's ad target.
     */
    void showSection(Section section) {
        // A null section clears the ad target. Because of the inherited started flag, selections
        // made before start set the target without loading a banner.
        setAdTarget(section != null ? section.getAdTarget() : null);
        if (started) {
            reloadBanner();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == ViewIds.frn_nav_homepage) {
            homeSelected = true;
            // The home item maps to page 0 because the first section has no drawer item of its
            // own.
            viewPager.setCurrentItem(0);
        } else if (item.getGroupId() == ViewIds.frn_nav_menu_group_category) {
            initialized = true;
            // The item id is the section's index and pager page, as assigned in onCreate.
            viewPager.setCurrentItem(item.getItemId());
        } else if (id == ViewIds.frn_nav_search) {
            onSearchRequested();
        } else if (id == ViewIds.frn_nav_inbox) {
            open("InboxActivity");
        } else if (id == ViewIds.frn_nav_settings) {
            open("SettingsActivity");
        } else if (id == ViewIds.frn_nav_weather) {
            open("WeatherActivity");
        } else if (id == ViewIds.frn_nav_radar) {
            // the radar layer's map at the selected location, as the weather screen's radar block opens it
            WeatherConfig weather = appManifest.getWeatherConfig();
            // Reaching this needs a weather config with a radar layer and a current location. The
            // manifest's own map configuration is changed in place before it is passed on.
            WsiConfiguration.MapConfiguration config = weather.getRadarLayer().getMapConfig();
            config.setZoom(weather.getCurrentLocation().getMapAltitude());
            config.setLocation(weather.getCurrentCoordinates());
            startActivity(RadarMapActivity.createIntent(this, config));
        } else if (id == ViewIds.frn_nav_traffic) {
            open("TrafficMapActivity");
        }
        // Every choice closes the drawer and returns true, which shows the tapped item as
        // selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Opens another screen of this package by name, so this screen does not depend on them being
     * built.
     */
    private void open(String activityName) {
        // The name is resolved at run time against this class's package, so "SettingsActivity"
        // becomes that package plus ".SettingsActivity"; a screen that is absent fails only when
        // started, with ActivityNotFoundException.
        startActivity(new Intent().setClassName(this, getClass().getPackage().getName() + "." + activityName));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the screen only when the drawer is closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
