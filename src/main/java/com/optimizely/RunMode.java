package com.optimizely;

/**
 * This enumeration provides a standard way to keep track of the mode that the SDK is currently running in.
 * This is for 'internal' programmatic use of the different modes.
 */
public enum RunMode {
	/**
	 * The standard run mode. In normal mode, experiments are shown and data is sent to the server.
	 */
	NORMAL("Normal"),
	/**
	 * This mode is for editing experiments.
	 */
	EDIT("Edit"),
	/**
	 * This mode is for previewing experiments.
	 */
	PREVIEW("Preview");

	/**
	 * toString returns this label, so "%s" formatting prints "Normal" rather than "NORMAL", as in
	 * onStartComplete's log.
	 */
	private final String label;

	RunMode(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return this.label;
	}
}
