/*
 * Collects app events, each a name plus a map of string fields, and sends them as Google Analytics
 * hits to two trackers. initialize stores the context, creates the pending-event queue and starts
 * a UserFetchTask. Until that task calls setupTrackers with a user id, dispatch parks valid events
 * in the queue; afterwards an EventQueueFlusher replays them through dispatch. Each sent event
 * gets common fields added and goes out as an event hit on both trackers, and view_video and
 * view_story also produce a screen-view hit. The log methods build one AnalyticsEvent per kind of
 * action, while toEventName and displayName derive strings from text and feed items.
 */
package com.sydania.news.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.app.resources.ResourceIds;
import com.sydania.news.App;
import com.sydania.news.rss.model.FeedItem;
import com.sydania.news.rss.model.VideoItem;
import com.sydania.news.support.AppUtils;
import com.sydania.news.support.DateUtils;
import com.sydania.news.support.ManifestManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Analytics {
    private static final String TAG = Analytics.class.getName();

    /**
     * Holds events dispatched before setupTrackers has run. It is package-visible so
     * EventQueueFlusher can drain it and UserFetchTask can check it.
     */
    static ConcurrentLinkedQueue<AnalyticsEvent> eventQueue;
    private static String userId;
    /**
     * Set by initialize. UserFetchTask reads it to reach the UserManager, and setupTrackers reads
     * the default tracker id from its resources.
     */
    static Context context;
    private static Tracker defaultTracker;
    private static Tracker userTracker;
    /**
     * Set only by setupTrackers, and never cleared here. dispatch uses it to choose between
     * sending an event and queueing it.
     */
    private static boolean initialized = false;
    private static GoogleAnalytics gaInstance;

    /**
     * If this has not run, eventQueue stays null and queue keeps no events dispatched before
     * setup.
     */
    public static void initialize(Context _context) {
        context = _context;
        createQueue();
        (new UserFetchTask()).execute(new Void[0]);
    }

    /**
     * Called by UserFetchTask once a user has loaded. The user tracker id comes from the app
     * manifest's reporting behavior and the default id from a string resource. initialized is set
     * last, after both trackers and the user id are assigned.
     */
    static void setupTrackers(String _userId) {
        gaInstance = GoogleAnalytics.getInstance(context);
        String userTrackerId = ((App) App.getAppContext()).getManifest().getReportingBehavior().getTrackingId();
        userTracker = gaInstance.newTracker(userTrackerId);
        String defaultTrackerId = context.getString(ResourceIds.google_analytics_tracker_id);
        defaultTracker = gaInstance.newTracker(defaultTrackerId);
        userId = _userId;
        initialized = true;
    }

    private static void createQueue() {
        eventQueue = new ConcurrentLinkedQueue();
    }

    /**
     * Invalid events are logged and dropped whether or not the trackers are ready; only valid ones
     * are sent or queued.
     */
    static void dispatch(final AnalyticsEvent event) {
        if(event.isValid()) {
            if(initialized) {
                // This is the event's own map, not a copy. The common fields below are written
                // into it, so a map passed to the map-taking AnalyticsEvent constructor is changed
                // by this call.
                HashMap params = event.getParams();
                params.put("timestamp", DateUtils.formatIsoNow());
                params.put("affiliate_id", ManifestManager.getAffiliateId());
                params.put("framework_version", AppUtils.getFrameworkVersion());
                params.put("platform", "android");
                params.put("layout", "tile");
                params.put("user_id", userId);

                sendEvent(event.getName(), params);
                sendContentView(event.getName(), params);
            } else {
                // Trackers are not ready yet; keep the event until the user has been fetched
                queue(event);
            }
        } else {
            Log.e(TAG, "Invalid event " + event.toString());
        }
    }

    private static void sendEvent(String eventName, HashMap<String, String> params) {
        HitBuilders.EventBuilder ga = new HitBuilders.EventBuilder();
        // The category is the event name, the action comes from contentId and the label from
        // contentGroup. For example, logViewStory("news", "Local", "Flood") gives category
        // "view_story", action "Flood" (the series level) and label "view_content". A "select_ad"
        // event gets action "N/A" and label "All".
        ga.setCategory(eventName)
          .setAction(contentId(eventName, params))
          .setLabel(contentGroup(eventName));

        // The same map, with the event's levels and common fields, is handed to both trackers.
        Map eventParams = ga.build();
        // Adds every field, including the common ones, to the built hit under its own key. The
        // same map object is then sent on both trackers.
        eventParams.putAll(params);
        userTracker.send(eventParams);
        defaultTracker.send(eventParams);
    }

    @SuppressWarnings("ConstantConditions")
    private static void sendContentView(String eventName, HashMap<String, String> params) {
        // Only these two event names also produce a screen view. For logViewVideo("sports",
        // "Main", "Goal", "clip"), the kingdom and family levels give "sports/clip". For
        // logViewStory(..., "Flood"), the series level gives "story/Flood".
        if(org.apache.commons.lang3.StringUtils.equals(eventName, "view_video")) {
            String viewName = params.get("kingdom") + "/" + params.get("family");

            sendPageView(viewName);
        } else if(org.apache.commons.lang3.StringUtils.equals(eventName, "view_story")) {
            String viewName = "story/" + params.get("series");

            sendPageView(viewName);
        }
    }

    /**
     * The screen name is set on both trackers, one screen-view hit is sent, and the name is then
     * reset to null. Later event hits therefore do not carry this screen.
     */
    private static void sendPageView(String viewName) {
        userTracker.setScreenName(viewName);
        defaultTracker.setScreenName(viewName);

        Map viewEventParams = (new HitBuilders.ScreenViewBuilder()).build();
        userTracker.send(viewEventParams);
        defaultTracker.send(viewEventParams);
        userTracker.setScreenName((String) null);
        defaultTracker.setScreenName((String) null);
    }

    /**
     * For view_video this is the family level (the video type passed to logViewVideo). For
     * view_story it is the series level (the story title). Any other name yields "N/A".
     */
    private static String contentId(String eventName, HashMap<String, String> params) {
        String contentId = "N/A";
        if(eventName.equals("view_video")) {
            contentId = params.get("family");
        } else if(eventName.equals("view_story")) {
            contentId = params.get("series");
        }

        return contentId;
    }

    /**
     * Returns "view_content" for the two view events and "All" for every other name.
     */
    private static String contentGroup(String eventName) {
        return !eventName.equals("view_video") && !eventName.equals("view_story")?"All":"view_content";
    }

    /**
     * The event is added from a new short-lived thread. When initialize has not created the queue,
     * the event is not kept.
     */
    private static void queue(final AnalyticsEvent event) {
        if(eventQueue != null) {
            (new Thread(new Runnable() {
                public void run() {
                    eventQueue.add(event);
                }
            })).start();
        }

    }

    /**
     * gaInstance is created in setupTrackers, so this needs the trackers to have been set up
     * first.
     */
    public static void dispatchPending() {
        gaInstance.dispatchLocalHits();
    }

    public static void logAppConfiguration(boolean displaysBannerAds) {
        // This map constructor skips the level check and adds no "value" field; dispatch later
        // adds the common fields to this same map.
        HashMap params = new HashMap(1);
        params.put("banner-ads", displaysBannerAds?"1":"0");
        dispatch(new AnalyticsEvent("app_configuration", params));
    }

    public static void logAppLaunch(String orientation) {
        dispatch(new AnalyticsEvent("app_launch", orientation));
    }

    public static void logCrash(String message) {
        dispatch(new AnalyticsEvent("crash", message));
    }

    public static void logLoadBreakingNewsItem(String channelTitle, String type, int storyId, String storyTitle) {
        // The levels are the channel title, the type, the story id as text, and the story title.
        dispatch(new AnalyticsEvent("load_breaking_news_item", channelTitle, type, String.valueOf(storyId), storyTitle));
    }

    public static void logLoadBreakingNewsTotal(String channelTitle, int count) {
        // The count replaces the default value "1" set by the constructor.
        AnalyticsEvent event = new AnalyticsEvent("load_breaking_news_total", channelTitle);
        event.setValue(count);
        dispatch(event);
    }

    public static void logOutbrainServerRequest() {
        dispatch(new AnalyticsEvent("outbrain_server_request", "request_call"));
    }

    public static void logOutbrainServerResponse(int storyId) {
        AnalyticsEvent event = new AnalyticsEvent("outbrain_server_response", "response");
        event.setValue(storyId);
        dispatch(event);
    }

    public static void logReceiveNotification(String genre, String channelTitle) {
        dispatch(new AnalyticsEvent("receive_notification", genre, channelTitle));
    }

    public static void logRespondPrompt(String title, String message) {
        dispatch(new AnalyticsEvent("respond_prompt", title, message));
    }

    public static void logScreenAppear(String type) {
        dispatch(new AnalyticsEvent("screen_appear", type));
    }

    public static void logScreenDisappear(String type) {
        dispatch(new AnalyticsEvent("screen_disappear", type));
    }

    public static void logScreenRefresh(String type) {
        dispatch(new AnalyticsEvent("screen_refresh", type));
    }

    public static void logSelectAd(String position, String article, String state) {
        dispatch(new AnalyticsEvent("select_ad", position, article, state));
    }

    public static void logSelectCategory(String novelty, String channelTitle, String channelLocation) {
        dispatch(new AnalyticsEvent("select_category", novelty, channelTitle, channelLocation));
    }

    public static void logSelectImage(String genre, String channelTitle, String storyTitle, String source) {
        dispatch(new AnalyticsEvent("select_image", genre, channelTitle, storyTitle, source));
    }

    public static void logSelectStory(String genre, String channelTitle, String storyTitle, String storyType, String source) {
        // Passes 1 as the value, which matches the constructor's default.
        logSelectStoryWithValue(genre, channelTitle, storyTitle, storyType, source, 1);
    }

    public static void logSelectStoryWithValue(String genre, String channelTitle, String storyTitle, String storyType, String source, int value) {
        AnalyticsEvent event = new AnalyticsEvent("select_story", genre, channelTitle, storyTitle, storyType, source);
        event.setValue(value);
        dispatch(event);
    }

    public static void logSelectVideoDefault(String genre, String channelTitle, String videoTitle) {
        logSelectVideo(genre, channelTitle, videoTitle, 1);
    }

    public static void logSelectVideo(String genre, String channelTitle, String videoTitle, int value) {
        AnalyticsEvent event = new AnalyticsEvent("select_video", genre, channelTitle, videoTitle);
        event.setValue(value);
        dispatch(event);
    }

    public static void logSelectWeather(String channelTitle, String city) {
        dispatch(new AnalyticsEvent("select_weather", channelTitle, city));
    }

    public static void logShareView(String novelty, String channelTitle, String articleTitle) {
        dispatch(new AnalyticsEvent("share_view", novelty, channelTitle, articleTitle));
    }

    public static void logShareSelect(String genre, String channelTitle, String articleTitle, String articleType) {
        dispatch(new AnalyticsEvent("share_select", genre, channelTitle, articleTitle, articleType));
    }

    public static void logViewAd(String type, String condition, String genre) {
        dispatch(new AnalyticsEvent("view_ad", type, condition, genre));
    }

    public static void logViewCategoryDefault(String novelty) {
        // A null channel leaves only the kingdom level set, which still counts as a valid event.
        logViewCategory(novelty, null);
    }

    public static void logViewCategory(String novelty, String channelTitle) {
        dispatch(new AnalyticsEvent("view_category", novelty, channelTitle));
    }

    public static void logViewLocationPrompt(String channelTitle, String category) {
        dispatch(new AnalyticsEvent("view_location_prompt", channelTitle, category));
    }

    public static void logViewOutbrain(String genre, String channelTitle, String articleTitle, String articleType, int adSlots) {
        AnalyticsEvent event = new AnalyticsEvent("view_outbrain", genre, channelTitle, articleTitle, articleType);
        event.setValue(adSlots);
        dispatch(event);
    }
    public static void logViewStory(String genre, String channelTitle, String storyTitle) {
        dispatch(new AnalyticsEvent("view_story", genre, channelTitle, storyTitle));
    }

    public static void logViewVideo(String genre, String channelTitle, String videoTitle, String videoType) {
        dispatch(new AnalyticsEvent("view_video", genre, channelTitle, videoTitle, videoType));
    }

    public static void logUpdateMapSettings(String genre, String channelTitle, String locationName, boolean value) {
        // The boolean is sent as "on" or "off" at the genus level, so all four levels before it
        // must be non-null for the event to be valid.
        dispatch(new AnalyticsEvent("update_map_settings", genre, channelTitle, locationName, value?"on":"off"));
    }

    public static void logUpdateSettings(String channelTitle, String label, boolean value) {
        // The kingdom level is always the fixed word "settings", followed by the channel, the
        // label and "on" or "off".
        dispatch(new AnalyticsEvent("update_settings", "settings", channelTitle, label, value?"on":"off"));
    }

    public static void logEnterSearch(String location) {
        dispatch(new AnalyticsEvent("enter_search", location));
    }

    public static void logInteractSearch(boolean validStory) {
        dispatch(new AnalyticsEvent("interact_search", validStory?"article_selected":"article_not_selected"));
    }

    public static void logSelectSearchItem(int index, String searchTerms) {
        // Numbers are turned into decimal text because every event field is a string.
        dispatch(new AnalyticsEvent("select_search_item", Integer.toString(index), searchTerms));
    }

    public static void logSearchServerResponse(int statusCode, int numResults) {
        dispatch(new AnalyticsEvent("search_server_response", Integer.toString(statusCode), Integer.toString(numResults)));
    }

    public static void logSearchServerResponseTime(long ms) {
        dispatch(new AnalyticsEvent("search_server_response_time", Long.toString(ms)));
    }

    /**
     * Joins the runs of word characters in s with underscores. For example, "Top Stories!" becomes
     * "Top_Stories" before the final call. If s has no word characters, the builder stays empty
     * and an empty string is returned.
     */
    public static String toEventName(String s) {
        StringBuilder stringBuilder = new StringBuilder();
        // In Java, \w without flags matches only ASCII letters, digits and underscore. So "Café
        // Bar" splits into the runs "Caf" and "Bar" and ends as "caf_bar".
        Pattern regex = Pattern.compile("\\w+");
        Matcher group = regex.matcher(s);
        while (group.find()) {
            stringBuilder.append(group.group()).append("_");
        }

        s = stringBuilder.toString();
        // Strips the underscore appended after the last run, then lower-cases the result, so "Top
        // Stories!" ends as "top_stories".
        return org.apache.commons.lang3.StringUtils.lowerCase(s.isEmpty() ? s : s.substring(0, s.length() - 1));
    }

    /**
     * Tries the fallbacks in a fixed order. For a VideoItem it uses the clip id; for any other
     * item it uses the story id. If that is empty, it uses the link, then the guid text. If all of
     * these are empty, or the item is null, it returns defaultName.
     */
    public static String displayName(FeedItem item, String defaultName) {
        String name = null;
        if (item != null) {
            if (item instanceof VideoItem) {
                Integer clipId = ((VideoItem) item).getClipId();
                // A null clip id leaves name null, so the link and guid fallbacks apply.
                name = clipId != null ? clipId.toString() : null;
            } else {
                name = item.getStoryId();
            }

            if (TextUtils.isEmpty(name)) {
                name = item.getLink();

                if (TextUtils.isEmpty(name) && item.getGuid() != null) {
                    name = item.getGuid().getText();
                }
            }
        }

        return !TextUtils.isEmpty(name) ? name : defaultName;
    }

    public static String displayNameOrUnknown(FeedItem item) {
        return displayName(item, "unknown");
    }
}
