/*
 * Supplies the view pager's pages from the section list given to setSections, which also tells the
 * pager to rebuild. Each page is the web page fragment that SectionPagerAdapter.webPage returns
 * for its section, or else a story list. Taps on a story list's sections are logged and may open a
 * new SingleSectionActivity for the pager's current section. Until sections are set, the adapter
 * reports one page, and that page is an empty Fragment.
 */
package com.sydania.news.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.sydania.news.analytics.Analytics;
import com.sydania.news.fragment.SectionSelectionListener;
import com.sydania.news.fragment.StoryListFragment;
import com.sydania.news.model.manifest.Section;

import java.util.List;

/**
 * The {@link android.support.v4.view.PagerAdapter} that will provide
 * fragments for each of the sections. We use a {@link android.support.v4.app.FragmentStatePagerAdapter}
 * derivative, which will destroy and re-create fragments as needed, saving and restoring their
 * state in the process.
 */
public class SingleSectionPagerAdapter extends FragmentStatePagerAdapter {

    private List<Section> sections = null;
    final SingleSectionActivity activity;

    public SingleSectionPagerAdapter(SingleSectionActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {

        Section section = getSection(position);

        if (section == null)
            return new Fragment();

        Fragment webPage = SectionPagerAdapter.webPage(section);
        if (webPage != null)
            return webPage;

        StoryListFragment fragment = StoryListFragment.newInstance(section);

        /*
         * Listen for section selection messages
         */
        fragment.setListener(new SectionSelectionListener() {

            /**
             * Notification that a section was selected
             */
            @Override
            public void onSectionSelected(Section section) {

                /*
                 * Track user selection
                 */
                Analytics.logSelectCategory("category_bar", section.getName(), "tap");

                // The current section is read through the activity's sectionAdapter and viewPager,
                // not through this adapter's own list.
                Section current = activity.sectionAdapter.getSection(activity.viewPager.getCurrentItem());

                // A new activity opens only when the current section has subsections; otherwise
                // the tap is only logged.
                if (current.getSubsections().size() > 0) {

                    Intent intent = SingleSectionActivity.createIntent(activity, current, section);
                    activity.startActivity(intent);
                }
            }
        });

        return fragment;
    }

    @Override
    public int getCount() {
        int size = (sections == null) ? 0 : sections.size();
        // The count is at least one, so with no sections the pager still shows the empty
        // placeholder page.
        size = Math.max(size, 1);
        return size;
    }

    @Override
    public int getItemPosition(Object object) {
        // With no sections, every page reports POSITION_NONE, so notifyDataSetChanged drops and
        // recreates all of them.
        int index = (sections == null) ? PagerAdapter.POSITION_NONE : sections.indexOf(object);
        return index;
    }

    public Section getSection(int position) {
        Section section = (sections == null) ? null : sections.get(position);
        return section;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Section section = (sections == null) ? null : sections.get(position);
        // A null entry gets an empty title instead of failing on getName.
        return (section == null) ? "" : section.getName();
    }
}
