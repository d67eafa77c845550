/*
 * Opens the story behind an inbox message when its row is tapped; InboxAdapter attaches a new
 * instance on each bind. It marks the message read in the Airship inbox, then starts
 * StoryActivity, or shows a toast when there is no story URL. A select-story event is logged
 * either way.
 */
package com.sydania.news.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.app.resources.ResourceIds;
import com.sydania.news.analytics.Analytics;
import com.urbanairship.UAirship;
import com.urbanairship.richpush.RichPushMessage;

import java.util.Collections;

class StoryClickListener implements View.OnClickListener {
    final InboxAdapter adapter;
    private final RichPushMessage message;

    public StoryClickListener(InboxAdapter adapter, RichPushMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        String storyUrl = InboxAdapter.pushId(message);
        // The category text is sent to analytics, with "unknown" sent when it is null or empty.
        CharSequence categoryTitle = adapter.categoryTitle(message);

        Intent storyIntent = StoryActivity.newIntent(context, storyUrl);

        // Marking read happens before the URL check, so a message without a story still counts as
        // read.
        UAirship.shared().getInbox().markMessagesRead(Collections.singleton(message.getMessageId()));

        // Open story activity if url is set
        if (storyUrl != null) {
            context.startActivity(storyIntent);
        } else {
            Toast.makeText(view.getContext(), ResourceIds.frn_unavailable_article, Toast.LENGTH_SHORT).show();
        }

        // Report analytics event
        Analytics.logSelectStory(
                "message_inbox",
                "internal_native",
                !org.apache.commons.lang3.StringUtils.isEmpty(categoryTitle) ? String.valueOf(categoryTitle) : "unknown",
                storyUrl,
                "tap");
    }
}
