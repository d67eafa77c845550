package com.sydania.news.push.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sydania.news.push.PushProvider;
import com.sydania.news.push.PushTag;
import com.sydania.news.push.UnreadCountListener;
import com.sydania.news.support.SharedPrefs;
import com.urbanairship.UAirship;
import com.urbanairship.richpush.RichPushMessage;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AirshipPushProvider implements PushProvider {
  List<UnreadCountListener> listeners = new ArrayList<>();
  UAirship airship = null;
  boolean notificationsEnabled = true;

  @Override public String getId() {
    return "airship";
  }

  @Override public void initialize(final Context context, final Map<String, String> config,
                                   final String activeProviderId) {
    final Application application = (Application) context.getApplicationContext();
    UAirship.takeOff(application,
      config != null && org.apache.commons.lang3.StringUtils.equals(activeProviderId, "airship") ?
        new com.urbanairship.AirshipConfigOptions.Builder()
          .setProductionAppKey(config.get("production-app-key"))
          .setProductionAppSecret(config.get("production-app-secret"))
          .setGcmSender(config.get("production-gcm-sender"))
          .setInProduction(true)
          .build() :
        new com.urbanairship.AirshipConfigOptions.Builder()
          .setProductionAppKey("1234")
          .setProductionAppSecret("1234")
          .setInProduction(true)
          .build(), new AirshipReadyCallback(this, application));
  }

  @Override public void setEnabled(final boolean enabled) {
    notificationsEnabled = enabled;

    // notifications are not enabled until UAirship is initialized, when it is
    // initialized notifications will be set to the correct value.
    if (airship != null) {
      airship.getPushManager().setUserNotificationsEnabled(notificationsEnabled);
    }
  }

  @Override public void setNotificationsEnabled(final boolean enabled) {
    setEnabled(enabled);
  }

  @Override public boolean supportsUnreadCount() {
    return true;
  }

  @Override public int getUnreadCount() {
    return UAirship.shared().getInbox().getUnreadCount();
  }

  @Override public void setUnreadListener(final UnreadCountListener listener) {
    listeners.add(listener);
  }

  @Override public boolean isRegistered() {
    return true;
  }

  @Override public boolean isAvailable() {
    return true;
  }

  @Override public Set<String> getTags() {
    return UAirship.shared().getPushManager().getTags();
  }

  @Override public void setAccountId(final String accountId) {
    // add new account tag
    Set<String> deviceTags = getTags();
    deviceTags.add(accountId);
    UAirship.shared().getPushManager().setTags(deviceTags);

    // update settings object
    String jsonValue = SharedPrefs.getString("push_segmentation_tag_list", "");
    Type listType = new AddTagListType(this).getType();
    List<PushTag> pushTags =
      new com.google.gson.Gson().fromJson(jsonValue, listType);

    for (PushTag tag : pushTags) {
      if (tag.getTag().equals(accountId)) {
        tag.setEnabled(true);
        break;
      }
    }

    SharedPrefs.putString("push_segmentation_tag_list",
      new com.google.gson.Gson().toJson(pushTags, listType));
  }

  @Override public void setUserId(final String userId) {
    // remove user id tag
    Set<String> deviceTags = getTags();
    deviceTags.remove(userId);
    UAirship.shared().getPushManager().setTags(deviceTags);

    // update settings object
    String jsonValue = SharedPrefs.getString("push_segmentation_tag_list", "");
    Type listType = new RemoveTagListType(this).getType();
    List<PushTag> pushTags =
      new com.google.gson.Gson().fromJson(jsonValue, listType);

    for (PushTag tag : pushTags) {
      if (tag.getTag().equals(userId)) {
        tag.setEnabled(false);
        break;
      }
    }

    SharedPrefs.putString("push_segmentation_tag_list",
      new com.google.gson.Gson().toJson(pushTags, listType));
  }

  @Override public void setTags(final Set<String> tags) {
    UAirship.shared().getPushManager().setTags(tags);
  }

  public static String getRichPushUrl(final Intent intent) {
    String url = null;

    if ("com.urbanairship.VIEW_RICH_PUSH_MESSAGE".equals(intent.getAction())) {
      final String richPushMessageId = intent.getData().getSchemeSpecificPart();
      RichPushMessage richPushMessage = UAirship.shared().getInbox().getMessage(richPushMessageId);
      url = getStoryUrl(richPushMessage);
    }

    return url;
  }

  public static String getStoryUrl(final RichPushMessage richPushMessage) {
    String url = null;
    if (richPushMessage != null) {
      final Bundle extras = richPushMessage.getExtras();
      url = extras.getString("story_url");
      if (TextUtils.isEmpty(url)) {
        url = extras.getString("com.urbanairship.listing.field2");
      }

      // only well-formed URLs are returned
      try {
        final URL stringUrl = new URL(url);
      } catch (final MalformedURLException ignored) {
        url = null;
      }

    }
    return url;
  }
}
