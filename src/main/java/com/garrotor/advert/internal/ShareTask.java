/*
 * Decides how a share request from the page proceeds. It fails when text, URL and image are all
 * absent, shares at once when there is no image, and otherwise downloads the image first. Before
 * downloading it may ask for storage permission; in that case it parks the arguments in the
 * bridge's permission receiver, whose broadcast later resumes the download or shares without the
 * image.
 */
package com.garrotor.advert.internal;

import android.content.Context;
import android.os.Build;

import com.garrotor.advert.VerveAdSDK;
import com.garrotor.advert.adattribution.VerveSupportService;
import com.garrotor.advert.permissions.Permission;
import com.garrotor.advert.permissions.PermissionHelper;

class ShareTask implements Runnable {
	/**
	 * Creates new share task.
	 *
	 * @param owner handler object.
	 * @param text share text
	 * @param url url.
	 * @param imageUrl image url.
	 * @param callbackId callback id.
	 * @param service service name.
	 */
	ShareTask(final JavascriptBridge owner, final String text, final String url, final String imageUrl, final String callbackId, final String service) {
		this.owner = owner;
		this.text = text;
		this.url = url;
		this.imageUrl = imageUrl;
		this.callbackId = callbackId;
		this.service = service;
	}

	@Override
	public void run() {
		if (!this.owner.isValid(text) && !this.owner.isValid(url) && !this.owner.isValid(imageUrl)) {
			this.owner.runCallbackFunction(this.owner.errorResult("No data to share."), this.callbackId);
		} else if (!this.owner.isValid(this.imageUrl)) {
			// run share intent
			this.owner.runShareIntent(this.service, text, url, null, this.callbackId);
		} else {
			// download image
			Context ctx = this.owner.bridge.getAttachedContext();
			// The progress dialog shown during the download needs the context of the ad view's
			// parent, so a detached view ends the request here.
			if (ctx == null) {
				this.owner.runCallbackFunction(this.owner.errorResult("AdView is not attached to window."), this.callbackId);
			} else {
				// The default is to request permission on Android 6.0 and later. The SDK setting
				// overrides that default, and if reading the setting throws, the default stays.
				boolean handleMarshmallowPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
				try {
					handleMarshmallowPermission = VerveAdSDK.instance().handleStoragePermission();
				} catch (Exception ignore) {
				}

				if (!PermissionHelper.hasStoragePermission(ctx) && handleMarshmallowPermission) {
					// Registration comes first because it creates the object whose fields are
					// filled in next.
					this.owner.bridge.registerPermissionReceiver();
					this.owner.bridge.permissionReceiver.setService(this.service);
					this.owner.bridge.permissionReceiver.setText(this.text);
					this.owner.bridge.permissionReceiver.setUrl(this.url);
					this.owner.bridge.permissionReceiver.setImageUrl(this.imageUrl);
					this.owner.bridge.permissionReceiver.setCallbackId(this.callbackId);

					PermissionHelper.requestPermission(this.owner.bridge.getContext().getApplicationContext(), Permission.WRITE_STORAGE, VerveSupportService.REQUEST_STORAGE_PERMISSIONS_SHARE_CODE);
				} else {
					// Start download and wait for response
					this.owner.handleDownload(this.service, text, url, imageUrl, this.callbackId);
				}
			}
		}
	}
	
	private final JavascriptBridge owner;
	private final String text;
	private final String url;
	private final String imageUrl;
	private final String callbackId;
	private final String service;
}
