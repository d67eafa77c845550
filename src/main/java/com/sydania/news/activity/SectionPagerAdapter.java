package com.sydania.news.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sydania.news.fragment.StoryListFragment;
import com.sydania.news.fragment.WebFragment;
import com.sydania.news.model.manifest.Section;

import java.util.ArrayList;
import java.util.List;

/**
 * View pager adapter.
 */
public class SectionPagerAdapter extends FragmentStatePagerAdapter {
    final FranklyNewsActivity activity;

    /**
     * The list of main sections.
     */
    private List<Section> sections = null;

    /**
     * @param activity The parent activity.
     * @param fm Fragment manager.
     */
    public SectionPagerAdapter(FranklyNewsActivity activity, FragmentManager fm) {
        super(fm);

        this.activity = activity;
    }

    /**
     * Applies new list of section, replacing current ones.
     * @param newSections The list of new sections.
     */
    public void setSections(List<Section> newSections) {
        sections = newSections;

        // Tell the adapter that previous view previews are
        // invalid and new ones should be generated.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // Before sections are set, the pager still has one page, which holds an empty Fragment.
        Section section = getSection(position);
        // The home page is always a story list.
        Fragment webPage = (section == null || position == 0) ? null : webPage(section);
        if (section == null) {
            fragment = new Fragment();
        } else if (webPage != null) {
            fragment = webPage;
        } else {
            StoryListFragment view;
            // Example: sections [A, B, C] with featured F give the Home page [F, B, C]; with no
            // featured section, [B, C]. The copy leaves the adapter's list unchanged.
            if (position == 0) {
                // We want featured section to be the
                // first item in the Home view.
                List<Section> homeSections = new ArrayList<>(sections);

                // Remove original first section.
                homeSections.remove(0);

                // Pass featured section to the first position.
                if (activity.featuredSection != null) {
                    homeSections.add(0, activity.featuredSection);
                }

                view = StoryListFragment.newInstance(homeSections);
            } else {
                view = StoryListFragment.newInstance(section);
            }

            // Subscribe to section click events.
            view.setListener(new SectionSelectListener(this));

            fragment = view;
        }

        return fragment;
    }

    /**
     * A section whose feed is a webView (type "html") shows that feed's page; for others null.
     */
    static Fragment webPage(Section section) {
        if (section.getFeeds().isEmpty() || !"html".equals(section.getFeeds().get(0).getType())) {
            return null;
        }
        Bundle args = new Bundle();
        args.putParcelable("section", section);
        args.putString("link", section.getFeeds().get(0).getName());
        Fragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // Never below 1, so the pager always has a page even without sections.
        return Math.max(sections == null ? 0 : sections.size(), 1);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE while no sections are set; otherwise the list index, which
        // SectionSelectListener uses to tell loaded sections from others.
        return sections == null ? POSITION_NONE : sections.indexOf(object);
    }

    /**
     * Returns a section by its position, if there are no sections returns null.
     * @param position The position of the section in the list.
     * @return The section or null if there is no section.
     */
    public Section getSection(int position) {
        // Once sections are set, the position must lie within the list.
        return sections == null ? null : sections.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Section section = sections == null ? null : sections.get(position);
        return section == null ? "" : section.getName();
    }
}
