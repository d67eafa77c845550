/*
 * Implements the methods a WebView page calls through the exposed interface, and carries results
 * back into the page as javascript: URLs. Each incoming call is logged and wrapped in a small
 * Runnable task posted to the main thread through the shared bridge, and most tasks end by calling
 * runCallbackFunction with a JSON string and the caller's callback id. Sharing takes the longest
 * path: a share task either calls runShareIntent at once or first downloads the image through
 * handleDownload, which shows a progress dialog that runShareIntent later closes. The class also
 * keeps the list of scheduled local notifications in shared preferences.
 */
package com.garrotor.advert.internal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.webkit.JavascriptInterface;

import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.VRVSDKJavascriptInterface;
import com.garrotor.advert.internal.mraidtools.Dialogs;
import com.garrotor.advert.internal.mraidtools.DownloadImageTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView Javascript API implementation concerned with bidirectional communication
 * between WebView and JavaScript.
 */
class JavascriptBridge implements VRVSDKJavascriptInterface {
	/**
	 * Creates interface.
	 *
	 * @param bridge bridge object.
	 */
	JavascriptBridge(final VRVSDKBridge bridge) {
		this.bridge = bridge;
	}

	/**
	 * True for any non-null string of length one or more, so " " counts as valid. The tasks use it
	 * to reject absent arguments.
	 */
	final boolean isValid(final String str) {
		return str != null && str.length() > 0;
	}

	/**
	 * Formats a value as the contents of a single-quoted javascript string literal.
	 *
	 * @param value value to format.
	 * @return literal contents.
	 */
	private static String toJsLiteral(final String value) {
		// String.valueOf turns a null value into the text "null" instead of failing. Tabs and
		// newlines become spaces before escaping.
		String str = String.valueOf(value).replace('\t', ' ').replace('\n', ' ');
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| " ,.:_-{}[]".indexOf(c) >= 0) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * Delivers scroll event data to the page's vrvsdk.executeListener, and only logs once the
	 * WebView reports it is destroyed.
	 */
	final void runListenerFunction(final String result) {
		if (this.bridge.webView.isDestroyed()) {
			AdSdkLogger.logDebug("VRVSDK executeListener - container destroyed or callback not set");
		} else {
			AdSdkLogger.logDebug("VRVSDK executeListener - result:" + result);
			// Loading a javascript: URL runs the statement in the current page. The argument sits
			// in single quotes, which toJsLiteral always escapes.
			this.bridge.webView.loadUrl(String.format("javascript:vrvsdk.executeListener('%s');", toJsLiteral(result)));
		}
	}

	/**
	 * Invokes javascript event listener function.
	 *
	 * @param result event data JSON.
	 */
	private void runDeviceAttributionListenerFunction(final String result) {
		if (this.bridge.webView.isDestroyed()) {
			AdSdkLogger.logDebug("VRVSDK executeDeviceAttributionListener - container destroyed or callback not set");
		} else {
			AdSdkLogger.logDebug("VRVSDK executeDeviceAttributionListener - result:" + result);
			this.bridge.webView.loadUrl(String.format("javascript:vrvsdk.executeDeviceAttributionListener('%s');", toJsLiteral(result)));
		}
	}

	/**
	 * Invokes javascript callback function.
	 *
	 * @param result call result data JSON.
	 * @param callbackId callback function id.
	 */
	final void runCallbackFunction(final String result, final String callbackId) {
		// A null or empty callback id is handled like a destroyed view: the result is only logged.
		if (this.bridge.webView.isDestroyed() || callbackId == null || callbackId.length() == 0) {
			AdSdkLogger.logDebug("VRVSDK executeCallback - container destroyed or callback not set");
		} else {
			AdSdkLogger.logDebug("VRVSDK executeCallback - result:" + result);
			// Both the result and the id are escaped, so the page receives executeCallback with
			// two string literals.
			this.bridge.webView.loadUrl(String.format("javascript:vrvsdk.executeCallback('%s','%s');", toJsLiteral(result), toJsLiteral(callbackId)));
		}
	}

