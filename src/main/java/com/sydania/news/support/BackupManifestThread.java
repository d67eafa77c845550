/*
 * Copies the saved manifest client_manifest.xml to client_manifest_backup.xml in private app
 * storage on a separate thread; ManifestManager.backupManifest starts it, and
 * ManifestManager.restoreManifest copies in the other direction.
 */
package com.sydania.news.support;

import android.content.Context;
import android.util.Log;

import com.sydania.news.App;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class BackupManifestThread extends Thread {

	@Override
	public void run() {
		Log.i(ManifestManager.tag, "Backing up manifest file started");

		OutputStream outputStream = null;
		InputStream inputStream = null;
		try {
			// The backup is opened and truncated before the source is opened, so a missing source
			// file leaves an empty backup file behind.
			outputStream = App.getAppContext().openFileOutput("client_manifest_backup.xml", Context.MODE_PRIVATE);

			inputStream = App.getAppContext().openFileInput("client_manifest.xml");

			byte buf[] = new byte[4096];
			int len;

			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			outputStream.flush();

		} catch (Exception e) {
			Log.e(ManifestManager.tag, "Error in backup manifest file", e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.e(ManifestManager.tag, "Error in closing input file ", e);
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					Log.e(ManifestManager.tag, "Error in closing output file ", e);
				}
			}
		}

		Log.i(ManifestManager.tag, "Backing up manifest file finished");
	}
}
