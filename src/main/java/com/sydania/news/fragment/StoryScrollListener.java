/*
 * Loads the next page of the fragment's first section when the last adapter item becomes fully
 * visible, passing the current item count as the offset. The loading flag blocks new requests
 * until the task's onPostExecute clears it, so a burst of scroll events starts only one load.
 */
package com.sydania.news.fragment;

import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.widget.RecyclerView;

import com.sydania.news.model.manifest.Section;

class StoryScrollListener extends RecyclerView.OnScrollListener
{
	boolean loading = false;
	final StoryListFragment fragment;

	StoryScrollListener(StoryListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy)
	{
		int totalItemCount = fragment.adapter.getItemCount();
		// With 20 items, the last completely visible position must be 19 to trigger a load.
		boolean loadingData = totalItemCount - 1 == fragment.layoutManager.findLastCompletelyVisibleItemPosition();

		if (loadingData && !loading)
		{
			final Section section = fragment.sections.get(0);
			// With 20 items, the next load starts at offset 20 (0-based, as the story cache counts).
			int offset = totalItemCount;
			loading = true;
			AsyncTaskCompat.executeParallel(new SectionStoriesTask(fragment, section, offset)
			{
				@Override
				protected void onPostExecute(Void aVoid)
				{
					super.onPostExecute(aVoid);
					loading = false;
				}
			}, new Void[0]);
		}
	}
}
