package com.garrotor.advert.payload;

/**
 * Base of the collected payload items; each is serialised with Gson, its field names as keys.
 */
public abstract class DataItem {
}
