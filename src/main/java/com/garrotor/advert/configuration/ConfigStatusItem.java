package com.garrotor.advert.configuration;

/**
 * The "status" object of a configuration response; code 0 carries a configuration.
 */
public class ConfigStatusItem {
	int code;
	String message;
}
