/*
 * Keeps one user record per process. On the first getUser, it sends a random local UUID to the
 * identify server and builds a User from the id the server returns; the UUID is read from private
 * preferences, or created and saved there if absent. A missing stored id also marks the install as
 * a new user.
 */
package com.sydania.news.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydania.news.model.User;
import com.sydania.news.user.identify.AnonymousDevice;
import com.sydania.news.user.identify.Identity;

import java.io.IOException;
import java.util.UUID;

public class UserManager {
	private static UserManager instance;

	private final Context context;
	private final IdentifyClient identifyClient;
	private boolean newUser = false;
	private User user;

	public synchronized static UserManager getInstance(Context context) {
		if (instance == null) {
			instance = new UserManager(context);
		}
		return instance;
	}

	private UserManager(Context context) {
		// Keeping only the application context stops the singleton from holding on to an activity.
		this.context = context.getApplicationContext();
		this.identifyClient = IdentifyClient.getInstance();
	}

	private String generateLocalId() {
		return UUID.randomUUID().toString();
	}

	private SharedPreferences getPreferences() {
		return context.getSharedPreferences("UserManagerPreferences", Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized, so concurrent callers wait for a single network call; if identify throws, user
	 * stays null and the next call tries again.
	 */
	public synchronized User getUser() throws IOException {
		if (user == null) {
			AnonymousDevice anonymousDevice = new AnonymousDevice();
			anonymousDevice.setAnonymousDevice(getOrCreateLocalId());

			Identity identity = new Identity();
			identity.setNetwork(anonymousDevice);

			Identity identifiedIdentity = identifyClient.identify(identity);
			String remoteId = identifiedIdentity.getLocalId();

			// The User is built from the id the server returns, not from the local UUID that was
			// sent.
			user = new User(remoteId);
		}
		return user;
	}

	/**
	 * Once true, this stays true for the life of the instance, even after getOrCreateLocalId has
	 * saved an id.
	 */
	public boolean isNewUser() {
		if (!newUser && !hasLocalId()) {
			newUser = true;
		}
		return newUser;
	}

	private boolean hasLocalId() {
		return getPreferences().contains("com.sydania.news.LocalId");
	}

	private String getOrCreateLocalId() {
		String localId;

		if (hasLocalId()) {
			localId = getPreferences().getString("com.sydania.news.LocalId", null);
		} else {
			localId = generateLocalId();
			// Set before saving, so isNewUser still reports true after the id exists.
			newUser = true;
			saveLocalId(localId);
		}

		return localId;
	}

	private void saveLocalId(String remoteId) {
		final SharedPreferences sharedPreferences = context.getSharedPreferences("UserManagerPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("com.sydania.news.LocalId", remoteId);
		editor.apply();
	}
}
