/*
 * Shows or hides the host activity's banner ad as the story list scrolls, with a slide animation.
 * The banner is hidden when the fragment's video player is in portrait fullscreen or landscape, or
 * when the adapter has HTML ready. Otherwise it is shown.
 */
package com.sydania.news.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.app.resources.AnimIds;
import com.sydania.news.activity.BaseActivity;
import com.sydania.news.widget.FranklyVideoPlayer;

class BarVisibilityListener extends RecyclerView.OnScrollListener {

	final StoryDetailFragment fragment;
	
	BarVisibilityListener(StoryDetailFragment storydetailfragment) {
		super();
		this.fragment = storydetailfragment;
			
	}
	
	@Override
	public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
		updateBarVisibility();
	}

	public void updateBarVisibility() {
		// In ad-suppressed sections the banner is left untouched, in whatever state it already
		// has.
		if (fragment.section != null && fragment.section.isSuppressAds()) {
			return;
		}
		// Only a BaseActivity supplies the banner, and a fragment the user cannot see must not
		// change the banner that is shared with other pages.
		if (!(fragment.getActivity() instanceof BaseActivity) || !fragment.getUserVisibleHint()) {
			return;
		}

		final FranklyVideoPlayer videoPlayer = fragment.adapter.getVideoPlayer();
		boolean fullOrFullscreen = videoPlayer != null && (videoPlayer.isPortraitFullscreen() || !videoPlayer.isPortrait());
		final View adView = ((BaseActivity) fragment.getActivity()).getBannerAd();
		final boolean haveHtml = fragment.adapter.hasReadyHtml();
		final int visibility = fullOrFullscreen || haveHtml ? View.GONE : View.VISIBLE;

		// onScrolled fires many times per gesture, so the animation only runs on a real change;
		// without this check it would restart on every scroll event.
		if (adView != null && adView.getVisibility() != visibility) {
			Context ctx = fragment.recyclerView.getContext();
			Animation scrollDown = AnimationUtils.loadAnimation(ctx, visibility == View.GONE ? AnimIds.frn_slide_out_down : AnimIds.frn_slide_in_up);
			adView.startAnimation(scrollDown);
			adView.setVisibility(visibility);
		}
	}

}
