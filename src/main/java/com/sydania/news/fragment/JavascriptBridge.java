/*
 * Receives calls from page scripts running in a WebViewHolder's WebView. It converts the reported
 * inline ad offsets from dip to pixels and stores them on the holder. Script calls arrive off the
 * main thread, so the bar update is posted to the main looper.
 */
package com.sydania.news.fragment;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

public class JavascriptBridge
{
	final WebViewHolder holder;

	public JavascriptBridge(WebViewHolder holder)
	{
		this.holder = holder;
	}

	@JavascriptInterface
	public void onInlineAdsFound(int left, int top)
	{
		//WebView sizes return in dip - we need to convert it back to pixels
		Resources systemResources = Resources.getSystem();
		// With density 2.0, 150 dip becomes 300 pixels; the cast drops any fraction.
		int widthPix = (int) (left * systemResources.getDisplayMetrics().density);
		int heightPix = (int) (top * systemResources.getDisplayMetrics().density);
		holder.inlineAdSizes = new int[]
		{
				widthPix, heightPix
		};

		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				holder.fragment.listener.updateBarVisibility();
			}
		});
	}

	@JavascriptInterface
	public void onImageClick(String image)
	{
	}
}
