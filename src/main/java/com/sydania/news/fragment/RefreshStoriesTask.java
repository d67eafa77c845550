/*
 * Handles pull-to-refresh results by pushing each delivered section's stories into the host
 * fragment's adapter. With one section the list is replaced, or an empty-feed message is shown
 * when nothing is listed. With several sections, the first non-empty result seen while the host's
 * refreshRequested flag is false clears the adapter and sets the flag, and later results are added
 * per section. Every delivery ends by stopping the swipe-refresh spinner.
 */
package com.sydania.news.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.app.resources.ResourceIds;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.rss.model.FeedItem;
import com.sydania.news.model.manifest.Section;

import java.util.List;

final class RefreshStoriesTask extends StoriesLoadTask {

  private final boolean multiSection;

  public RefreshStoriesTask(StoryListFragment host, List sections) {
    // A refresh always asks for page 0 with caching allowed.
    super(host, sections, 0, true);
    multiSection = sections.size() > 1;
  }

  @Override
  protected void onStoriesLoaded(Section section, List<FeedItem> items) {
    if (items != null) {
      host.messageView.setVisibility(View.GONE);

      boolean isBreaking = section.isBreaking();

      if (isBreaking) {
        Analytics.logLoadBreakingNewsTotal("pull_to_refresh", items.size());
      }

      int itemCount = items.size();

      if (!multiSection) {
        if (itemCount > 0) {
          host.adapter.setStories(items);
          host.messageView.setVisibility(View.GONE);
        } else if (host.adapter.getItemCount() == 0) {
          host.messageView.setText(ResourceIds.frn_message_empty_feed);
          host.messageView.setVisibility(View.VISIBLE);
        }
        host.adapter.notifyDataSetChanged();
      } else if (itemCount > 0) {
        if (!host.refreshRequested) {
          host.refreshRequested = true;
          host.adapter.clearStories();
        }

        // Breaking-section stories replace the whole list instead of being filed under their
        // section.
        if (isBreaking) {
          host.adapter.setStories(items);
        } else {
          host.adapter.setSectionStories(section, items);
        }
        host.adapter.notifyDataSetChanged();
      }
    } else if (!multiSection) {
      FragmentActivity activity = host.getActivity();
      if (activity != null && host.isAdded()) {
        Toast.makeText(activity, ResourceIds.frn_toast_feed_refresh_failed, Toast.LENGTH_SHORT)
            .show();
      }
    }
    host.swipeRefresh.setRefreshing(false);
  }
}
