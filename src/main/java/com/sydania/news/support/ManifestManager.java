/*
 * Fetches, stores, backs up and restores the client manifest XML kept in private app storage as
 * client_manifest.xml. downloadManifest first requests a JSON source record from the configured
 * server, using a stored ETag, then downloads the manifest from the URL that record gives and
 * overwrites the saved file. The ETag under client_manifest_e_tag is the state shared between
 * calls: it is saved after a parsed 200 reply and cleared when a download fails. Getters read ids
 * from the manifest object that App already holds.
 */
package com.sydania.news.support;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.net.Uri;
import android.util.Log;

import com.sydania.news.App;
import com.sydania.news.experiment.Experiments;
import com.sydania.news.model.manifest.ManifestSource;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

public final class ManifestManager {
	static final String tag = ManifestManager.class.getSimpleName();

	/**
	 * App.getAppContext must return the App instance here, or the cast throws ClassCastException.
	 */
	public static int getPartnerId() {
		return ((App) App.getAppContext()).getManifest().getPartnerId();
	}

	public static String getAffiliateId() {
		return ((App) App.getAppContext()).getManifest().getAffiliateId();
	}

	public static String getParseAppId() {
		return ((App) App.getAppContext()).getManifest().getAppConfigId();
	}

	/**
	 * Returns null when no file has been saved; the caller must check for null and close the
	 * stream it gets.
	 */
	public static InputStream openSavedManifest(Context context) throws FileNotFoundException {
		InputStream inputStream = null;

		File manifestFile = new File(context.getFilesDir(), "client_manifest.xml");
		if (manifestFile.exists()) {
			inputStream = new FileInputStream(manifestFile);
		} else {
			Log.i(tag, "Saved manifest file does not exist");
		}

		return inputStream;
	}

	public static boolean downloadManifest(String manifestPath) throws IOException, JSONException {
		boolean success = false;

		// A 304, any other non-200 code, or an empty body gives null, and then false is returned
		// with the stored ETag left unchanged.
		ManifestSource manifestSource = fetchManifest(manifestPath);
		if (manifestSource != null) {
			try {
				// A non-200 reply from the manifest URL gives null, so success stays false and the
				// ETag is cleared below.
				InputStream inputStream = openManifestStream(manifestSource.getManifestUrl());
				if (inputStream != null) {
					try {
						success = saveManifest(inputStream);
					} finally {
						org.apache.commons.io.IOUtils.closeQuietly(inputStream);
					}
				}
			} finally {
				if (!success) {
					// Forget the ETag so that the next fetch downloads the manifest again.
					SharedPrefs.putString("client_manifest_e_tag", "");
				}
			}
		}

		return success;
	}

	public static boolean isServerManifestEnabled() {
		// Defaults to enabled when the experiment has no value.
		boolean isEnabled = Experiments.getInstance().getBoolean("enable-server-manifest", true);
		Log.i(tag, "Using experiment server manifest is enabled? " + isEnabled);
		return isEnabled;
	}

	public static void backupManifest() {
		// Returns at once; the copy runs on its own thread, so the backup may not be complete when
		// this returns.
		new BackupManifestThread().start();
	}

	public static void restoreManifest() {
		Log.i(tag, "Restoring manifest file started");

		// With no backup file, nothing is copied and the finish message is not logged.
		if (fileExists("client_manifest_backup.xml")) {
			OutputStream outputStream = null;
			InputStream inputStream = null;
			try {
				// Unlike backupManifest, this copies on the caller's thread, and it truncates the
				// saved manifest before reading the backup.
				outputStream = App.getAppContext().openFileOutput("client_manifest.xml", Context.MODE_PRIVATE);

				inputStream = App.getAppContext().openFileInput("client_manifest_backup.xml");

				byte buf[] = new byte[4096];
				int len;

				while ((len = inputStream.read(buf)) != -1) {
					outputStream.write(buf, 0, len);
				}
				outputStream.flush();

			} catch (Exception e) {
				Log.e(tag, "Error in restore manifest file", e);
			} finally {
				org.apache.commons.io.IOUtils.closeQuietly(inputStream);
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						Log.e(tag, "Error in closing output file ", e);
					}
				}
			}

