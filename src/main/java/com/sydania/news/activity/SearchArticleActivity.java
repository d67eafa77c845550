/*
 * Runs article searches from a SearchView, shows results through SearchResultAdapter with loading
 * and empty views, and hides the banner while the keyboard is open. Queries arrive as
 * ACTION_SEARCH intents, both when the activity is created and through onNewIntent. Each query
 * starts a search and is logged. pendingSearch keeps the state of the last search, so its
 * interaction event is logged exactly once: when the next search replaces it or when the activity
 * is destroyed.
 */
package com.sydania.news.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.app.resources.LayoutIds;
import com.app.resources.ViewIds;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.support.KeyboardListener;
import com.sydania.news.support.KeyboardVisibilityListener;

/**
 * Handles article searches
 */
public class SearchArticleActivity extends BaseActivity {
    static final String TAG = SearchArticleActivity.class.getSimpleName();

    // Views
    private SearchView searchView;
    private RecyclerView resultsView;
    private SearchResultAdapter searchAdapter;

    // Interaction state of the last search, logged when replaced or on destroy
    Boolean pendingSearch = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.frn_activity_search_article);
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.frn_toolbar);
        setSupportActionBar(toolbar);
        styleToolbar();

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView = (SearchView) findViewById(ViewIds.frn_search_view);
        // Ties the view to this activity's searchable configuration, so submitted queries come
        // back as ACTION_SEARCH intents.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);

        TextView emptyView = (TextView) findViewById(ViewIds.frn_search_message);
        View loadingView = findViewById(ViewIds.frn_loading_view);
        resultsView = (RecyclerView) findViewById(ViewIds.frn_search_results_view);
        resultsView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SearchResultAdapter(this, this);
        searchAdapter.setLoadingIndicator(loadingView);
        searchAdapter.setEmptyView(emptyView);
        resultsView.setAdapter(searchAdapter);

        // The launching intent may already carry a query, so it is handled once the adapter is
        // ready.
        handleIntent(getIntent());

        new KeyboardVisibilityListener(findViewById(ViewIds.root))
                .addListener(new KeyboardListener() {
                    @Override
                    public void onKeyboardShown(int height) {
                        setBannerVisible(false);
                    }

                    @Override
                    public void onKeyboardHidden() {
                        setBannerVisible(true);
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent return the latest search intent rather than the one the
        // activity was created with.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logScreenAppear("search");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.logScreenDisappear("search");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logs the last search's interaction state; no event is logged if no search was ever made.
        if(pendingSearch != null) {
            Analytics.logInteractSearch(pendingSearch);
        }
    }

    private void handleIntent(Intent intent) {
        if(Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // "query" is the key SearchManager uses for the submitted search text.
            String query = intent.getStringExtra("query");
            performSearch(query);
        }
    }

    /**
     * Example: a first search logs only the entry because pendingSearch is null; a second search
     * logs its entry and then false for the first; destroying the activity logs false for the
     * second.
     */
    private void performSearch(final String query) {
        searchAdapter.search(query);

        Analytics.logEnterSearch(query);
        if(pendingSearch != null) {
            Analytics.logInteractSearch(pendingSearch);
        }

        pendingSearch = false;
    }
}
