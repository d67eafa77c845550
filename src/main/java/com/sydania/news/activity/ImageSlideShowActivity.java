/*
 * Shows a pager of slideshow items passed in through an intent, keeps a "position of total"
 * counter in step with the selected page, and returns the page index to the caller when it closes.
 * createIntent packs the items, section title and starting page as extras. onCreate reads them
 * back, hands the items to the SlideshowView, jumps to the start page and attaches a listener that
 * updates the counter and logs each swipe. finish puts the pager's current index into the result.
 */
package com.sydania.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds;
import com.app.resources.ViewIds;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.widget.CustomTextView;
import com.sydania.news.widget.SlideshowView;

import java.util.ArrayList;
import java.util.List;

public final class ImageSlideShowActivity extends Activity {
    private SlideshowView slideshowView;
    private CustomTextView counterView;

    /**
     * The list is copied into an ArrayList because putParcelableArrayListExtra takes that type; i
     * is the zero-based page to open on.
     */
    public static Intent createIntent(Context context, String sectionTitle, List<SlideshowView.Item> list, int i) {
        return (new Intent(context, ImageSlideShowActivity.class)).putParcelableArrayListExtra("items", new ArrayList(list)).putExtra("section_title", sectionTitle).putExtra("init_page", i);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutIds.frn_activity_image_slide_show);
        slideshowView = (SlideshowView) findViewById(ViewIds.frn_view_image_slide_show);
        Intent intent = getIntent();
        java.util.List<SlideshowView.Item> list = intent.getParcelableArrayListExtra("items");
        slideshowView.setItems(list, true, true);
        final String sectionTitle = intent.getStringExtra("section_title");
        int initPage = intent.getIntExtra("init_page", 0);
        ViewPager pager = slideshowView.getPager();
        // Page 0 is already the pager's current item, so only a later start page needs setting.
        if (initPage > 0) {
            pager.setCurrentItem(initPage);
        }
        final int total = list.size();
        final java.util.List<SlideshowView.Item> items = list;
        counterView = (CustomTextView) findViewById(ViewIds.frn_text_counter);
        // The counter is one-based: with initPage 2 and 5 items it shows position 3 of total 5.
        updateCounter(initPage + 1, total);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCounter(position + 1, total);
                // The item's URL is percent-decoded before it is logged as the selected image.
                String str = Uri.decode(items.get(position).getUrl());
                Analytics.logSelectImage("slideshow", sectionTitle, str, "swipe");
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPx) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }
        });
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("current_page_index", slideshowView.getPager().getCurrentItem());
        // -1 is the value of Activity.RESULT_OK; the index is returned however the activity is
        // closed, since every close path goes through finish.
        setResult(-1, intent);
        super.finish();
    }

    /**
     * position is expected to be one-based; position and total fill the arguments of the counter
     * string resource.
     */
    void updateCounter(int position, int total) {
        counterView.setText(getString(ResourceIds.frn_counter, new Object[]{position, total}));
    }
}
