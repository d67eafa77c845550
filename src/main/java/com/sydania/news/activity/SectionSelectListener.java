/*
 * Handles section taps from the story lists built by SectionPagerAdapter. It sets the activity's
 * initialized flag, which makes TabPageChangeListener skip its swipe-or-tap event and then clear
 * the flag. It logs the tap, then either jumps to the section's page or opens
 * SingleSectionActivity.
 */
package com.sydania.news.activity;

import android.content.Intent;

import com.sydania.news.analytics.Analytics;
import com.sydania.news.fragment.SectionSelectionListener;
import com.sydania.news.model.manifest.Section;

class SectionSelectListener implements SectionSelectionListener {
    final SectionPagerAdapter adapter;

    SectionSelectListener(SectionPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSectionSelected(Section section){
        adapter.activity.initialized = true;
        Analytics.logSelectCategory("category_bar", section.getName(), "tap");

        // The result is negative both when the section is not a page (indexOf gives -1) and when
        // no sections are set (POSITION_NONE).
        int pos = adapter.activity.pagerAdapter.getItemPosition(section);
        if (pos >= 0) {
            // Section loaded, switch page
            adapter.activity.viewPager.setCurrentItem(pos, false);
        } else {
            // Section not loaded, push section stories activity
            Section mainSection = adapter.activity.pagerAdapter.getSection(adapter.activity.viewPager.getCurrentItem());
            if (mainSection.getSubsections().size() > 0) {
                Intent intent = SingleSectionActivity.newIntent(adapter.activity, mainSection, section);
                adapter.activity.startActivity(intent);
            }
        }
    }
}
