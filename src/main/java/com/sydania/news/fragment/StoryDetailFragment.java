/*
 * Shows one story in a RecyclerView driven by ArticleDetailAdapter. The story is looked up in
 * ContentCache by its link, shown by URL for non-article items, or loaded in the background on a
 * cache miss. The user-visibility hint feeds the adapter's fullscreen state, the bar-visibility
 * scroll listener, video and web-view pause and resume, and story-view analytics. One video
 * position, stopPosition, survives pauses and saved instance state and is sought to on resume. The
 * share action builds a plain-text send intent from the story title and link.
 */
package com.sydania.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ShareActionProvider;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.app.resources.LayoutIds;
import com.app.resources.MenuIds;
import com.app.resources.ViewIds;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.rss.model.ArticleItem;
import com.sydania.news.rss.model.FeedItem;
import com.sydania.news.model.manifest.Section;
import com.sydania.news.support.ContentCache;
import com.sydania.news.widget.FranklyVideoPlayer;

import java.util.List;

public class StoryDetailFragment extends Fragment {

  static final String TAG = StoryDetailFragment.class.getSimpleName();

  /**
   * Keys for the arguments bundle built in newInstance.
   */
  private static final String STORY_LINK = "story_link";
  private static final String SECTION = "section";
  private static final String STORY_GUID = "story_guid";

  private static final String STOP_POSITION = "stopPosition";

  /**
   * Static, so it is shared by every instance, and it is reset to null whenever any instance
   * creates its view.
   */
  static String articleHtmlTemplate = null;

  String storyGuid;
  ArticleItem story;
  Section section;

  RecyclerView recyclerView;
  ArticleDetailAdapter adapter;
  View loadingView;

  private String storyLink;
  private ShareActionProvider shareProvider;
  private ViewStub videoPlayerStub;
  private BarVisibilityListener scrollListener;

  /**
   * Last non-zero video position, restored from saved state and sought to on every resume.
   */
  private int stopPosition = 0;

  public static StoryDetailFragment newInstance(String storyLink, Section section, String storyGuid) {
    StoryDetailFragment fragment = new StoryDetailFragment();
    Bundle args = new Bundle();
    args.putString(STORY_LINK, storyLink);
    // Section goes in as a Parcelable and is read back the same way in onCreate.
    args.putParcelable(SECTION, section);
    args.putString(STORY_GUID, storyGuid);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);