	/**
	 * Creates error result message in JSON format.
	 * @param message error message.
	 * @return JSON string.
     */
	final String errorResult(final String message) {
		// For example, errorResult("Service unknown.") yields {"success":false,"error":"Service
		// unknown."}.
		return String.format("{\"success\":false,\"error\":\"%s\"}", message);
	}

	//
	// VRVSDKJavascriptInterface
	//
	
	@Override
	@JavascriptInterface
	public void canOpen(final String url, final String callbackId) {
		AdSdkLogger.logDebug("VRVSDK canOpen - url:" + url);
		// Page calls arrive on a WebView-owned background thread, so the work is posted to the
		// main thread and answered asynchronously.
		this.bridge.runOnUiThread(new CanOpenTask(this, url, callbackId));
	}
	
	@Override
	@JavascriptInterface
	public void share(String service, String text, String url, String imageUrl, String callbackId) {
		AdSdkLogger.logDebug("VRVSDK share - service:" + service + ", text:" + text + ", url:" + url + ", imageUrl:" + imageUrl);
		this.bridge.runOnUiThread(new ShareTask(this, text, url, imageUrl, callbackId, service));
	}
	
	/**
	 * Not exposed to the page. ShareTask calls it when storage access is already available, and
	 * the permission receiver calls it after access is granted. The image goes under the Downloads
	 * folder of external storage, and the callback object receives the remaining share arguments.
	 */
	@Override
	public void handleDownload(final String service, final String text, final String url, final String imageUrl, final String callbackId) {
		DownloadImageTask task = new DownloadImageTask(
			imageUrl,
			new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS),
			new DownloadCallback(this, service, text, callbackId, url)
		);

		// The dialog uses the context of the ad view's parent, which is null when the view is
		// detached or collected.
		final Context ctx = this.bridge.getAttachedContext();

		// The dialog is stored on the shared bridge so that runShareIntent and onAdViewDetached
		// can close it later; the cancel listener is given the running task.
		this.bridge.progressDialog = Dialogs.createProgressDialog(
				ctx,
				new ProgressCancelListener(this, task),
				"Preparing content. Please wait...",
				"Cancel"
		);

