/*
 * Loads a widget article for one section off the main thread, then on the main thread adds its
 * images into the detail adapter's item list. doInBackground hands off to fetchSection, and
 * onPostExecute passes the result to handleResult, so a subclass can override either step. The
 * adapter's items list is shared and changed in place; handleResult only edits the list.
 */
package com.sydania.news.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.util.Pair;

import com.sydania.news.feed2.StoryRepository;
import com.sydania.news.rss.model.ArticleItem;
import com.sydania.news.rss.model.MediaImage;

import java.util.List;
import java.util.ListIterator;

class AdLoadTask extends AsyncTask<Void, Void, ArticleItem>
{
	final ArticleDetailAdapter fragment;
	private final Context context;
	private final String sectionId;

	public AdLoadTask(ArticleDetailAdapter fragment, Context context, String sectionId)
	{
		this.fragment = fragment;
		this.context = context;
		this.sectionId = sectionId;
	}

	@Override
	protected ArticleItem doInBackground(Void... params)
	{
		return fetchSection();
	}

	protected ArticleItem fetchSection()
	{
		// Runs on the worker thread; a null result means there is no widget and leaves the list
		// unchanged.
		return StoryRepository.loadWidget(context, sectionId);
	}

	@Override
	protected void onPostExecute(ArticleItem article)
	{
		super.onPostExecute(article);
		handleResult(article);
	}

	protected void handleResult(ArticleItem article)
	{
		if (article != null)
		{
			List<MediaImage> images = article.getImages();
			if (images != null && !images.isEmpty())
			{
				// insert the images right after the first item of type 4
				List<Pair<Integer, Object>> items = fragment.items;
				for (ListIterator<Pair<Integer, Object>> iterator = items.listIterator(); iterator.hasNext(); )
				{
					Pair<Integer, Object> itemPair = iterator.next();
					if (itemPair.first == 4)
					{
						// ListIterator.add inserts just after the element returned by next(), so
						// for keys [3, 4, 6] the images land at index 2 under key 5; break limits
						// it to one insertion.
						iterator.add(Pair.create(5, (Object) images));
						break;
					}
				}
			}
		}
	}
}
