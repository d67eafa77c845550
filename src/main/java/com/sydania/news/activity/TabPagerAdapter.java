package com.sydania.news.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sydania.news.fragment.StoryDetailFragment;
import com.sydania.news.model.manifest.Section;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The {@link android.support.v4.view.PagerAdapter} that will provide
 * fragments for each of the tabs. We use a {@link android.support.v4.app.FragmentStatePagerAdapter}
 * derivative, which will destroy and re-create fragments as needed, saving and restoring their
 * state in the process.
 */
class TabPagerAdapter extends FragmentStatePagerAdapter {

    private final Section section;
    private final List<String> titles = new ArrayList<>();
    /**
     * titles holds the page order, and titleMap maps each key to its story url. The page count
     * follows the distinct keys in titleMap.
     */
    private final Map<String, String> titleMap = new LinkedHashMap<>();

    public TabPagerAdapter(Section section, FragmentManager fm) {
        super(fm);
        this.section = section;
    }

    /**
     * Enqueue tab titles
     */
    public void setTitles(String[] titles) {

        this.titleMap.clear();
        this.titles.clear();

        // Each title maps to itself, so StoryDetailFragment receives the title as its url.
        for (String title : titles) {
            if (!titleMap.containsKey(title)) {
                this.titles.add(title);
            }
            titleMap.put(title, title);
        }

        notifyDataSetChanged();
    }

    /**
     * Replace the tab item titles and links
     */
    public void replaceEntries(Map<String, String> entries) {

        // Both collections are cleared before adding, so the adapter notifies once and holds only
        // the new entries.
        titles.clear();
        titleMap.clear();
        addEntries(entries);
    }

    /**
     * Enqueue tab item titles and links
     */
    public void addEntries(Map<String, String> entries) {

        // Keys are appended in the map's iteration order. A key already in titleMap keeps its
        // position and gets its url replaced.
        for (String key : entries.keySet()) {
            if (!titleMap.containsKey(key)) {
                titles.add(key);
            }
        }
        titleMap.putAll(entries);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titleMap.size();
    }

    @Override
    public Fragment getItem(int position) {

        String key = titles.get(position);
        String url = titleMap.get(key);

        return StoryDetailFragment.newInstance(url, section, key);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = titles.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    public String getTitle(int position) {
        return titles.get(position);
    }
}
