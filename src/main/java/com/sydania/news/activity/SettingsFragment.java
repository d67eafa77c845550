/*
 * Builds the main settings screen from a resource and then wires three groups: notification
 * switches, version summaries, and support links taken from the app manifest. Support and
 * bug-report preferences are disabled when their manifest value is empty, and otherwise get click
 * listeners that open email, web, or dialer apps. The notification category is filled only as far
 * as the active push provider allows: per-tag switches when it is registered and a quiet time
 * screen when it is available. The notification listener classes receive this fragment to read
 * strings and start activities.
 */
package com.sydania.news.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.text.TextUtils;

import com.app.resources.BoolIds;
import com.app.resources.MiscIds;
import com.app.resources.ResourceIds;
import com.sydania.news.App;
import com.sydania.news.model.manifest.ManifestParser;
import com.sydania.news.push.PushManager;
import com.sydania.news.push.PushProvider;
import com.sydania.news.push.PushTag;
import com.sydania.news.support.DebugSettings;
import com.sydania.news.support.TestFeeds;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The settings screen for the app.
 */
public class SettingsFragment extends PreferenceFragment {

    // Support links
    private static final Map<Integer, String> supportLinks;

    static {
        // Maps each support preference's key resource to the manifest setting that supplies its
        // target, which may be a phone number, an email address, or a URL.
        Map<Integer, String> map = new HashMap<>();
        map.put(ResourceIds.frn_setting_key_support_call_us, "call-us-phone");
        map.put(ResourceIds.frn_setting_key_support_send_tip, "news-tip-email");
        map.put(ResourceIds.frn_setting_key_support_share_photo, "share-photo-email");
        map.put(ResourceIds.frn_setting_key_info_about, "about-us-url");
        map.put(ResourceIds.frn_setting_key_info_legal, "privacy-policy-url");
        map.put(ResourceIds.frn_setting_key_info_tos, "tos-url");

        // Wrapped as unmodifiable so setupSupportLinks can iterate it without risk of changes.
        supportLinks = Collections.unmodifiableMap(map);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference resource must be loaded first, because every setup method finds
        // preferences by key and dereferences the result.
        addPreferencesFromResource(MiscIds.frn_settings);

        setupNotifications();
        setupAppVersion();
        setupSupportLinks();
    }

    //region Support Links

    private void setupSupportLinks() {
        Context context = getActivity();
        App application = (App) context.getApplicationContext();
        ManifestParser manifest = application.getManifest();

        // Set up all of the support page links
        for (Map.Entry<Integer, String> link : supportLinks.entrySet()) {
            String key = getString(link.getKey());
            String value = manifest.getSetting(link.getValue());

            Preference pref = findPreference(key);
            // An empty or missing manifest value leaves the link disabled and with no listener, so
            // it cannot be clicked.
            if (TextUtils.isEmpty(value)) {
                pref.setEnabled(false);
            } else {
                pref.setEnabled(true);
                // The title is captured now and used later as the page title if the value opens as
                // a web link.
                pref.setOnPreferenceClickListener(new SupportPreferenceClickListener(this, pref.getTitle().toString(), value));
            }
        }

        // Report Bug setup
        Preference reportBugPref = findPreference(getString(ResourceIds.frn_setting_key_support_report_bug));
        String reportBugEmail = manifest.getSetting("bug-report-email");
        // The bug report address follows the same rule: it is enabled only when the manifest
        // provides a non-empty value.
        if (TextUtils.isEmpty(reportBugEmail)) {
            reportBugPref.setEnabled(false);
        } else {
            reportBugPref.setEnabled(true);
            reportBugPref.setOnPreferenceClickListener(new EmailReportClickListener(this, reportBugEmail));
        }

        // Add debug settings if debug features are enabled
        if (getResources().getBoolean(BoolIds.enable_debug_features)) {
            PreferenceCategory infoCategory = (PreferenceCategory) findPreference(getString(ResourceIds.frn_setting_key_info));
            infoCategory.addPreference(DebugSettings.createUserIdPreference(context));
            infoCategory.addPreference(DebugSettings.createPartnerIdPreference(context));
            infoCategory.addPreference(DebugSettings.createCrashPreference(context));
            infoCategory.addPreference(DebugSettings.createOptimizelyPreference(context));
            infoCategory.addPreference(TestFeeds.createPreference(context));
        }
    }

