/*
 * Logs which app a story was shared to when the user picks a share target. The target's package is
 * reduced to a coarse name, and the event carries the section name and the story's display name.
 */
package com.sydania.news.fragment;

import android.content.Intent;
import android.support.v7.widget.ShareActionProvider;

import com.sydania.news.analytics.Analytics;

class ShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {

    final StoryDetailFragment fragment;

    ShareTargetListener(StoryDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onShareTargetSelected(final ShareActionProvider shareActionProvider, final Intent intent) {
        String pkgName = intent.getComponent().getPackageName();
        final String targetName;
        // Package names are matched exactly. For example, the Gmail package gives "email", and any
        // package not listed gives "other".
        if (pkgName.equals("com.facebook.katana")) {
            targetName = "facebook";
        } else if (pkgName.equals("com.twitter.android")) {
            targetName = "twitter";
        } else if (pkgName.equals("com.android.email") || pkgName.equals("com.google.android.gm") || pkgName.equals("com.google.android.apps.inbox")) {
            targetName = "email";
        } else {
            targetName = "other";
        }

        String story = Analytics.displayName(fragment.story, fragment.storyGuid);
        Analytics.logShareSelect(targetName, "story", fragment.getSectionName(), story);
        // The listener only records the choice and does not report the share as handled itself.
        return false;
    }
}
