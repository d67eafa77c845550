/*
 * Holds a WebView with JavaScript turned on for an article detail list. It opens tapped links in
 * an outside app and reports inline ad taps to analytics. JavascriptBridge fills inlineAdSizes
 * from page script, and hasVisibleInlineAd combines those offsets with the item's position to tell
 * whether the ad overlaps the parent's visible area. When a page finishes loading while the
 * adapter is in fullscreen mode, the chrome client runs the callback given to setOnLoadedCallback.
 * Both clients are field initializers, so they exist before the constructor body attaches them.
 */
package com.sydania.news.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.app.resources.ResourceIds;
import com.app.resources.ViewIds;
import com.sydania.news.analytics.Analytics;

public class WebViewHolder extends RecyclerView.ViewHolder
{
    public final WebView webView;
	/**
	 * Two pixel offsets from the item's top, set by JavascriptBridge; hasVisibleInlineAd reads
	 * index 0 as the ad's top and index 1 as its bottom. Null until a page reports an ad.
	 */
	int[] inlineAdSizes;
	/**
	 * Run whenever progress reaches 100 while the adapter is in fullscreen mode; when null,
	 * nothing runs.
	 */
	Runnable onLoadedCallback;
	final ArticleDetailAdapter fragment;

	public WebViewHolder(ArticleDetailAdapter fragment, View itemView)
	{
		super(itemView);
		this.fragment = fragment;
		webView = (WebView) itemView.findViewById(ViewIds.frn_web_view);
		webView.setWebViewClient(viewClient);
		webView.setWebChromeClient(chromeClient);
		webView.getSettings().setJavaScriptEnabled(true);
		// On 4.2 and later, page scripts reach JavascriptBridge under the name FrnNative, which
		// needs the JavaScript setting on the line before.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			webView.addJavascriptInterface(new JavascriptBridge(this), "FrnNative");
		}
	}

	public void setOnLoadedCallback(Runnable onLoadedCallback)
	{
		this.onLoadedCallback = onLoadedCallback;
	}

    private final WebViewClient viewClient = new WebViewClient()
	{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
            Context context = view.getContext();
            try
			{
                // Every navigation inside the page goes to an outside app, and returning true
                // stops the WebView from loading it itself; each tap is logged as an inline ad
                // tap.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				Analytics.logSelectAd("story", "inline_ad", "tap");
				Analytics.logViewAd("inline_ad", "dfp", fragment.adTargetTemplate);
            }
            catch (ActivityNotFoundException e)
			{
                Toast.makeText(context, ResourceIds.frn_error_message_unable_to_open_ad, Toast.LENGTH_SHORT).show();
			}

            return true;
        }

		@SuppressWarnings("deprecation")
		@Override
		public void onLoadResource(WebView view, String url)
		{
			// Below API 21, the click URL is taken instead from the adurl query parameter of
			// loaded resources.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			{
				final Context context = view.getContext();
				if (url.contains("adurl"))
				{
					String[] queryParams = url.split("&");
					for (String param : queryParams)
					{
						if (param.startsWith("adurl"))
						{
							final String clickUrl = param.substring(6, param.length());
							try
							{
								// A blank value opens nothing but still stops the load; when no
								// app can handle the URL, stopLoading is skipped and a toast is
								// shown.
								if (org.apache.commons.lang3.StringUtils.isNoneBlank(new CharSequence[]{clickUrl}))
								{
									view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
									Analytics.logSelectAd("story", "inline_ad", "tap");
									Analytics.logViewAd("inline_ad", "dfp", fragment.adTargetTemplate);
								}

								//Force webView to stop loading
								view.stopLoading();
							}
							catch (ActivityNotFoundException ignored)
							{
								Toast.makeText(context, ResourceIds.frn_error_message_unable_to_open_ad, Toast.LENGTH_SHORT).show();
							}
							// Returns after the first adurl parameter, whether or not anything
							// opened.
							return;
						}
					}
				}
			}
		}
    };

    private final WebChromeClient chromeClient = new WebChromeClient()
	{

        @Override
        public void onProgressChanged(WebView view, int newProgress)
		{
			// All three must hold: a full load, a callback that is set, and fullscreen mode on the
			// adapter.
			if (newProgress == 100 && onLoadedCallback != null && fragment.fullscreen)
			{
				onLoadedCallback.run();
			}
		}
    };

	public boolean hasVisibleInlineAd()
	{
		if(inlineAdSizes != null)
		{
			// With no parent the item is detached and counts as not visible.
			ViewGroup parent = (ViewGroup) itemView.getParent();
			if(parent != null)
			{
				int parentHeight = parent.getHeight();
				// Example: an item top of -100 with offsets 300 and 550 gives adTop 200 and
				// adBottom 450; with a parent 800 high the ad is visible, because 450 > 0 and 800
				// > 200.
				int adTop = itemView.getTop() + inlineAdSizes[0]; //from top of parent to top of ad
				int adBottom = itemView.getTop() + inlineAdSizes[1]; //from top of parent to bottom of ad
				return adBottom > 0 && parentHeight > adTop;
			}
		}
		return false;
	}
}
