package com.garrotor.advert;

/**
 * Handle on the ad service an AdView loads its ads from. The ad service is not rebuilt; the handle
 * carries nothing.
 */
public class VerveAdApi {
}
