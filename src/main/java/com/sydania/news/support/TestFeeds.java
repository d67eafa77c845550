/*
 * Holds a fixed, ordered list of labelled test feed URLs and exposes it through a settings
 * preference. Clicking the preference opens a list dialog of the labels. Picking one passes the
 * position to FeedPickerListener, which looks up the URL and starts a FeedParseTask. Both static
 * fields are built together once, at class load, and are shared with that listener.
 */
package com.sydania.news.support;

import android.app.Dialog;
import android.content.Context;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;

import com.app.resources.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Support class for testing parsing of feed URLs.
 */
public class TestFeeds
{
	/**
	 * Maps each label to its URL and is read-only after loading. FeedPickerListener looks it up
	 * with a label taken from feedNames, and every such label is a key here, so the lookup finds a
	 * URL.
	 */
	static final Map<CharSequence,String> feedUrls;
	/**
	 * Labels in insertion order; the dialog lists them in this order, and a tapped position
	 * indexes straight into this array.
	 */
	static final CharSequence[] feedNames;
	static {
		// LinkedHashMap keeps entries in the order they are added, which fixes the order of the
		// picker.
		Map<CharSequence,String> map = new LinkedHashMap<>();
        // Labels must be unique: putting an existing label again replaces its URL but keeps one
        // entry, so one of the feeds would drop out of the list.
        map.put("Widget example", "http://feeds.example/feed/stories/29472057/widgets?apikey=API_KEY_1&alt=json");
        map.put("Scribble", "http://syndication.example/Syndication/MediaRSSFeed?PartitionId=PARTITION_ID&type=channel&channel-name=animals&mf=1");
        map.put("Provider Business (JSON)", "http://feeds.example/feed/categories/13537/stories?apikey=API_KEY_2&context-affiliate-id=750&alt=json");
        map.put("Provider Business (XML)", "http://feeds.example/feed/categories/13537/stories?apikey=API_KEY_2&context-affiliate-id=750");
        map.put("Provider Business (Legacy XML)", "http://station.example/category/13537/business?clienttype=rss");
        map.put("Station Video (JSON)", "http://feeds.example/feed/categories/132414/clips?apikey=API_KEY_2&alt=json");
        map.put("Station Video (XML)", "http://feeds.example/feed/categories/132414/clips?apikey=API_KEY_2");
        map.put("Test JSON", "http://feeds.example/feed/categories/123971/stories?apikey=API_KEY_3&context-affiliate-id=750&alt=json");
        map.put("Test XML", "http://feeds.example/feed/categories/123971/stories?apikey=API_KEY_3&context-affiliate-id=750&alt=xml");

        map.put("Affiliate TV - Breaking news", "http://feeds.example/feed/categories/211558/stories?alt=xml&context-affiliate-id=92&apikey=API_KEY_1");
        map.put("Affiliate TV - Top Stories", "http://feeds.example/feed/categories/301367/stories?alt=xml&context-affiliate-id=92&apikey=API_KEY_1");
        map.put("Affiliate TV - Trending stories", "http://feeds.example/feed/categories/306255/stories?alt=xml&context-affiliate-id=92&apikey=API_KEY_1");
        map.put("Affiliate TV - Global Terrorism", "http://feeds.example/feed/categories/211780/stories?alt=xml&apikey=API_KEY_1");
        map.put("Affiliate TV - Entertainment news", "http://feeds.example/feed/categories/233416/stories?alt=xml&context-affiliate-id=92&apikey=API_KEY_1");
        map.put("Affiliate TV - Mecklenburg county news", "http://feeds.example/feed/categories/278493/stories?alt=xml&context-affiliate-id=92&apikey=API_KEY_1");
        map.put("Affiliate TV - NC state news", "http://feeds.example/feed/categories/241989/stories?alt=xml&context-affiliate-id=92&apikey=API_KEY_1");
        map.put("Affiliate TV - Weather blog", "http://feeds.example/feed/categories/296922/stories?alt=xml&context-affiliate-id=92&apikey=API_KEY_1");
        map.put("Affiliate TV - Sports zone blog", "http://feeds.example/feed/categories/298912/stories?alt=xml&context-affiliate-id=92&apikey=API_KEY_1");
        map.put("Affiliate TV - Recipes", "http://feeds.example/feed/categories/132462/stories?alt=xml&context-affiliate-id=92&apikey=API_KEY_1");
        map.put("Affiliate TV - Fishing forecast video", "http://feeds.example/feed/categories/136101/clips?alt=xml&apikey=API_KEY_1");
        map.put("Affiliate TV - Top videos", "http://feeds.example/feed/categories/128873/clips?alt=xml&context-affiliate-id=92&apikey=API_KEY_1");
        map.put("Affiliate TV - Anchors", "http://feeds.example/feed/categories/134743/stories?alt=xml&apikey=API_KEY_1");
        map.put("Affiliate TV - Reporters", "http://feeds.example/feed/categories/134919/stories?alt=xml&apikey=API_KEY_1");
		// The wrapper stops later writes through feedUrls; the array below comes from the same
		// map, so the two agree.
		feedUrls = Collections.unmodifiableMap(map);
		feedNames = map.keySet().toArray(new CharSequence[0]);
	}

	/**
	 * Create a new preference that triggers a test of feed parsing.
	 *
	 * @param context current context
	 * @return new preference
	 */
	public static Preference createPreference(final Context context)
	{
		Preference preference = new Preference(context);
		preference.setTitle(R.string.test_feed_parse);
		// Returning true marks the click as handled.
		preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				showFeedPicker(context);
				return true;
			}
		});

		return preference;
	}

	/**
	 * Show a dialog listing the test feeds; picking one parses it.
	 */
	public static Dialog showFeedPicker(final Context context) {
		// show() builds and displays the dialog at once and returns it. Tapping an item closes the
		// list dialog and passes the tapped position to the listener.
		return (new AlertDialog.Builder(context))
				.setItems(feedNames, new FeedPickerListener())
				.show();
	}
}
