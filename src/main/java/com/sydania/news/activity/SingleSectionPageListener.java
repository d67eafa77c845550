/*
 * Reacts to page changes in the section pager: it logs the screen, may show an interstitial ad on
 * a real page change, records the new position, and then logs and reports the selected tab.
 */
package com.sydania.news.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.sydania.news.analytics.Analytics;

class SingleSectionPageListener extends ViewPager.SimpleOnPageChangeListener {

    final SingleSectionActivity activity;

    SingleSectionPageListener(SingleSectionActivity singleSectionActivity) {
        this.activity = singleSectionActivity;
    }

    @Override
    public void onPageSelected(int position) {
        Analytics.logScreenAppear("category");

        if (activity.adManager != null) {
            // Only when leaving a page that was selected before.
            if (activity.currentPosition != position && activity.currentPosition != SingleSectionActivity.UNSET_POSITION) {
                activity.adManager.maybeShowInterstitial(1);
            }
        }

        // The position is saved after the check so that the next call compares against this page.
        activity.currentPosition = position;

        // Pages beyond the tab count are not logged and do not trigger onSectionSelected.
        if (position < activity.tabLayout.getTabCount()) {
            TabLayout.Tab tab = activity.tabLayout.getTabAt(position);
            // A tab without text is not logged, but onSectionSelected still runs.
            if (tab != null && tab.getText() != null) {
                String tabName = tab.getText().toString();
                Analytics.logViewCategory(activity.section.getId(), tabName);
            }

            activity.onSectionSelected(activity.section);
        }
    }
}