		this.bridge.progressDialog.show();
		task.execute();
	}

	/**
	 * Last step of a share: closes any progress dialog left by handleDownload, builds an intent
	 * for the named service, starts it, and reports success or an error to the callback.
	 */
	@Override
	public void runShareIntent(final String service, final String text, final String url, final String imageUrl, final String callbackId) {

		if (this.bridge.progressDialog != null && this.bridge.progressDialog.isShowing()) {
			this.bridge.progressDialog.dismiss();
		}
		this.bridge.progressDialog = null;

		Intent intent = null;

		// Service names match case-insensitively, so "MAIL" selects the mail builder. Only the
		// four names below are known.
		if ("text".equalsIgnoreCase(service)) {
			intent = this.prepareTextShareIntent(text, url, imageUrl);
		} else if ("mail".equalsIgnoreCase(service)) {
			intent = this.prepareEmailShareIntent(text, url, imageUrl);
		} else if ("twitter".equalsIgnoreCase(service)) {
			intent = this.prepareTwitterShareIntent(text, url, imageUrl);
		} else if ("facebook".equalsIgnoreCase(service)) {
			intent = this.prepareFacebookShareIntent(text, url, imageUrl);
		} else if (service != null) {
			this.runCallbackFunction(this.errorResult("Service unknown."), callbackId);
			return;
		} else {
			intent = this.prepareDefaultShareIntent(text, url, imageUrl);
		}

		try {
			// Success is reported once startActivity returns, which means the activity was
			// launched, not that the share was completed.
			this.bridge.getContext().startActivity(intent);
			this.runCallbackFunction("{\"success\":true}", callbackId);
		} catch (Exception e) {
			// no activity to share with (or no intent at all): report the service as unavailable
			this.runCallbackFunction(this.errorResult("Service unavailable."), callbackId);
		}
	}

	/**
	 * Prepares default share intent.
	 *
	 * @param text share text.
	 * @param url share url.
	 * @param imageUrl share image url.
	 * @return share intent; no <code>null</code> value may be expected.
	 */
	private Intent prepareDefaultShareIntent(final String text, final String url, final String imageUrl) {
		// Text and URL are joined by two platform line separators, so "Hi" and "u" give Hi, two
		// line breaks, then u. With only one of them that one is used alone, and with neither the
		// text is empty.
		String tmp = text != null && url != null ? String.format("%s%n%n%s", text, url) : text != null ? text : url != null ? url : "";
		if (this.isValid(imageUrl)) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, tmp);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageUrl)));
			intent.setType("image/*");
			return intent;
		} else {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, tmp);
			intent.setType("text/plain");
			return intent;
		}
	}

	/**
	 * Prepares text share intent.
	 *
	 * @param text share text.
	 * @param url share url.
	 * @param imageUrl share image url.
	 * @return share intent, or <code>null</code> if an image is to be shared and no messaging app is found.
	 */
	private Intent prepareTextShareIntent(final String text, final String url, final String imageUrl) {
		String tmp = text != null && url != null ? String.format("%s%n%n%s", text, url) : text != null ? text : url != null ? url : "";
		Intent res = null;

		// With an image the message goes by MMS: the code first finds the installed apps that
		// handle the mms: scheme, then sends the image to them with ACTION_SEND.
		if (this.isValid(imageUrl)) {
			Intent mmsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mms:"));
			List<ResolveInfo> apps = this.bridge.getContext().getPackageManager().queryIntentActivities(mmsIntent, 0);

			// With several handlers the list is sorted by label and turned into a chooser: the
			// last intent becomes the chooser's main target and the others go into
			// EXTRA_INITIAL_INTENTS. For apps labelled A, B and C, C is the main target and A and
			// B are the extra entries.
			if (apps.size() > 1) {
				List<Intent> lst = new ArrayList<Intent>();

				Collections.sort(apps, new LabelComparator(this));

				for (ResolveInfo app : apps) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_TEXT, tmp);
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageUrl)));
					intent.setType("image/*");
					intent.setPackage(app.activityInfo.packageName);

					lst.add(intent);
				}

				res = Intent.createChooser(lst.remove(lst.size() - 1), "Complete action using");
				res.putExtra(Intent.EXTRA_INITIAL_INTENTS, lst.toArray(new Parcelable[lst.size()]));
			} else if (apps.size() == 1) {
				res = new Intent(Intent.ACTION_SEND);
				res.putExtra(Intent.EXTRA_TEXT, tmp);
				res.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageUrl)));
				res.setType("image/*");
				res.setPackage(apps.get(0).activityInfo.packageName);
			}
		} else {
			// Without an image an SMS compose intent is used, with the text in the sms_body extra.
			res = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"));
			res.putExtra("sms_body", tmp);
		}

		return res;
	}

	/**
	 * Prepares email share intent.
	 *
	 * @param text share text.
	 * @param url share url.
	 * @param imageUrl share image url.
	 * @return share intent, or <code>null</code> if an image is to be shared and no mail app is found.
	 */
	private Intent prepareEmailShareIntent(final String text, final String url, final String imageUrl) {
		String tmp = text != null && url != null ? String.format("%s%n%n%s", text, url) : text != null ? text : url != null ? url : "";
		Intent res = null;
		// Uses the same selection as the text builder, but the candidate apps are those that
		// handle mailto:.
		if (this.isValid(imageUrl)) {
			Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			List<ResolveInfo> apps = this.bridge.getContext().getPackageManager().queryIntentActivities(mailIntent, 0);

			if (apps.size() > 1) {
				List<Intent> lst = new ArrayList<Intent>();

				Collections.sort(apps, new LabelComparator(this));

				for (ResolveInfo app : apps) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.putExtra(Intent.EXTRA_TEXT, tmp);
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageUrl)));
					intent.setType("image/*");
					intent.setPackage(app.activityInfo.packageName);

					lst.add(intent);
				}

				res = Intent.createChooser(lst.remove(lst.size() - 1), "Complete action using");
				res.putExtra(Intent.EXTRA_INITIAL_INTENTS, lst.toArray(new Parcelable[lst.size()]));
			} else if (apps.size() == 1) {
				res = new Intent(Intent.ACTION_SEND);
				res.putExtra(Intent.EXTRA_TEXT, tmp);
				res.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageUrl)));
				res.setType("image/*");
				res.setPackage(apps.get(0).activityInfo.packageName);
			}
		} else {
			// Without an image a mailto: compose intent carries the text as EXTRA_TEXT, with no
			// recipient set.
			res = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
			res.putExtra(Intent.EXTRA_TEXT, tmp);
		}

		return res;
	}

	/**
	 * Prepares Twitter share intent.
	 *
	 * @param text share text.
	 * @param url share url.
	 * @param imageUrl share image url.
	 * @return share intent, or <code>null</code> if no Twitter app is found.
	 */
	private Intent prepareTwitterShareIntent(final String text, final String url, final String imageUrl) {
		// Text and URL are joined with a comma instead of blank lines, so "Hi" and "u" give "Hi,
		// u".
		String tmp = text != null && url != null ? String.format("%s, %s", text, url) : text != null ? text : url != null ? url : "";
		Intent intent = null;
		if (this.isValid(imageUrl)) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, tmp);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageUrl)));
			intent.setType("image/*");
		} else{
			intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, tmp);
			intent.setType("text/plain");
		}

		final PackageManager pm = this.bridge.getContext().getPackageManager();
		// Only activities that accept this exact intent are searched. The first one whose
		// lowercased package name starts with the prefix is bound to the intent; if none matches,
		// null is returned.
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		boolean found = false;
		for (ResolveInfo r : infos) {
			if (r.activityInfo.packageName.toLowerCase().startsWith("com.twitter.android")) {
				found = true;
				intent.setPackage(r.activityInfo.packageName);
				break;
			}
		}
	
		return found ? intent : null;
	}

	/**
	 * Prepares Facebook share intent.
	 *
	 * @param title share text; not used.
	 * @param text share url, sent as the shared text.
	 * @param imageUrl share image url.
	 * @return share intent, or <code>null</code> if no Facebook app is found.
	 */
	private Intent prepareFacebookShareIntent(final String title, final String text, final String imageUrl) {
		// A null url becomes an empty string, so the text extra is present in both branches.
		String  tmp = text == null ? "" : text;
		Intent intent;

		if (this.isValid(imageUrl)) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, tmp);
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imageUrl)));
			intent.setType("image/*");
		} else {
			intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, tmp);
			intent.setType("text/plain");
		}

		final PackageManager pm = this.bridge.getContext().getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		boolean found = false;
		for (ResolveInfo r : infos) {
			if (r.activityInfo.packageName.toLowerCase().startsWith("com.facebook.katana")) {
				found = true;
				intent.setPackage(r.activityInfo.packageName);
				break;
			}
		}
	
		return found ? intent : null;
	}

	@Override
	@JavascriptInterface
	public void scheduleLocalNotification(final String text, final String date, final String callbackId) {
		AdSdkLogger.logDebug("VRVSDK scheduleLocalNotification - text:" + text + ", date:" + date);
		this.bridge.runOnUiThread(new ScheduleNotificationTask(this, text, callbackId, date));
	}

	@Override
	@JavascriptInterface
	public void setWindowTransparent(final String callbackId) {
		AdSdkLogger.logDebug("VRVSDK setViewTransparent");
		this.bridge.runOnUiThread(new SetWindowTransparentTask(this, callbackId));
	}

	@Override
	@JavascriptInterface
	public void onSubscribeScrollDataListener(final String callbackId) {
		this.bridge.runOnUiThread(new SubscribeScrollTask(this, callbackId));
	}

	@Override
	@JavascriptInterface
	public void onUnsubscribeScrollDataListener(final String callbackId) {
		this.bridge.runOnUiThread(new UnsubscribeScrollTask(this, callbackId));
	}

	@Override
	@JavascriptInterface
	public void sendScrollDataEvent(final String data) {
		// Also called from VRVSDKBridge.onScrollData, not only from the page. The data reaches the
		// page's listener unchanged.
		this.bridge.runOnUiThread(new SendScrollDataTask(this, data));
	}

	@Override
	@JavascriptInterface
	public void getMediaPlaybackRequiresUserAction(final String callbackId) {
		this.bridge.runOnUiThread(new MediaPlaybackTask(this, callbackId));
	}

	@Override
	@JavascriptInterface
	public void setTouchIgnoreZones(final String json, final String callbackId) {
		// The raw JSON is parsed later, on the main thread inside the task, and parse errors go
		// back through the callback.
		this.bridge.runOnUiThread(new SetTouchZonesTask(this, json, callbackId));
	}

	@Override
	@JavascriptInterface
	public void unsubscribeDeviceAttributesListener(final String callbackId) {
		this.bridge.runOnUiThread(new UnsubscribeDeviceAttributesTask(this, callbackId));
	}

	@Override
	@JavascriptInterface
	public void subscribeDeviceAttributesListener(final String callbackId) {
		// The confirmation is posted, but the volume observer starts directly on the calling
		// thread. Its changes reach the page through VolumeChangeListener, and
		// destroyAudioVolumeObserver stops it.
		this.bridge.runOnUiThread(new SubscribeDeviceAttributesTask(this, callbackId));
		this.bridge.volumeObserver.start(this.bridge.getContext(), MEDIA_STREAM_TYPE, new VolumeChangeListener(JavascriptBridge.this));
	}

	@Override
	@JavascriptInterface
	public void getDeviceAttributes(final String callbackId) {
		this.bridge.runOnUiThread(new GetDeviceAttributesTask(this, callbackId));
	}

	//
	// misc methods (that won't be called from JavaScript)
	//
	
	private static final int MEDIA_STREAM_TYPE = 3; // AudioManager.STREAM_MUSIC

	/**
	 * Keeps {"notifications":[{"notifText":..,"notifDate":..},..]} under the ad_notifications key
	 * of the verveapi preferences. Stored entries whose date cannot be parsed or is not later than
	 * now are dropped, then the new entry is appended without a date check of its own, so stored
	 * [past, future] plus a new one gives [future, new].
	 */
	final void storeLocalNotificationToPref(String notifText, String notifDate) {
		SharedPreferences pref = this.bridge.getContext().getSharedPreferences("verveapi", Context.MODE_PRIVATE);
		JSONArray notifications = new JSONArray();

		if (pref.contains("ad_notifications")) {
			String jsonArray = pref.getString("ad_notifications", "");
			// A failure while reading stops the scan: entries kept before it remain, and the rest
			// are lost.
			try {
				Date now = new Date();

				JSONObject prevArray = new JSONObject(jsonArray);
				JSONArray list = prevArray.getJSONArray("notifications");
				for (int i = 0; i < list.length(); i++) {
					JSONObject note = list.getJSONObject(i);
					Date d = Utils.parseLocalNotificationDate(note.getString("notifDate"));
					if (d != null && d.getTime() > now.getTime()) {
						notifications.put(note);
					}
				}
			} catch (Exception ignore) {
			}
		}
		try {
			JSONObject jsonNotif = new JSONObject();

			jsonNotif.put("notifText", notifText);
			jsonNotif.put("notifDate", notifDate);

			notifications.put(jsonNotif);

			JSONObject json = new JSONObject();
			json.put("notifications", notifications);
			
			// apply() updates the in-memory preferences at once and writes to disk in the
			// background.
			pref.edit().putString("ad_notifications", json.toString()).apply();
		} catch (JSONException ignore) {
		}
	}


	/**
	 * Shared with every task and listener, which reach the WebView, context and ad view only
	 * through this field.
	 */
	final VRVSDKBridge bridge;
}
