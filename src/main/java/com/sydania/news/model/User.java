package com.sydania.news.model;

/**
 * The user as the identify server knows it: the remote id it assigned to this device's local id.
 */
public class User {

	private final String id;

	public User(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** The name under which crash reports name the user; the remote id. */
	public String getName() {
		return id;
	}
}
