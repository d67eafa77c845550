/*
 * Background loader that starts a StoryRepository fetch for every section at once, then waits on
 * the futures in list order. As each fetch completes, it publishes that section's stories to the
 * UI thread. There the stories of a section with an enabled feed are flagged as slideshows before
 * the subclass's onStoriesLoaded runs, once per delivered section. A section whose fetch throws is
 * only logged, so subclasses get no callback for it.
 */
package com.sydania.news.fragment;

import android.os.AsyncTask;
import android.support.v4.util.Pair;
import android.util.Log;

import com.sydania.news.rss.model.FeedItem;
import com.sydania.news.feed2.StoryRepository;
import com.sydania.news.model.manifest.Section;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

abstract class StoriesLoadTask extends AsyncTask<Void, Pair<Section, List<FeedItem>>, Void> {
  final StoryListFragment host;
  protected final List<Section> sections;
  protected final int pageIndex;
  protected final boolean allowCache;

  protected StoriesLoadTask(StoryListFragment fragment, List sections, int pageIndex, boolean allowCache) {
    host = fragment;
    this.sections = sections;
    this.pageIndex = pageIndex;
    this.allowCache = allowCache;
  }

  protected StoriesLoadTask(StoryListFragment fragment, Section section, int pageIndex, boolean allowCache) {
    // One-element list, so sections.size() is 1 and the task runs in single-section mode.
    this(fragment, Collections.singletonList(section), pageIndex, allowCache);
  }

  @Override
  protected Void doInBackground(Void... voids) {
    List<Pair<Section, Future<List<FeedItem>>>> results = new ArrayList<>();
    boolean multipleSections = sections.size() > 1;

    for (Section section : sections) {
      // With several sections each one uses its homepage item count, while a lone section uses its
      // category item count.
      int itemCount = multipleSections ?
          section.getItemCount(host.homepage) : section.getCategoryItemCount();

      Future<List<FeedItem>> future =
          StoryRepository.fetchStoriesAsync(
              StoryListFragment.getFeedUrl(section), itemCount, pageIndex, allowCache);

      results.add(Pair.create(section, future));
    }

    // wait for each section in turn and hand its stories to the UI thread
    for (Pair<Section, Future<List<FeedItem>>> result : results) {
      Section section = result.first;
      try {
        // get() blocks this background thread until that fetch ends, so a slow first section
        // delays faster later ones.
        publishProgress(Pair.create(section, result.second.get()));
      } catch (Exception ex) {
        // Covers fetch failures and interruption alike, and the loop moves on to the next section.
        Log.e(StoryListFragment.TAG, "Failed to get stories.", ex);
      }
    }

    return null;
  }

  @Override
  protected void onProgressUpdate(Pair<Section, List<FeedItem>>... values) {
    deliverStories(values);
  }

  /**
   * Only the first pair is read, since each publishProgress call above passes exactly one.
   */
  protected void deliverStories(Pair<Section, List<FeedItem>>... values) {
    super.onProgressUpdate(values);
    Section section = values[0].first;
    List<FeedItem> stories = values[0].second;

    if (section.hasEnabledFeed() && stories != null) {
      for (FeedItem story : stories) {
        story.setSlideshow(true);
      }
    }

    onStoriesLoaded(section, stories);
  }

  /**
   * Runs on the UI thread, and stories may be null, so implementations must handle that case.
   */
  protected abstract void onStoriesLoaded(Section section, List<FeedItem> stories);
}
