/*
 * Adapts the Parse SDK to the PushProvider interface. initialize configures and starts Parse and
 * then saves the current installation in the background. setEnabled toggles the broadcast
 * receiver's gate, and setNotificationsEnabled subscribes to or unsubscribes from a fixed channel.
 * Unread counts, tags, account ids and user ids are not supported: their getters return fixed
 * empty, zero or false values and their setters do nothing. getPushUrl is used by the receiver to
 * pull the open URL out of an incoming push.
 */
package com.sydania.news.push.impl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.sydania.news.push.PushProvider;
import com.sydania.news.push.UnreadCountListener;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ParsePushProvider implements PushProvider {
  static final String TAG = ParsePushProvider.class.getSimpleName();

  @Override public String getId() {
    return "parse";
  }

  @Override public void initialize(final Context context, final Map<String, String> config, final String activeProviderId) {
    Parse.setLogLevel(2);

    String appId = "1234";
    String clientKey = "1234";

    // Config values are read only when Parse is the active provider; otherwise the built-in
    // defaults are kept. StringUtils.equals tolerates a null activeProviderId.
    if (config != null && org.apache.commons.lang3.StringUtils.equals(activeProviderId, "parse")) {
      appId = config.get("production-app-id");
      clientKey = config.get("production-app-key");
    }

    // If the config lacks either key, get returns null here, which fails this check and throws
    // before Parse is touched.
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(clientKey)) {
      throw new IllegalArgumentException("Invalid parse push configuration");
    }

    // An IllegalStateException from Parse.initialize is logged rather than thrown, so the
    // installation save below still runs.
    try {
      Parse.initialize(context, appId, clientKey);
    } catch (final IllegalStateException e) {
      Log.w(TAG, "Parse initialization failed", e);
    }

    // Runs asynchronously, and the callback only logs, so a failed save is neither retried nor
    // reported to the caller.
    ParseInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
      @Override public void done(final ParseException e) {
        if (e == null) {
          Log.i(TAG, "Parse installation saved successfully.");
        } else {
          Log.e(TAG, "Parse installation failed to save: " + e);
        }
      }
    });
  }

  @Override public void setEnabled(final boolean enabled) {
    ParsePushBroadcastReceiver.setEnabled(enabled);
  }

  @Override public void setNotificationsEnabled(final boolean enabled) {
    if (enabled) {
      subscribeToChannel("");
    } else {
      unsubscribeFromChannel("");
    }

    Log.v(TAG, "Notifications have been set to: " + enabled);
  }

  @Override public boolean supportsUnreadCount() {
    return false;
  }

  @Override public int getUnreadCount() {
    return 0;
  }

  @Override public void setUnreadListener(final UnreadCountListener listener) {
    // does nothing
  }

  @Override public boolean isRegistered() {
    return false;
  }

  @Override public boolean isAvailable() {
    return false;
  }

  @Override public Set<String> getTags() {
    return Collections.emptySet();
  }

  @Override public void setAccountId(final String accountId) {
  }

  @Override public void setUserId(final String userId) {
  }

  @Override public void setTags(final Set<String> tags) {
  }

  private void subscribeToChannel(final String channelId) {
    ParsePush.subscribeInBackground(channelId, new SaveCallback() {
      @Override public void done(final ParseException e) {
        if (e == null) {
          Log.i(TAG, "Parse subscribed to channel: \"" + channelId + "\"");
        } else {
          Log.e(TAG, "Parse could not subscribe to channel: " + e);
        }
      }
    });
  }

  private void unsubscribeFromChannel(final String channel) {
    ParsePush.unsubscribeInBackground(channel, new SaveCallback() {
      @Override public void done(final ParseException e) {
        if (e == null) {
          Log.i(TAG, "Parse unsubscribed from channel: \"" + channel + "\"");
        } else {
          Log.e(TAG, "Parse could not unsubscribe from channel: " + e);
        }
      }
    });
  }

  /**
   * Returns the "open" field of the JSON in the com.parse.Data extra. It returns null when the
   * intent or the extra is missing, the JSON is malformed, or the field is absent.
   */
  public static String getPushUrl(final Intent intent) {
    String url = null;
    if (intent != null) {
      final String pushData = intent.getStringExtra("com.parse.Data");
      if (pushData != null) {
        try {
          final JSONObject jsonPushData = new JSONObject(pushData);
          url = jsonPushData.optString("open", null);
        } catch (final JSONException e) {
          Log.e(TAG, "Error parsing data: " + e);
        }
      }
    }
    return url;
  }
}
