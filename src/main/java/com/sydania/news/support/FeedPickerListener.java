/*
 * Starts a background parse of the tapped test feed, turning the tapped position into its label
 * and the label into its URL.
 */
package com.sydania.news.support;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

class FeedPickerListener
    implements DialogInterface.OnClickListener
{
    @Override
    public void onClick(DialogInterface dialog, int item) {
        Context context = ((Dialog) dialog).getContext();
        CharSequence itemName = TestFeeds.feedNames[item];
        String feedUrl = TestFeeds.feedUrls.get(itemName);
        new FeedParseTask(context, itemName, feedUrl).execute();
    }
}
