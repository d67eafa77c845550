package com.sydania.news.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.app.resources.ResourceIds;
import com.sydania.news.push.impl.AirshipPushProvider;
import com.sydania.news.push.impl.ParsePushProvider;
import com.sydania.news.support.AppUtils;
import com.sydania.news.support.SharedPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushManager implements UnreadCountListener {

	private static PushManager instance = null;
	private static final Map<String, Class<? extends PushProvider>> providerRegistry = new HashMap<>();

	static {
		providerRegistry.put("parse", ParsePushProvider.class);
		providerRegistry.put("airship", AirshipPushProvider.class);
	}

	private final List<PushProvider> providers = new ArrayList<>();
	private final Context context;
	private String activeProviderId;

	private PushManager(final Context context) {
		this.context = context;
	}

	public synchronized static PushManager getInstance(final Context context) {
		if (instance == null) instance = new PushManager(context.getApplicationContext());
		return instance;
	}

	private static PushProvider createProvider(final String providerId) throws IllegalAccessException, InstantiationException {
		final Class<? extends PushProvider> providerClass = providerRegistry.get(providerId);
		if (providerClass == null) throw new IllegalArgumentException("Unregistered push service provider ID: " + providerId);
		return providerClass.newInstance();
	}

	public void applySettings(final PushConfig config) {
		final Set<String> unregisteredProviders = new HashSet<>(providerRegistry.keySet());
		final boolean configured = config != null;
		final String defaultProviderId = configured ? config.getDefaultProviderId() : null;

		if (configured) {
			providers.clear();

			for (final PushProviderConfig providerConfig : config.getProviders()) {
				PushProvider provider;
				try {
					provider = createProvider(providerConfig.getProviderId());
				} catch (Exception e) {
					throw new IllegalArgumentException("Invalid push service provider : " + providerConfig.getProviderId(), e);
				}
				provider.initialize(context, providerConfig.getExtras(), defaultProviderId);
				provider.setEnabled(providerConfig.isEnabled());
				if (provider.supportsUnreadCount()) provider.setUnreadListener(this);
				providers.add(provider);
				unregisteredProviders.remove(providerConfig.getProviderId());
			}
		}

		// initialize unregistered providers, but disable all of them
		for (final String providerId : unregisteredProviders) {
			PushProvider provider;
			try {
				provider = createProvider(providerId);
			} catch (Exception e) {
				continue;
			}
			provider.initialize(context, null, defaultProviderId);
			provider.setEnabled(false);
		}

		if (providers.size() == 1) activeProviderId = providers.get(0).getId();
		else if (config != null) activeProviderId = config.getDefaultProviderId();

		final PushProvider provider = getActiveProvider();

		if (provider != null) {
			// Sync the push enabled preference with the app settings.
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			provider.setEnabled(prefs.getBoolean(context.getString(ResourceIds.setting_key_enable_notification), config.isNotificationsEnabled()));

			// retrieve existing tags and create the updated set
			List<PushTag> existingTags;
			if (!SharedPrefs.contains("push_segmentation_tag_list")) existingTags = new ArrayList<>(0);
			else {
				final String json = SharedPrefs.getString("push_segmentation_tag_list", "");
				final Type type = new TypeToken<List<PushTag>>() {}.getType();
				existingTags = new Gson().fromJson(json, type);
			}

			final List<PushTag> pushTags = new ArrayList<>();

			// Add new tags into the list, keeping the stored state of known ones
			for (final PushTag tag : config.getTags()) {
				boolean found = false;
				for (final PushTag et : existingTags) {
					if (tag.equals(et)) {
						found = true;
						pushTags.add(et);
						break;
					}
				}
				if (!found) {
					tag.setEnabled(true);
					pushTags.add(tag);
				}
			}

			final Set<String> tags = new HashSet<>(pushTags.size() + 2);

			// push tags used for segmentation
			tags.add("frankly");
			tags.add("frankly" + "-" + AppUtils.getFrameworkVersion() + "-android");

			// Add custom tags to the set
			for (final PushTag tag : pushTags) {
				if (tag.isEnabled()) {
					final String tagName = tag.getTag();
					if (!TextUtils.isEmpty(tagName)) tags.add(tagName);
				}
			}

			provider.setTags(tags);

			// store the final tag list
			final Type type = new TypeToken<List<PushTag>>() {}.getType();
			SharedPrefs.putString("push_segmentation_tag_list", new Gson().toJson(pushTags, type));
		}
	}

	public String getActiveProviderId() {
		return activeProviderId;
	}

	public void setEnabled(final boolean enabled) {
		final PushProvider pushProvider = getActiveProvider();
		if (pushProvider != null) pushProvider.setEnabled(enabled);
	}

	public PushProvider getActiveProvider() {
		for (PushProvider provider : providers)
			if (provider.getId().equals(activeProviderId)) return provider;
		return null;
	}

	private static boolean isValidUrl(String url) {
		boolean validUrl = false;
		try {
			new URL(url);
			validUrl = true;
		} catch (MalformedURLException ignored) {}
		return validUrl;
	}

	public void setNotificationsEnabled(final boolean enabled) {
		final PushProvider pushProvider = getActiveProvider();
		if (pushProvider != null) pushProvider.setNotificationsEnabled(enabled);
	}

	public boolean supportsUnreadCount() {
		final PushProvider pushProvider = getActiveProvider();
		return pushProvider != null ? pushProvider.supportsUnreadCount() : false;
	}

	@Override
	public void onUnreadCountChanged(final int unreadCount) {
		broadcastUnreadCount(unreadCount);
	}

	private void broadcastUnreadCount(final int unreadCount) {
		LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("push.UPDATE_UNREAD_COUNT").putExtra("unread_count", unreadCount));
	}

	public int getUnreadCount() {
		final PushProvider pushProvider = getActiveProvider();
		return pushProvider != null ? pushProvider.getUnreadCount() : 0;
	}

	/**
	 * Returns the push URL carried by the intent, or null if none is a valid URL.
	 */
	public static String extractUrl(final Intent intent) {
		String pushUrl = ParsePushProvider.getPushUrl(intent);
		if (!isValidUrl(pushUrl)) {
			pushUrl = AirshipPushProvider.getRichPushUrl(intent);
			if (!isValidUrl(pushUrl)) pushUrl = null;
		}
		return pushUrl;
	}

}
