package com.garrotor.advert;

/**
 * Size class of a full-screen ad.
 */
public enum FullscreenAdSize {
    PHONE,
    TABLET
}
