/*
 * Lists rich push inbox messages from Urban Airship in a RecyclerView with sticky headers and
 * pull-to-refresh, and shows an empty-state text when there are none. onCreate wires the adapter,
 * layout manager and sticky-header listener, then gives the adapter category colours built from
 * the manifest's sections. While resumed, the activity listens to the inbox. A resume, a refresh
 * gesture and each inbox update all call loadBannerAd, which copies the inbox's current messages
 * into the adapter and stops the refresh spinner.
 */
package com.sydania.news.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.resources.ColorIds;
import com.app.resources.LayoutIds;
import com.app.resources.ViewIds;
import com.sydania.news.App;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.model.manifest.Section;
import com.sydania.news.widget.sticky.StickyHeaderListener;
import com.urbanairship.UAirship;

import java.util.List;
import java.util.Map;

public class InboxActivity extends BaseActivity {
    // Views
    private TextView emptyView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ViewGroup stickyHolder;

    // Adapter
    private InboxAdapter adapter;

    // UA classes
    private com.urbanairship.richpush.RichPushInbox inbox;
    private StickyHeaderListener stickyDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.frn_activity_inbox);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.frn_toolbar);
        setSupportActionBar(toolbar);
        styleToolbar();

        // Setup Views
        refreshLayout = (SwipeRefreshLayout) findViewById(ViewIds.frn_swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(ViewIds.frn_inbox_list);
        stickyHolder = (ViewGroup) findViewById(ViewIds.frn_inbox_sticky_holder);
        emptyView = (TextView) findViewById(ViewIds.frn_text_empty);

        adapter = new InboxAdapter(this);
        // The listener places headers into stickyHolder; it is used both as a scroll listener and,
        // through its observer, as a watcher of adapter data changes.
        stickyDecoration = new StickyHeaderListener(stickyHolder);

        // Setup recycler view
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(stickyDecoration);

        // Needed for sticky decoration
        adapter.registerAdapterDataObserver(stickyDecoration.getObserver());

        // Listen for refresh
        refreshLayout.setOnRefreshListener(refreshListener);
        inbox = UAirship.shared().getInbox();

        List<Section> sections = ((App) getApplication()).getManifest().getSections();
        // The adapter gets the name-to-colour map together with a default category text colour
        // read from resources.
        adapter.setCategoryColors(buildCategoryColors(sections),
                getResources().getColor(ColorIds.frn_inbox_category_text_default_color));
    }

    /**
     * Constructs a map of the category colors for the inbox
     *
     * @param sections the list of sections
     * @return the map of section names to color
     */
    private static Map<String, Integer> buildCategoryColors(List<Section> sections) {
        // Each section name maps to its getHighlightColor() value, or to getBackgroundColor() when that is
        // null. A later section with the same name overwrites an earlier one.
        Map<String, Integer> colors = new org.apache.commons.collections4.map.CaseInsensitiveMap<>();

        // The map ignores case in its keys, so section names that differ only in case count as the
        // same name here.
        for(Section section : sections) {
            Integer color = section.getHighlightColor();

            // When both the highlight and the background colour are null, the name is stored with
            // a null value.
            if(color == null) {
                color = section.getBackgroundColor();
            }

            colors.put(section.getName(), color);
        }

        return colors;
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.logScreenAppear("message_inbox");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adding the listener here and removing it in onPause means updates only reach the list
        // while it is visible; the loadBannerAd call then picks up anything that changed while the
        // activity was paused.
        inbox.addListener(inboxListener);
        loadBannerAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        inbox.removeListener(inboxListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.logScreenDisappear("message_inbox");
    }

    final void loadBannerAd() {
        List<com.urbanairship.richpush.RichPushMessage> messages = inbox.getMessages();

        // When the inbox is empty the adapter is not given a new list; only the empty view's
        // visibility changes.
        if(messages.size() > 0) {
            adapter.setMessages(messages);
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // Runs on every path, so a spinner started by a swipe always stops; the call has no
        // visible effect when no refresh is in progress.
        refreshLayout.setRefreshing(false);
    }

    /**
     * A pull-to-refresh re-reads the inbox's messages through loadBannerAd.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadBannerAd();
        }
    };

    /**
     * Registered only between onResume and onPause, so inbox changes update the list while the
     * screen is shown.
     */
    private com.urbanairship.richpush.RichPushInbox.Listener inboxListener = new com.urbanairship.richpush.RichPushInbox.Listener() {
        @Override
        public void onInboxUpdated() {
            loadBannerAd();
        }
    };
}
