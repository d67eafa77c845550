/*
 * Shows a widget's images in a horizontal slideshow whose height is 9/16 of the parent's width,
 * with a page indicator driven by the same RecyclerView. A tap finds the slide under the middle of
 * the view and turns every MediaImage into a type-0 slideshow Item. It then opens
 * ImageSlideShowActivity at that position, through the adapter's fragment with request code 1.
 */
package com.sydania.news.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.app.resources.ViewIds;
import com.sydania.news.activity.ImageSlideShowActivity;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.rss.model.MediaImage;
import com.sydania.news.widget.CirclePageIndicator;
import com.sydania.news.widget.SlideshowView.Item;
import com.sydania.news.widget.WidgetSlideshowView;

import java.util.ArrayList;
import java.util.List;

class WidgetSlideshowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
{
	protected List<MediaImage> items;
	public final WidgetSlideshowView widgetView;
	public final CirclePageIndicator pageIndicator;
	final ArticleDetailAdapter fragment;

	public WidgetSlideshowViewHolder(ArticleDetailAdapter fragment, View itemView, ViewGroup parent)
	{
		super(itemView);
		this.fragment = fragment;
		widgetView = (WidgetSlideshowView) itemView.findViewById(ViewIds.frn_widget_slideshow_view);
		pageIndicator = (CirclePageIndicator)itemView.findViewById(ViewIds.frn_page_indicator);
		widgetView.setOnClickListener(this);
		ViewGroup.LayoutParams layoutParams = widgetView.getLayoutParams();
		// The height follows the parent's width at construction, e.g. a parent 1080 pixels wide
		// gives 607; a parent not yet laid out has width 0.
		layoutParams.height = (parent.getWidth() * 9) / 16;
		widgetView.setLayoutParams(layoutParams);

		pageIndicator.setRecyclerView(widgetView);
	}

	public void setItems(List<MediaImage> items)
	{
		this.items = items;
		widgetView.setSlides(items);
		// The dots show only with two or more images.
		pageIndicator.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		int left = v.getLeft();
		int top = v.getTop();
		int right = v.getRight();
		int bottom = v.getBottom();

		// The tapped slide is the one at the middle of the clicked view's bounds, e.g. bounds 0 to
		// 1080 across and 0 to 607 down give the point (540, 303).
		int x = (left + right)/2;
		int y = (top + bottom)/2;

		View view = widgetView.findChildViewUnder(x, y);
		int position = widgetView.getChildAdapterPosition(view);
		int imagesCount = items.size();
			List<Item> images = new ArrayList<>(imagesCount);
			for (int i = 0; i < imagesCount; i++)
			{
				MediaImage item =  items.get(i);
				// Each image is built as type 0, the same type SlideshowViewHolder treats as an
				// image.
				images.add(new Item(0, item.getUrl(), null, item.getTitle(), item.getCaption(), item.getCredit()));
			}

			Item clickedImage = images.get(position);
			// The URL is percent-decoded only for the analytics event; the intent receives the
			// items unchanged.
			Analytics.logSelectImage("story", fragment.section.getName(), Uri.decode(clickedImage.getUrl()), "tap");
			Intent intent = ImageSlideShowActivity.createIntent(v.getContext(), fragment.section.getName(), images, position);
			fragment.fragment.startActivityForResult(intent, 1);
	}
}
