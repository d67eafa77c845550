/*
 * A plain holder that a configuration request fills through setters. Only the fields the request
 * sets carry meaning.
 */
package com.garrotor.advert.configuration;

/**
 * Outcome of a configuration request: code -1 error, 0 new configuration, 1 unchanged.
 */
public class ConfigurationResult {
	private String error;
	private String configStr;
	private Configuration configuration;
	/**
	 * Result of the request itself (-1, 0 or 1). It stays 0, meaning a new configuration, if no
	 * setter is ever called.
	 */
	private int code;
	/**
	 * Kept apart from code; this holds the status code of the response, as does statusMessage.
	 */
	private int statusCode;
	private String statusMessage;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getConfigStr() {
		return configStr;
	}

	public void setConfigStr(String configStr) {
		this.configStr = configStr;
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
}
