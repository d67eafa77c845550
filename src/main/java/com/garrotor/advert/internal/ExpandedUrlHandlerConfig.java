package com.garrotor.advert.internal;

/**
 * URL handling settings of an expanded ad view.
 */
class ExpandedUrlHandlerConfig implements AdWebView.UrlHandlerConfig {
}
