/*
 * Static helpers that read facts about the running app through the application context held by
 * App. They report the platform level, the installed version name and a framework version string
 * from resources, and they open the system details screen for this package.
 */
package com.sydania.news.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.app.resources.ResourceIds;
import com.sydania.news.App;

public class AppUtils {
	private static final String tag = AppUtils.class.getName();

	public static boolean isLollipopOrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public static String getAppVersionName() {
		// Stays empty if the package lookup throws, so callers get "" rather than null on failure.
		String appVersionName = "";

		try {
			Context appContext = App.getAppContext();
			PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
			appVersionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(AppUtils.tag, "Error in getting PackageInfo");
		}
		return appVersionName;
	}

	public static String getFrameworkVersion() {
		// Throws if the resource id is not defined, because getString has no fallback.
		return App.getAppContext().getString(ResourceIds.framework_version);
	}

	/**
	 * Open application settings screen for the current application
	 */
	public static void openAppSettings(Activity activity) {
		// The package URI names this app, so the details-settings action opens this app's own
		// screen and not a list of apps.
		Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
		Intent intent = new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(uri);
		activity.startActivity(intent);
	}

}
