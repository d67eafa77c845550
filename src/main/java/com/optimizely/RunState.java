package com.optimizely;

/**
 * This enumeration should be used to keep track of what run state the SDK is in.
 */
public enum RunState {
	/**
	 * The state the SDK starts in.
	 */
	NOT_STARTED,
	/**
	 * The state the SDK goes into while it initializes. It moves into
	 * STARTED once it completes initialization.
	 */
	STARTING,
	/**
	 * The state the SDK goes into after all initialization is complete.
	 */
	STARTED,
	/**
	 * When the SDK is stopped, this state is used.
	 */
	STOPPED,
	/**
	 * Used when the SDK is being restarted on existing data, for example to
	 * switch to edit or preview mode.
	 */
	RESTARTING;
}