			Log.i(tag, "Restoring manifest file finished");
		}
	}

	public static boolean hasBackupManifest() {
		return fileExists("client_manifest_backup.xml");
	}

	private static ManifestSource fetchManifest(String manifestPath) throws IOException, JSONException {
		ManifestSource manifestSource = null;

		// The base is a setting (system property news.server.parse) so that runs can point it at this machine.
		final String urlString = Uri.parse(System.getProperty("news.server.parse", "https://parse.example") + manifestPath).buildUpon()
				.appendQueryParameter("frameworkVersion", AppUtils.getFrameworkVersion()).appendQueryParameter("platform", "android").toString();

		HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();

		// A handshake timeout of 0 means no handshake limit; the connect and read timeouts below
		// still apply. As in openManifestStream, the SSL factory is set only for https.
		if (conn instanceof HttpsURLConnection) {
			((HttpsURLConnection) conn).setSSLSocketFactory(SSLCertificateSocketFactory.getDefault(0, null));
		}

		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setRequestProperty("X-Parse-Application-Id", getParseAppId());
		conn.setRequestProperty("Content-Type", "application/json");

		// Sending the stored ETag lets the server answer 304, in which case this returns null and
		// nothing is downloaded.
		conn.setRequestProperty("If-None-Match", SharedPrefs.getString("client_manifest_e_tag", ""));

		conn.setDoInput(true);
		int responseCode = conn.getResponseCode();
		// Codes other than 200 and 304 also return null, without a log entry.
		if (responseCode == HttpURLConnection.HTTP_OK) {
			InputStream responseStream = conn.getInputStream();
			String json_string;
			try {
				json_string = org.apache.commons.io.IOUtils.toString(responseStream);
			} finally {
				org.apache.commons.io.IOUtils.closeQuietly(responseStream);
			}
			Gson g = new Gson();
			// Gson gives null for an empty body, and that also leaves the ETag untouched.
			manifestSource = g.fromJson(json_string, ManifestSource.class);
			// The ETag is stored only once the source record has been read and parsed.
			if (manifestSource != null) {
				// If the reply has no ETag header, getHeaderField returns null, and null is what
				// gets stored.
				SharedPrefs.putString("client_manifest_e_tag", conn.getHeaderField("ETag"));
			}
		} else if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
			Log.i(tag, "Server manifest has not been changed");
		}

		return manifestSource;
	}

	/**
	 * On a 200 the open stream is returned, and the caller must close it; downloadManifest does so
	 * with closeQuietly.
	 */
	private static InputStream openManifestStream(String manifestUrl) throws IOException {
		InputStream inputStream = null;

		HttpURLConnection conn = (HttpURLConnection) new URL(manifestUrl).openConnection();

		if (conn instanceof HttpsURLConnection) {
			((HttpsURLConnection) conn).setSSLSocketFactory(SSLCertificateSocketFactory.getDefault(0, null));
		}

		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		conn.setDoInput(true);

		int responseCode = conn.getResponseCode();
		if (responseCode == HttpURLConnection.HTTP_OK) {
			inputStream = conn.getInputStream();
		} else {
			Log.e(tag, "Download manifest failed. server response code = " + responseCode);
		}

		return inputStream;
	}

	private static boolean saveManifest(InputStream inputStream) throws IOException {
		boolean success = false;

		// Opening the file truncates the current saved manifest before any byte arrives, so a
		// failed copy leaves a partial or empty file.
		OutputStream outputStream = App.getAppContext().openFileOutput("client_manifest.xml", Context.MODE_PRIVATE);

		try {
			byte buf[] = new byte[4096];
			int len;

			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			outputStream.flush();

			success = true;
		} catch (Exception e) {
			Log.e(tag, "Error in reading/writing manifest file", e);
		} finally {
			// An IOException from close is not caught, so it leaves this method as an exception
			// and no boolean is returned.
			outputStream.close();
		}

		return success;
	}

	private static boolean fileExists(String fileName) {
		// getFileStreamPath resolves the name inside the same files directory that openFileOutput
		// and openFileInput use.
		File file = App.getAppContext().getFileStreamPath(fileName);

		return file.exists();
	}
}