    // Without arguments the link, section and guid stay null, and getSectionName returns unknown.
    Bundle args = getArguments();
    if (args != null) {
      storyLink = args.getString(STORY_LINK);
      section = args.getParcelable(SECTION);
      storyGuid = args.getString(STORY_GUID);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(LayoutIds.frn_fragment_detailed_story, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    recyclerView = (RecyclerView) view.findViewById(ViewIds.frn_recycler_view);
    loadingView = view.findViewById(ViewIds.frn_loading_view);

    articleHtmlTemplate = null;

    scrollListener = new BarVisibilityListener(this);

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    // The adapter exists before the story is known, and content arrives later through setArticle
    // or setUrl.
    adapter = new ArticleDetailAdapter(this, section, storyGuid, scrollListener);
    recyclerView.setAdapter(adapter);
    recyclerView.addOnScrollListener(new PaginationScrollListener());
    recyclerView.addOnScrollListener(scrollListener);

    videoPlayerStub = (ViewStub) view.findViewById(ViewIds.frn_video_player_stub);
    adapter.setVideoStub(videoPlayerStub);

    FeedItem item = ContentCache.getInstance().getItem(storyLink);
    // Fullscreen is set from the current hint here because setUserVisibleHint skips the adapter
    // while it is still null.
    adapter.setFullscreen(getUserVisibleHint());
    if (item instanceof ArticleItem) {
      story = (ArticleItem) item;
      adapter.setArticle(story);
    } else {
      // A cached non-article item is shown by URL, while a cache miss starts ItemLoadTask on the
      // parallel executor.
      if (item != null) {
        adapter.setUrl(storyLink);
      } else {
        // not cached yet, load it in the background
        AsyncTaskCompat.executeParallel(new ItemLoadTask(this, storyLink), new Void[0]);
      }
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Only a recreated fragment restores a position, and a fresh one starts at 0.
    if (savedInstanceState != null) {
      stopPosition = savedInstanceState.getInt(STOP_POSITION, 0);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    resumePlayback();
  }

  @Override
  public void setUserVisibleHint(boolean visible) {
    super.setUserVisibleHint(visible);

    // This can run before onViewCreated, when the listener and adapter are still null.
    if (scrollListener != null) {
      scrollListener.updateBarVisibility();
    }

    if (adapter != null) {
      adapter.setFullscreen(visible);
      if (visible) {
        adapter.runPendingLoad();
      }
    }

    if (!visible) {
      pausePlayback(false);
    } else {
      resumePlayback();
    }

    // Called on every visibility change, but trackView logs only when the fragment is visible.
    trackView();
  }

  @Override
  public void onPause() {
    super.onPause();
    pausePlayback(false);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 with an OK result carries the slideshow page the user ended on, and a missing
    // extra gives page 0.
    if (requestCode == 1
        && resultCode == Activity.RESULT_OK
        && data != null) {
      int index = data.getExtras().getInt("current_page_index", 0);
      adapter.updateSlideshowPosition(index);
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    FranklyVideoPlayer videoPlayer = adapter.getVideoPlayer();
    if (videoPlayer != null) {
      // Orientation is read from the current resources rather than from newConfig.
      videoPlayer.setIsPortrait(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
      // An active player goes fullscreen in landscape, or in portrait when flagged for portrait
      // fullscreen, and every other case leaves fullscreen.
      if (videoPlayer.isActive() && !videoPlayer.isPortrait()) {
        videoPlayer.setFullscreenMode(true);
      } else if (videoPlayer.isActive() && videoPlayer.isPortrait() && videoPlayer.isPortraitFullscreen()) {
        videoPlayer.setFullscreenMode(true);
      } else {
        videoPlayer.setFullscreenMode(false);
      }
    }

    scrollListener.updateBarVisibility();
  }

  public void resumePlayback() {
    if (adapter != null) {
      FranklyVideoPlayer videoPlayer = adapter.getVideoPlayer();
      if (videoPlayer != null) {
        // The saved position is restored first, then each adapter web view gets onResume.
        videoPlayer.seekTo(stopPosition);
      }

      List<WebViewHolder> holders = adapter.getHtmlHolders();
      if (holders != null) {
        int size = holders.size();
        for (int i = 0; i < size; i++) {
          WebViewHolder holder = holders.get(i);
          if (holder.webView != null) {
            holder.webView.onResume();
          }
        }
      }
    }
  }

  public void pausePlayback(boolean loosePlaybackState) {
    if (adapter != null) {
      FranklyVideoPlayer videoPlayer = adapter.getVideoPlayer();
      if (videoPlayer != null) {
        // Ads count as active only when the slideshow holder and its fullscreen controller both
        // exist and the controller reports an ad ready.
        boolean adsAreActive = (adapter.slideshowHolder != null && adapter.slideshowHolder.fullscreenController != null)
            && adapter.slideshowHolder.fullscreenController.checkAdReady();

        int position = videoPlayer.getCurrentPosition();
        // Zero is never saved. For example, a position of 45000 followed by 0 keeps 45000.
        if (position != 0) {
          stopPosition = position;
        }
        if (videoPlayer.isPlaying()) {
          // togglePlayback is used to pause, so it is called only while playing.
          videoPlayer.togglePlayback();
        }

        // The player is hidden and deactivated only when the caller drops playback state or ads
        // are ready, and otherwise it stays in place for resume.
        if (loosePlaybackState || adsAreActive) {
          videoPlayer.setVisibility(View.GONE);
          videoPlayer.setIsActive(false);
        }
      }

      List<WebViewHolder> holders = adapter.getHtmlHolders();
      if (holders != null) {
        int size = holders.size();
        for (int i = 0; i < size; i++) {
          WebViewHolder holder = holders.get(i);
          if (holder.webView != null) {
            holder.webView.onPause();
          }
        }
      }
    }
  }

  public void exitFullscreen() {
    if (adapter != null) {
      FranklyVideoPlayer videoPlayer = adapter.getVideoPlayer();
      if (videoPlayer != null) {
        videoPlayer.setFullscreenMode(false);
      }
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved here and read back in onActivityCreated.
    outState.putInt(STOP_POSITION, stopPosition);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the adapter's web views, and the adapter is only assigned in onViewCreated.
    adapter.destroyWebViews();
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(MenuIds.item_actions, menu);
    // Kept so that shareStory can hand it the intent.
    shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(ViewIds.action_share));
    shareProvider.setOnShareTargetSelectedListener(new ShareTargetListener(this));
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    int id = item.getItemId();

    if (id == ViewIds.action_share) {
      shareStory();
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }

    return result;
  }

  final String getSectionName() {
    return section != null ? section.getName() : "unknown";
  }

  /**
   * The subject is set only when a loaded story has a title, and the link is the text. The intent
   * is handed to the share provider rather than started directly.
   */
  private void shareStory() {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");

    if (story != null) {
      String title = story.getTitle();
      if (title != null) {
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
      }
    }

    if (storyLink != null) {
      intent.putExtra(Intent.EXTRA_TEXT, storyLink);
    }

    if (shareProvider != null) {
      shareProvider.setShareIntent(intent);
    }

    String storyName = Analytics.displayName(story, storyGuid);
    Analytics.logShareView("story", getSectionName(), storyName);
  }

  private void trackView() {
    // In this class story is set only for a cached ArticleItem, so a URL-only item is never logged
    // here.
    if (getUserVisibleHint() && section != null && story != null) {
      String label = Analytics.displayNameOrUnknown(story);
      Analytics.logViewStory(section.getName(), label, story.getTitle());
    }
  }
}
