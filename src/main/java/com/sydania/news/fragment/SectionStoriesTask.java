/*
 * Loads one page of stories for one or several sections, showing the progress bar and disabling
 * swipe-to-refresh while it runs. Single-section and breaking-section results replace the list on
 * page 0 and append on later pages. Other sections in a multi-section load are stored under their
 * own section. Breaking sections also log each article and the total count to analytics. The
 * progress bar and swipe state are restored per branch as described below.
 */
package com.sydania.news.fragment;

import android.view.View;

import com.app.resources.ResourceIds;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.rss.model.ArticleItem;
import com.sydania.news.rss.model.Enclosure;
import com.sydania.news.rss.model.FeedItem;
import com.sydania.news.rss.model.ItemType;
import com.sydania.news.model.manifest.Section;

import java.util.List;

class SectionStoriesTask extends StoriesLoadTask {

  private final boolean multiSection;

  public SectionStoriesTask(StoryListFragment host, List sections, int pageIndex) {
    // allowCache is true only for pages after the first, so page 0 is fetched with caching off.
    super(host, sections, pageIndex, pageIndex > 0);
    multiSection = sections.size() > 1;
  }

  public SectionStoriesTask(StoryListFragment host, Section section, int pageIndex) {
    super(host, section, pageIndex, pageIndex > 0);
    // A lone section always takes the replace-or-append path.
    multiSection = false;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    host.messageView.setVisibility(View.GONE);
    host.progressBar.setVisibility(View.VISIBLE);
    host.swipeRefresh.setEnabled(false);
  }

  @Override
  protected void onStoriesLoaded(Section section, List<FeedItem> items) {
    if (items != null) {
      boolean isBreaking = section.isBreaking();
      int itemCount = items.size();

      // Only articles in a breaking section are tracked, each with its list index, and index 0 is
      // reported as the hero.
      for (int i = 0; i < itemCount; i++) {
        FeedItem story = items.get(i);
        if (isBreaking && story.getType().equals(ItemType.ARTICLE)) {
          trackStoryShown((ArticleItem) story, i);
        }
      }

      if (isBreaking) {
        Analytics.logLoadBreakingNewsTotal("regular", items.size());
      }

      // Later pages append and page 0 replaces, so an appended page never clears earlier stories.
      if (!multiSection || isBreaking) {
        if (pageIndex > 0) {
          host.adapter.appendStories(items);
          host.progressBar.setVisibility(View.GONE);
          host.swipeRefresh.setEnabled(true);
        } else {
          if (itemCount > 0) {
            host.adapter.setStories(items);
            host.progressBar.setVisibility(View.GONE);
            host.swipeRefresh.setEnabled(true);
          } else if (host.adapter.getItemCount() == 0 && !isBreaking) {
            host.messageView.setText(ResourceIds.frn_message_empty_feed);
            host.messageView.setVisibility(View.VISIBLE);
            host.progressBar.setVisibility(View.GONE);
            host.swipeRefresh.setEnabled(true);
          } else if (!multiSection) {
            host.progressBar.setVisibility(View.GONE);
            host.swipeRefresh.setEnabled(true);
          }
        }
      } else {
        // multi section regular story load
        if (itemCount > 0) {
          // Empty sections in a multi-section load are skipped, leaving loading state to the
          // sections that have stories.
          host.adapter.setSectionStories(section, items);
          host.messageView.setVisibility(View.GONE);
          host.progressBar.setVisibility(View.GONE);
          host.swipeRefresh.setEnabled(true);
        }
      }
      host.adapter.notifyDataSetChanged();
    } else {
      // For a null result, the load-failed message needs an empty list and a non-breaking section.
      // A null breaking section with an empty list changes nothing.
      if (host.adapter.getItemCount() == 0 && !section.isBreaking()) {
        host.messageView.setText(ResourceIds.frn_error_feed_load_failed);
        host.messageView.setVisibility(View.VISIBLE);
        host.progressBar.setVisibility(View.GONE);
        host.swipeRefresh.setEnabled(true);
      } else if (host.adapter.getItemCount() > 0) {
        host.progressBar.setVisibility(View.GONE);
        host.swipeRefresh.setEnabled(true);
      }
    }
  }

  private void trackStoryShown(ArticleItem story, int index) {
    // An article counts as title_image only when its enclosure has a URL. For example, index 2
    // with no enclosure logs (regular, title, 2, name).
    String position = index == 0 ? "hero" : "regular";

    Enclosure enclosure = story.getEnclosure();
    boolean hasImage = enclosure != null && enclosure.getUrl() != null;

    String type = hasImage ? "title_image" : "title";
    String name = Analytics.displayNameOrUnknown(story);

    Analytics.logLoadBreakingNewsItem(position, type, index, name);
  }
}
