/*
 * Keeps the main activity in step with the selected pager page. It may show an interstitial ad,
 * logs screen and category analytics, checks the matching menu item and shows the section. It
 * reads and then clears the activity's homeSelected and initialized flags, which suppress the
 * header swipe-or-tap event when the change came from the home item or a section tap.
 */
package com.sydania.news.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.sydania.news.analytics.Analytics;
import com.sydania.news.model.manifest.Section;

class TabPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final FranklyNewsActivity activity;

    TabPageChangeListener(FranklyNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int pos) {
        // The interstitial appears only on a real page change, and not while currentPosition still
        // holds initialPosition.
        if ((activity.adManager != null) && (activity.currentPosition != pos) && (activity.currentPosition != FranklyNewsActivity.initialPosition)) {
            activity.adManager.maybeShowInterstitial(1);
        }

        // Compared before currentPosition is overwritten below, so selecting the same page again
        // logs only the appear event.
        if (activity.currentPosition != pos) {
            Analytics.logScreenDisappear("category");
        }
        activity.currentPosition = pos;
        Analytics.logScreenAppear("category");

        // Positions past the tab count skip the menu, analytics and showSection.
        if (pos < activity.tabLayout.getTabCount()) {
            Section section = activity.pagerAdapter.getSection(pos);

            MenuItem selectedItem;
            if (pos == 0) {
                // Home selected
                selectedItem = activity.homeItem;
            } else {
                // Other section selected
                selectedItem = activity.sectionMenuItems.get(section);
            }

            if (selectedItem != null) selectedItem.setChecked(true);

            TabLayout.Tab tab = activity.tabLayout.getTabAt(pos);
            if ((tab != null) && (tab.getText() != null)) {
                String title = tab.getText().toString();

                Analytics.logViewCategoryDefault(title);

                if (!activity.homeSelected && !activity.initialized) {
                    Analytics.logSelectCategory("header", title, "swipe_or_tap");
                }

                if (activity.homeSelected) {
                    activity.homeSelected = false;
                }

                if (activity.initialized) {
                    activity.initialized = false;
                }

                // sectionChanged is true only on page 0, which reports "home"; every other page
                // reports "category".
                boolean sectionChanged = pos == 0;
                activity.trackBannerEvent(sectionChanged ? "home" : "category");
            }

            activity.showSection(section);
        }
    }
}
