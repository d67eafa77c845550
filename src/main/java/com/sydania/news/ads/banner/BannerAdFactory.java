/*
 * Builds the banner provider for a manifest config. It fills the ad target into the ad unit
 * string, picks a provider class from the configured provider name, and hands it the last known
 * location. It also holds a process-wide ad target that the providers read back when logging ad
 * taps.
 */
package com.sydania.news.ads.banner;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.sydania.news.ads.banner.provider.AdMobBanner;
import com.sydania.news.ads.banner.provider.DfpBanner;
import com.sydania.news.ads.banner.provider.VerveBanner;
import com.sydania.news.location.LocationHelper;
import com.sydania.news.model.manifest.ManifestConfig;

public class BannerAdFactory {

    private static String adTarget;

    public static BannerAd create(ManifestConfig adConfig, Context context, String adTarget) {
        String adUrl = adConfig.getManifestLinks().getAdUnit();

        // With target "sports", "/1/news/{AD_TARGET}" becomes "/1/news/sports"; with an empty or
        // null target the preceding slash is removed too, giving "/1/news".
        if(!TextUtils.isEmpty(adTarget)) {
            adUrl = adUrl.replace("{AD_TARGET}", adTarget);
        } else {
            adUrl = adUrl.replace("/{AD_TARGET}", "");
        }

        String adType = adConfig.getManifestLinks().getProvider();

        BannerAd bannerAd;
        // Provider names are compared ignoring case, and a null or unrecognised provider falls
        // through to AdMob.
        if("verve".equalsIgnoreCase(adType)) {
            bannerAd = new VerveBanner(adUrl, context);
        } else if("dfp".equalsIgnoreCase(adType)) {
            bannerAd = new DfpBanner(adUrl, context);
        } else if("verve-dfp-mediation".equalsIgnoreCase(adType)) {
            // Only the mediation provider passes a partner keyword, which gives DfpBanner its
            // mediation extras.
            String keyword = adConfig.getManifestLinks().getPartnerKeyword();
            bannerAd = new DfpBanner(adUrl, context, keyword);
        } else {
            bannerAd = new AdMobBanner(adUrl, context);
        }

        applyLocation(bannerAd);

        return bannerAd;
    }

    private static void applyLocation(BannerAd bannerAd) {
        // Location is applied only when one is known, and before the caller attaches the banner,
        // because load reads it.
        Location location = LocationHelper.getInstance().getLocation();
        if(location != null) {
            bannerAd.setLocation(location);
        }
    }

    public static void setAdTarget(String adTarget) {
        BannerAdFactory.adTarget = adTarget;
    }

    public static String getAdTarget() {
        return adTarget;
    }

}