    //endregion

    private void setupAppVersion() {
        Context context = getActivity();
        PreferenceManager prefs = getPreferenceManager();

        Preference versionPref = prefs.findPreference(getString(ResourceIds.frn_setting_key_info_app_version));
        try {
            // Formats the summary as version name plus code; for example, name "x" and code 7 give
            // "x (7)".
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing package leaves the summary unchanged; the framework version below is set
            // either way.
            versionPref.setSummary(String.format("%s (%d)", pInfo.versionName, pInfo.versionCode));
        } catch (PackageManager.NameNotFoundException nne) {
            // Do nothing
        }

        Preference frameworkPref = prefs.findPreference(getString(ResourceIds.frn_setting_key_info_framework_version));
        frameworkPref.setSummary(getString(ResourceIds.framework_version));
    }

    private void setupNotifications() {
        Context context = getActivity();
        PreferenceManager prefs = getPreferenceManager();
        String categoryId = getString(ResourceIds.frn_setting_key_notifications);
        PreferenceCategory categoryScreen = (PreferenceCategory) prefs.findPreference(categoryId);

        PushManager pushManager = PushManager.getInstance(context);
        PushProvider pushProvider = pushManager.getActiveProvider();
        // Without an active provider the whole category is greyed out, though its listeners are
        // still attached.
        categoryScreen.setEnabled(pushProvider != null);

        Preference pushEnabledPref = categoryScreen.findPreference(getString(ResourceIds.setting_key_enable_notification));
        // The master switch listener is attached even when there is no provider, since it talks to
        // the push manager and not to the provider.
        pushEnabledPref.setOnPreferenceChangeListener(new NotificationToggleListener(this, pushManager));

        // Tag switches are created only for a registered provider, because their initial state
        // comes from the provider's current tags.
        if (pushProvider != null && pushProvider.isRegistered()) {
            Set<String> tags = pushProvider.getTags();
            String pushEnabledKey = getString(ResourceIds.setting_key_enable_notification);
            App application = (App) context.getApplicationContext();
            ManifestParser manifest = application.getManifest();
            List<PushTag> pushTags = manifest.getPushBehavior().getTags();

            if (pushTags != null) {
                for (PushTag pt : pushTags) {
                    String title = pt.getTitle();
                    String tag = pt.getTag();

                    Preference preference = new SwitchPreference(context);
                    preference.setTitle(title);
                    // Each switch starts on when the provider already holds its tag.
                    preference.setDefaultValue(tags.contains(tag));
                    preference.setOnPreferenceChangeListener(new NotificationTagListener(this, pushProvider, tag));
                    categoryScreen.addPreference(preference);
                    // The dependency disables each tag switch whenever the master notification
                    // switch is off.
                    preference.setDependency(pushEnabledKey);
                }
            }
        }

        // Quiet time is offered only when the provider reports it is available, and it also
        // depends on the master switch.
        if (pushProvider != null && pushProvider.isAvailable()) {
            PreferenceScreen quietTimePreference = getPreferenceManager().createPreferenceScreen(context);
            quietTimePreference.setTitle(getString(ResourceIds.frn_quiet_time_title));
            quietTimePreference.setDependency(getString(ResourceIds.setting_key_enable_notification));
            // The screen stores only the class name, and a new QuietTimeSettingsFragment is
            // created from it when the entry is opened.
            quietTimePreference.setFragment(new QuietTimeSettingsFragment().getClass().getName());

            categoryScreen.addPreference(quietTimePreference);
        }
    }
}
