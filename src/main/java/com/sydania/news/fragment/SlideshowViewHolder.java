/*
 * Binds a slideshow of items and its page indicator in an article detail list, and handles taps on
 * the current slide. Items of type 1 carry video: tapping one starts a FullscreenController and
 * locks paging until its close listener turns paging back on. Tapping any other item collects the
 * type-0 items and opens ImageSlideShowActivity at the tapped position, through the adapter's
 * fragment with request code 1. setItems must run before any tap, since onClick reads the stored
 * list.
 */
package com.sydania.news.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.resources.ViewIds;
import com.sydania.news.activity.ImageSlideShowActivity;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.rss.model.VideoItem;
import com.sydania.news.widget.CirclePageIndicator;
import com.sydania.news.widget.SlideshowView;
import com.sydania.news.widget.SlideshowView.Item;

import java.util.ArrayList;
import java.util.List;

class SlideshowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	boolean firstItemIsAd = false;
	protected List<Item> items;
	public FullscreenController fullscreenController;
	public final SlideshowView slideshowView;
	public final CirclePageIndicator pageIndicator;
	final ArticleDetailAdapter fragment;

	public SlideshowViewHolder(ArticleDetailAdapter fragment, View itemView)
	{
		super(itemView);
		this.fragment = fragment;
		slideshowView = (SlideshowView) itemView.findViewById(ViewIds.frn_view_image_slide_show);
		slideshowView.setOnClickListener(this);

		pageIndicator = (CirclePageIndicator)itemView.findViewById(ViewIds.frn_page_indicator);
		pageIndicator.setViewPager(slideshowView.getPager());
	}

	public void setItems(List<Item> items)
	{
		this.items = items;

		// Marks a leading video so onClick can shift the image index; an empty list sets false.
		firstItemIsAd = items.size() > 0 && items.get(0).getType() == 1;

		slideshowView.setItems(items);
		// A single item hides the dots; two or more show them.
		pageIndicator.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		int position = slideshowView.getPager().getCurrentItem();
		Item item = items.get(position);
		if (item.getType() == 1)
		{
			// A new player is set up only when there is none or the current one is stopped, so a
			// tap during playback does nothing.
			if (fragment.getVideoPlayer() == null || !fragment.getVideoPlayer().isPlaying())
			{
				VideoItem videoItem = item.getVideo();
				fullscreenController = new FullscreenController(fragment, fragment.section, videoItem);
				fullscreenController.setCloseListener(new CloseListener()
				{
					@Override
					public void onClose()
					{
						slideshowView.getPager().setPagingEnabled(true);
					}
				});
				slideshowView.getPager().setPagingEnabled(false);
			}
		}
		else
		{
			int imagesCount = items.size();
			List<Item> images = new ArrayList<>(imagesCount);
			for (int i = 0; i < imagesCount; i++)
			{
				Item item1 = items.get(i);
				if (item1.getType() == 0)
				{
					images.add(item1);
				}
			}

			if (firstItemIsAd)
			{
				// For pager position 2 with a video first, the image index is 1, because the
				// filtered list leaves out the video.
				position--;
			}
			Item clickedImage = images.get(position);
			Analytics.logSelectImage("story", fragment.section.getName(), clickedImage.getUrl(), "tap");
			Intent intent = ImageSlideShowActivity.createIntent(v.getContext(), fragment.section.getName(), images, position);
			// Request code 1 goes to the adapter's fragment, so the result is delivered to that
			// fragment.
			fragment.fragment.startActivityForResult(intent, 1);
		}
	}

	public void setCurrentPage(int position)
	{
		pageIndicator.setCurrentItem(position);
	}
}
