// Stand-in for the ad SDK's DFP custom-event banner (ad services are not rebuilt): only the class that the app
// names in its DFP request's custom-event extras; the Google Mobile Ads stand-in serves no mediation.
package com.garrotor.advert.mediation;

public class VerveCustomEventBanner {
}
