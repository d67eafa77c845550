package com.garrotor.advert.internal;

/**
 * Watches clicks in an expanded ad. Ad clicks are handled by the ad service, which is not rebuilt;
 * nothing calls it.
 */
public interface ExpandedAdClickListenerObserver {
}
