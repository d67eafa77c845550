/*
 * Parses one feed URL off the UI thread as a diagnostic, logging what each parsed item holds under
 * the tag TestFeedParsing. A progress dialog appears before the work and is dismissed afterwards,
 * followed by a toast that points to the logs. The background step logs the fields all items
 * share, then extra fields for articles or videos. The static helpers turn attachment lists and
 * clip features into bracketed, printable lists.
 */
package com.sydania.news.support;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.sydania.news.rss.source.MediaAttachment;
import com.sydania.news.rss.model.MediaContent;
import com.sydania.news.rss.model.ArticleItem;
import com.sydania.news.rss.model.ArticleImage;
import com.sydania.news.rss.model.Enclosure;
import com.sydania.news.rss.model.FeedItem;
import com.sydania.news.rss.model.MediaGroup;
import com.sydania.news.rss.model.Features;
import com.sydania.news.rss.model.Feature;
import com.sydania.news.rss.model.Thumbnail;
import com.sydania.news.rss.model.VideoItem;
import com.sydania.news.rss.model.MediaImage;
import com.sydania.news.feed2.StoryRepository;

import java.util.ArrayList;
import java.util.List;

class FeedParseTask extends AsyncTask<Void,Void,Void>
{
    private final Context context;
    private final CharSequence itemName;
    private final String feedUrl;
    /**
     * Set in onPreExecute on the UI thread and read in onPostExecute, so it holds a dialog only
     * between those two callbacks.
     */
    private ProgressDialog progressDialog;

    public FeedParseTask(Context context, CharSequence itemName, String feedUrl) {
        this.context = context;
        this.itemName = itemName;
        this.feedUrl = feedUrl;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shows the feed label as the message with no title; AsyncTask runs this before
        // doInBackground, so the dialog exists when onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(context, null, itemName);
    }

    /**
    * Parse the feed.
    *
    * @param params No params.
    * @return No results.
    */
        @Override
        protected Void doInBackground(Void... params) {
        Log.d("TestFeedParsing", "Item: " + itemName);
        Log.d("TestFeedParsing", "Feed URL: " + feedUrl);
        // Numbers each logged item and gives the closing total.
        int nMessages = 0;
        // Any exception from fetching or logging is caught below, so the task still finishes and
        // the dialog is still dismissed.
        try {
        /*
         * Load and parse the feed.
         */
            List<FeedItem> messages = StoryRepository.fetchStories(feedUrl, 20, 0);
            Log.d("TestFeedParsing", "--- START MESSAGE ---");
            for (FeedItem message : messages) {
                nMessages++;
                Thumbnail thumbnail = message.getThumbnail();
                Features surfaceable = message.getSurfaceable();
                Log.d("TestFeedParsing", "Message #" + nMessages);
                Log.d("TestFeedParsing",
                        "- Type: " + message.getType());
                Log.d("TestFeedParsing",
                        "- Link: " + message.getLink());
                Log.d("TestFeedParsing",
                        "- StoryId: " + message.getStoryId());
                Log.d("TestFeedParsing",
                        "- Title: " + message.getTitle());
                Log.d("TestFeedParsing",
                        "- PubDate: " + message.getPubDate());
                Log.d("TestFeedParsing",
                        "- Updated: " + message.getUpdated());
                Log.d("TestFeedParsing",
                        "- Thumb: " + (thumbnail != null ? thumbnail.getUrl() : null));
                Log.d("TestFeedParsing",
                        "- Surfaceable: " + describeMedia(context, surfaceable));
                // Only articles and videos get extra lines; other item types log just the common
                // fields.
                if (message instanceof ArticleItem) {
                    ArticleItem articleMessage = (ArticleItem) message;
                    String desc = articleMessage.getDescription();
                    Enclosure enclosure = articleMessage.getEnclosure();
                    // The HTML is rendered to text and cut to 100 characters, e.g. a 250-character
                    // text logs as its first 97 characters plus "...".
                    Log.d("TestFeedParsing",
                            "- (Article)Desc: " + (desc != null ? truncate(Html.fromHtml(desc), 100, "...") : null));
                    Log.d("TestFeedParsing",
                            "- (Article)Enclosure: " + (enclosure != null ? enclosure.getUrl() : null));
                    MediaGroup mediaGroup = articleMessage.getMediaGroup();
                    // Each list is logged only when present, so a missing list adds no line at
                    // all.
                    if (mediaGroup != null) {
                        Log.d("TestFeedParsing", "- (Article)MediaGroup: " + describeItems(context, mediaGroup.getContents()));
                    }

                    List<?> bodyImages = articleMessage.getBodyImages();
                    if (bodyImages != null) {
                        Log.d("TestFeedParsing", "- (Article)BodyImage: " + describeItems(context, bodyImages));
                    }

                    List<?> widgetImages = articleMessage.getImages();
                    if (widgetImages != null) {
                        Log.d("TestFeedParsing", "- (Widget)Image: " + describeItems(context, widgetImages));
                    }
                } else if (message instanceof VideoItem) {
                    VideoItem videoMessage = (VideoItem) message;
                    Log.d("TestFeedParsing", "- (Video)Media: " + videoMessage.getPlaybackUrl(LocaleUtils.getDefault()));
                }
            }
            Log.d("TestFeedParsing", "--- END MESSAGE ---");

            Log.d("TestFeedParsing", nMessages + " message(s) were parsed.");
        } catch (Exception e) {
            Log.e("TestFeedParsing", "Error: " + e, e);
        }
        return null;
    }

    /**
     * Returns null for null and leaves text of at most maxLength unchanged. Longer text becomes
     * exactly maxLength characters, because the kept prefix is shortened by the ellipsis length.
     * The result is then a plain String, so any styling from Html.fromHtml is lost.
     */
    private static CharSequence truncate(CharSequence text, int maxLength, CharSequence ellipsis) {
        if (text == null) {
            return null;
        }
        if (text.length() > maxLength) {
            text = text.subSequence(0, maxLength - ellipsis.length()).toString() + ellipsis;
        }
        return text;
    }

    /**
     * Maps each element by its runtime type to a URL, or to a filename for ArticleImage;
     * unrecognised elements print through their own toString. The output comes from List.toString,
     * e.g. [url1, url2], or [] for an empty list.
     */
    private static String describeItems(Context context, List<?> items) {
        List<Object> names = new ArrayList<>(items.size());
        for (Object item : items) {
            if (item instanceof MediaContent) {
                names.add(((MediaContent) item).getUrl());
            } else if (item instanceof MediaAttachment) {
                names.add(((MediaAttachment) item).getUrl());
            } else if (item instanceof ArticleImage) {
                names.add(((ArticleImage) item).getFilename());
            } else if (item instanceof MediaImage) {
                names.add(((MediaImage) item).getUrl());
            } else {
                names.add(item);
            }
        }
        return names.toString();
    }

    /**
     * Returns null for null features. Otherwise it returns the playback URLs of the features that
     * carry a clip, in order, so a set with no clips prints [].
     */
    private static String describeMedia(Context context, Features surfaceable) {
        String name;
        if (surfaceable == null) {
            name = null;
        } else {
            List<Object> names = new ArrayList<>();
            for (Feature connection : surfaceable.getFeatures()) {
                VideoItem video = connection.getClip();
                if (video != null) {
                    names.add(video.getPlaybackUrl(LocaleUtils.getDefault()));
                }
            }
            name = names.toString();
        }
        return name;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The toast follows because the parsed data appears only in the log.
        progressDialog.dismiss();
        Toast.makeText(context, "Check logs with tag 'TestFeedParsing'", Toast.LENGTH_SHORT).show();
    }
}
