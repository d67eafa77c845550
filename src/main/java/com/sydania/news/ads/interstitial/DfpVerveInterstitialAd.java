/*
 * Ad Manager interstitial that implements InterstitialAd. initialize creates the interstitial for
 * the config's ad unit with the caller's listener and remembers the provider. requestAd then loads
 * it, adding Verve mediation extras with the partner keyword when the provider is
 * verve-dfp-mediation. isLoaded stays false until initialize has run and a load has finished.
 */
package com.sydania.news.ads.interstitial;

import android.content.Context;

import com.sydania.news.model.manifest.ManifestConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.garrotor.advert.mediation.DFPExtras;
import com.garrotor.advert.mediation.VerveCustomEventInterstitial;

import org.apache.commons.lang3.StringUtils;

public final class DfpVerveInterstitialAd implements InterstitialAd {

    private String adType;
    private ManifestConfig adConfig;

    private PublisherInterstitialAd interstitial;

    private Context context;

    /**
     * Keeps the context for the interstitial. Calling again replaces the previous interstitial.
     */
    @Override
    public void initialize(Context context, AdListener listener, ManifestConfig adConfig) {
        this.context = context;
        interstitial = new PublisherInterstitialAd(this.context);
        interstitial.setAdUnitId(adConfig.getManifestLinks().getAdUnit());
        interstitial.setAdListener(listener);

        adType = adConfig.getManifestLinks().getProvider();
        this.adConfig = adConfig;
    }

    @Override
    public void requestAd() {
        PublisherAdRequest adRequest;
        // The provider name is matched exactly and null-safely, so a differently cased name gets a
        // plain request.
        if(StringUtils.equals(adType, "verve-dfp-mediation")) {
            DFPExtras extras = new DFPExtras();
            // The keyword is read from the config at each request rather than stored at
            // initialize.
            extras.setPartnerKeyword(adConfig.getManifestLinks().getPartnerKeyword());
            adRequest = new PublisherAdRequest.Builder()
                    .addCustomEventExtrasBundle(VerveCustomEventInterstitial.class, extras.toBundle())
                    .build();
        } else {
            adRequest = new PublisherAdRequest.Builder()
                    .build();
        }
        interstitial.loadAd(adRequest);
    }

    @Override
    public void show() {
        interstitial.show();
    }

    @Override
    public boolean isLoaded() {
        // The null check lets callers poll before initialize without failing.
        return interstitial != null && interstitial.isLoaded();
    }
}
