/*
 * Shows the stories of one or more sections in a RecyclerView with pull-to-refresh and a sticky
 * header; a single section also loads further pages as the user scrolls. The factory methods store
 * the sections and a homepage flag as arguments. onCreateView reads them back, and
 * onActivityCreated builds the FeedAdapter from them, so the adapter exists only after that step.
 * Loading and refreshing run as parallel tasks, SectionStoriesTask and RefreshStoriesTask, which
 * receive this fragment and work on its package-visible fields. Each construction reads the colors
 * into static fields that all instances share.
 */
package com.sydania.news.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.resources.ColorIds;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds;
import com.app.resources.ViewIds;
import com.sydania.news.App;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.model.manifest.Feed;
import com.sydania.news.model.manifest.Section;
import com.sydania.news.support.LocaleUtils;
import com.sydania.news.widget.sticky.StickyHeaderListener;

import java.util.ArrayList;
import java.util.List;

public final class StoryListFragment extends Fragment
{
	/**
	 * Read from the arguments in onCreateView; the first entry drives the adapter and the paging
	 * listener.
	 */
	List<Section> sections;

	SwipeRefreshLayout swipeRefresh;

	ProgressBar progressBar;

	TextView messageView;

	private RecyclerView recyclerView;

	private ViewGroup stickyHolder;

	LinearLayoutManager layoutManager;

	FeedAdapter adapter;

	private SectionSelectionListener listener;

	/**
	 * True only for the list-based factory; the single-section factory passes false.
	 */
	boolean homepage;

	private StickyHeaderListener stickyHeaderHelper;

	static final String TAG = StoryListFragment.class.getSimpleName();

	/**
	 * Filled by loadColors on every construction, so each new instance overwrites the same values
	 * for all instances.
	 */
	static int primaryColor;
	static int tamarilloColor;
	static int charcoalColor;
	static int gray53Color;
	static int gray43Color;
	static int gray53AltColor;
	/**
	 * Cleared each time the user pulls to refresh.
	 */
	boolean refreshRequested = false;


	/**
	 * Fragments need a public no-argument constructor so they can be recreated; this one also
	 * reloads the shared colors.
	 */
	public StoryListFragment()
	{
		loadColors();
	}

	/** Instance creation
	 @param sections -  the parent section, or container for second level sections
	 @return instance of story list with given sections
	 */
	public static StoryListFragment newInstance(Section sections)
	{
		ArrayList<Section> list = new ArrayList<>();
		// A section with no subsections becomes the only entry; otherwise only its subsections are
		// listed and the parent is left out.
		if (sections.getSubsections().size() == 0)
		{
			list.add(sections);
		}
		list.addAll(sections.getSubsections());
		return createWithArgs(list, false);
	}

	public static StoryListFragment newInstance(List<Section> sections)
	{
		// Copied into an ArrayList because Bundle.putParcelableArrayList needs that type.
		return createWithArgs(new ArrayList<Section>(sections), true);
	}

	private static StoryListFragment createWithArgs(ArrayList<Section> sections, boolean homepage)
	{
		StoryListFragment fragment = new StoryListFragment();
		Bundle args = new Bundle();
		args.putParcelableArrayList("arg_sections", sections);
		args.putBoolean("arg_homepage", homepage);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(LayoutIds.frn_fragment_story_list, container, false);

		recyclerView = (RecyclerView) rootView.findViewById(ViewIds.frn_story_recycler_view);
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(ViewIds.frn_swipe_refresh_layout);
		// setProgressViewOffset takes pixels, so the spinner starts 120 and ends 170 pixels from
		// the top, with no scaling.
		swipeRefresh.setProgressViewOffset(false, 120, 170);
		progressBar = (ProgressBar) rootView.findViewById(ViewIds.frn_progress_bar_loading);
		messageView = (TextView) rootView.findViewById(ViewIds.text_message_load_feed);
		stickyHolder = (ViewGroup) rootView.findViewById(ViewIds.frn_story_list_sticky_holder);

		Bundle args = this.getArguments();
		// getArguments is non-null here when the fragment came from a factory method, since
		// createWithArgs always sets arguments.
		this.sections = args.getParcelableArrayList("arg_sections");
		this.homepage = args.getBoolean("arg_homepage");

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// sections.get(0) needs at least one section; an empty list throws here.
		adapter = new FeedAdapter(getActivity(), sections.get(0), homepage);
		adapter.addSections(sections);
		adapter.setListener(listener);
		recyclerView.setAdapter(adapter);
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		stickyHeaderHelper = new StickyHeaderListener(stickyHolder);
		recyclerView.addOnScrollListener(stickyHeaderHelper);
		adapter.registerAdapterDataObserver(stickyHeaderHelper.getObserver());
		// Only a single-section list loads more pages on scroll; a list of several sections loads
		// once.
		if (sections.size() == 1)
		{
			recyclerView.addOnScrollListener(new StoryScrollListener(this));
		}

		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				refreshRequested = false;
				if (LocaleUtils.isOnline())
				{
					// executeParallel runs the task on the thread pool rather than the serial
					// queue, so a refresh can overlap the first load.
					AsyncTaskCompat.executeParallel(new RefreshStoriesTask(StoryListFragment.this, sections), new Void[0]);
				}
				else
				{
					Toast.makeText(App.getAppContext(), ResourceIds.frn_no_network, Toast.LENGTH_SHORT).show();
					// When offline, the spinner is stopped at once, because no task will stop it.
					swipeRefresh.setRefreshing(false);
				}

				// Logged whether or not a refresh task started.
				Analytics.logScreenRefresh("pull_to_refresh");

			}
		});
		loadSections();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if(adapter!=null)
		{
			// Runs on every resume once the adapter exists; before onActivityCreated the adapter
			// is still null.
			adapter.resetNavigation();
		}

		if (getUserVisibleHint())
		{
			Analytics.logScreenAppear("category");
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (getUserVisibleHint())
		{
			Analytics.logScreenDisappear("category");
		}
	}

	/**
	 * May be called before or after the adapter exists: the listener is kept and passed on either
	 * in onActivityCreated or right away.
	 */
	public void setListener(SectionSelectionListener listener)
	{
		this.listener = listener;
		if (adapter != null)
		{
			adapter.setListener(listener);
		}
	}

	private void loadSections()
	{
		// Offset 0 loads the first page of the sections.
		AsyncTaskCompat.executeParallel(new SectionStoriesTask(this, sections, 0), new Void[0]);
	}

	private void loadColors()
	{
		Resources resources = App.getAppContext().getResources();
		primaryColor = resources.getColor(ColorIds.frn_color_primary);
		tamarilloColor = resources.getColor(ColorIds.frn_tamarillo);
		charcoalColor = resources.getColor(ColorIds.frn_charcoal);
		gray53Color = resources.getColor(ColorIds.frn_gray_53);
		gray43Color = resources.getColor(ColorIds.frn_gray_43);
		gray53AltColor = resources.getColor(ColorIds.frn_gray_53);
	}

	static String getFeedUrl(Section section)
	{
		// Uses only the first feed, so a section with no feeds throws. When the feed has no URL
		// its name is returned, e.g. an empty URL and the name "top" give "top".
		Feed feed = section.getFeeds().get(0);
		String url = feed.getUrl();
		return TextUtils.isEmpty(url) ? feed.getName() : url;
	}
}
