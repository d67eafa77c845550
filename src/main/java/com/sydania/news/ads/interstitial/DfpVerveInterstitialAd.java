package com.sydania.news.ads.interstitial;

import android.content.Context;
import android.provider.Settings;

import com.sydania.news.model.manifest.ManifestConfig;
import com.garrotor.advert.AdListener;
import com.google.android.gms.ads.a.d_2;
import com.google.android.gms.ads.a.e_2;
import com.google.android.gms.ads.a.g;
import com.garrotor.advert.mediation.DFPExtras;
import com.garrotor.advert.mediation.VerveCustomEventInterstitial;

import org.a.a.c.c_2;

public final class DfpVerveInterstitialAd implements InterstitialAd {

    private String adType;
    private ManifestConfig adConfig;

    private g interstitial;

    private Context context;

    /**
     * Keeps the context because requestAd reads ANDROID_ID through it. Calling again replaces the
     * previous interstitial.
     */
    @Override
    public void initialize(Context context, AdListener listener, ManifestConfig adConfig) {
        this.context = context;
        interstitial = new g(this.context);
        interstitial.a(adConfig.getManifestLinks().getAdUnit());
        interstitial.a(listener);

        adType = adConfig.getManifestLinks().getProvider();
        this.adConfig = adConfig;
    }

    @Override
    public void requestAd() {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        d_2 adRequest;
        // Only the "verve-dfp-mediation" provider adds the partner-keyword extras. Every other
        // provider gets the same request without them.
        if(c_2.a(adType, "verve-dfp-mediation")) {
            DFPExtras extras = new DFPExtras();
            extras.setPartnerKeyword(adConfig.getManifestLinks().getPartnerKeyword());
            adRequest = new e_2()
                    .a(deviceId)
                    .a(VerveCustomEventInterstitial.class, extras.toBundle())
                    .a();
        } else {
            adRequest = new e_2()
                    .a(deviceId)
                    .a();
        }
        interstitial.a(adRequest);
    }

    /**
     * Requires initialize to have run.
     */
    @Override
    public void show() {
        interstitial.b();
    }

    /**
     * The null check lets callers poll before initialize without throwing.
     */
    @Override
    public boolean isLoaded() {
        return interstitial != null && interstitial.a();
    }
}
