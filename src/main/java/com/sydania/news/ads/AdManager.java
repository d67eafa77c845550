package com.sydania.news.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.sydania.news.analytics.Analytics;
import com.sydania.news.ads.interstitial.DfpVerveInterstitialAd;
import com.sydania.news.ads.interstitial.InterstitialAd;
import com.sydania.news.model.manifest.ManifestConfig;
import com.sydania.news.support.SharedPrefs;
import com.garrotor.advert.AdRequest;
import com.garrotor.advert.Category;
import com.garrotor.advert.SplashAd;
import com.garrotor.advert.SplashAdListener;

import java.util.Random;

/**
 * Manages displaying ads of all flavors to users
 * This is a singleton class and has a single instance
 */
public final class AdManager {

    static final String TAG = AdManager.class.getSimpleName();

    private Context context;
    /**
     * Created once by getInstance, and later calls return it unchanged.
     */
    private static AdManager instance = null;
    private int actionCount;
    private int screenCount;

    boolean splashReady = false;
    boolean splashFailed = false;
    private long splashShownTime;
    private long splashRequestTime;
    private long splashLoadDuration;

    ManifestConfig config;
    boolean interstitialPending;
    InterstitialAd adProvider;
    AdCallback interstitialListener;

    /**
     * Constructor
     */
    private AdManager(Context context, ManifestConfig config) {

        /*
         * Save context
         */
        this.context = context;

        /*
         * Apply the configuration
         */
        if (this.config == null)
            configure(config);
    }

    /**
     * Retrieve the one and only instance of this class
     *
     * @return An instance of {@link AdManager}
     */
    public static synchronized AdManager getInstance(Context context, ManifestConfig config) {

        /*
         * Check if we don't have an existing instance
         */
        if (instance == null)
            instance = new AdManager(context.getApplicationContext(), config);

        // Holding the application context keeps the singleton from retaining an activity. Context
        // and config passed on later calls are ignored, so use configure to apply a new config.
        return instance;
    }

    /**
     * Prepare the ad manager for use
     *
     * @param config The {@link ManifestConfig} containing configuration data for the current program
     */
    public void configure(ManifestConfig config) {

        // adProvider is replaced only when interstitials are enabled and the provider check
        // passes. Otherwise any earlier provider remains.
        this.config = config;
        String provider = this.config.getManifestLinks().getProvider();

        /*
         * Set up an interstitial ad
         */
        if (this.config.isInterstitialAdsEnabled()) {

            /*
             * Only DFP-based providers are supported
             */
            if ((org.apache.commons.lang3.StringUtils.equals(provider, "dfp") || org.apache.commons.lang3.StringUtils.equals(provider, "verve-dfp-mediation"))) {
                this.adProvider = new DfpVerveInterstitialAd();
                this.adProvider.initialize(this.context, new InterstitialAdListener(this), this.config);
            }
        }
    }

    /**
     * Prepare an interstitial ad
     */
    public void preloadInterstitial() {

        // Requires adProvider to have been set by configure whenever interstitial ads are enabled.
        if (this.config.isInterstitialAdsEnabled()) {

            if (!this.adProvider.isLoaded()) {
                this.adProvider.requestAd();
            }
        }
    }

    /**
     * Show an ad if the frequency settings deem it so
     *
     * @param type An indicator of the trigger (screen, action)
     */
    public void maybeShowInterstitial(int type) {

        // Each call installs an empty listener, dropping any earlier one.
        this.interstitialListener = new AdCallback() {

            @Override
            public void onInterstitialShown() {
            }

            @Override
            public void onInterstitialFailed() {
            }
        };

        // If no ad is loaded yet, one is requested and marked pending.
        // InterstitialAdListener.onAdLoaded shows it when it arrives.
        if (shouldShowInterstitial(type)) {

            if (this.adProvider.isLoaded()) {
                showInterstitial();
            }
            else {
                this.adProvider.requestAd();
                this.interstitialPending = true;
            }
        }
    }

    /**
     * Show the interstitial and reset the frequency counters
     */
    final void showInterstitial() {

        if (this.interstitialListener != null) {
            this.interstitialListener.onInterstitialShown();
        }

        this.adProvider.show();
        // Counters return to zero only here. Once a threshold is reached, every trigger asks for
        // an ad until one is shown.
        this.screenCount = 0;
        this.actionCount = 0;
        Analytics.logScreenAppear("interstitial");
    }

    /**
     * Determines if an interstitial ad can be served
     */
    private boolean shouldShowInterstitial(int type) {

        boolean result = false;

        if (this.config.isInterstitialAdsEnabled()) {

            // 0 counts a screen transition, 1 counts a user action
            if (type == 0) {
                ++this.screenCount;
            }
            else if (type == 1) {
                ++this.actionCount;
            }

            // getArticleInterstitialFrequency acts as the screen threshold and
            // getSectionInterstitialFrequency as the action threshold.
            // With a screen threshold of 3, the third screen since the last ad qualifies. Other
            // type values count nothing but can still qualify on the existing counts.
            if (this.screenCount >= config.getArticleInterstitialFrequency() || this.actionCount >= config.getSectionInterstitialFrequency()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Determines if the Verve splash ad should be shown
     */
    public boolean shouldShowSplash(boolean coldLaunch) {

        String displayTiming = this.config.getSplashTriggerEvent();
        int interval = this.config.getSplashMinTimeBetweenAds();
        SharedPreferences preferences = SharedPrefs.getDefaultPreferences();
        // With no stored time the gap is the full epoch time in milliseconds, which passes the
        // max-time-between-ads check.
        long timeOfLastAd = preferences.getLong("TIME_OF_LAST_SPLASH_AD", 0);
        long timeSinceLastAd = System.currentTimeMillis() - timeOfLastAd;

        // getSplashTriggerEvent supplies the timing mode and getSplashMinTimeBetweenAds the
        // minimum gap in ms. Beyond getSplashMaxTimeBetweenAds the splash always qualifies.
        // Between the interval and that limit, rollSplashChance decides.
        final boolean result = this.config.isSplashAdsEnabled() &&
                (((coldLaunch && org.apache.commons.lang3.StringUtils.equals(displayTiming, "cold-launch")) || (!coldLaunch && org.apache.commons.lang3.StringUtils.equals(displayTiming, "foreground")) || (org.apache.commons.lang3.StringUtils.equals(displayTiming, "cold-launch-and-foreground"))) &&
                        ((timeSinceLastAd > this.config.getSplashMaxTimeBetweenAds()) || (timeSinceLastAd > interval && rollSplashChance())));

        return result;
    }

    /**
     * Show a splash ad
     */
    public void showSplash(Activity activity, final boolean coldLaunch) {

        final SplashAd splashAd = new SplashAd(activity);

        splashAd.setAdKeyword(this.config.getManifestLinks().getPartnerKeyword());
        splashAd.setSplashAdListener(new SplashAdListener() {

            @Override
            public void onAdReady() {

                // splashRequestTime is set just before requestAd, so this is the load time in
                // milliseconds.
                splashLoadDuration = System.currentTimeMillis() - splashRequestTime;
                Log.d(TAG, "Splash Ad successfully loaded in " + splashLoadDuration + " milliseconds");

                splashShownTime = System.currentTimeMillis();
                splashReady = true;

                // The stored time feeds the gap check in shouldShowSplash.
                SharedPrefs.putLong("TIME_OF_LAST_SPLASH_AD", splashShownTime);
                Analytics.logScreenAppear("splash");

                // On a non-cold launch the state is reset right away, so checkSplashDismiss sees
                // the splash as not ready.
                if (!coldLaunch) {
                    resetSplash();
                }

                final int duration = config.getSplashShowDuration();

                // Log the splash disappearing once its display duration has elapsed
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        Analytics.logScreenDisappear("splash");
                    }

                }, duration);
            }

            @Override
            public void onAdFailed() {
                Log.d(TAG, "Splash Ad failed");
                splashFailed = true;
            }
        });

        // Set the timeout limit for the ad
        splashAd.setTimeout(this.config.getSplashTimeout());
        splashAd.setDuration(this.config.getSplashShowDuration());

        AdRequest splashAdReq = new AdRequest();
        splashAdReq.setCategory(Category.HOME_PAGE);

        // Set after the listener is attached and just before the request, so load time counts from
        // the request.
        splashRequestTime = System.currentTimeMillis();
        splashAd.requestAd(splashAdReq);

    }

    /**
     * Check if the splash needs to be removed
     */
    public boolean checkSplashDismiss(boolean coldLaunch) {

        boolean dismissSplash = false;

        // Overwrites the value from onAdReady with the time elapsed since the request.
        splashLoadDuration = System.currentTimeMillis() - splashRequestTime;
        long timeSinceShown = System.currentTimeMillis() - splashShownTime;
        boolean loadTimeExceeded = !this.splashReady && coldLaunch && splashLoadDuration > this.config.getSplashTimeout();
        // Allows 200 ms past the display duration: with 5000 ms the splash is dismissed after 5200
        // ms. The load timeout above applies only to cold launches.
        boolean displayTimeExceeded = this.splashReady && timeSinceShown > (this.config.getSplashShowDuration() + 200);

        if (this.splashFailed || loadTimeExceeded || displayTimeExceeded) {
            dismissSplash = true;
        }

        if (dismissSplash) {
            resetSplash();
        }

        return dismissSplash;
    }

    final void resetSplash() {

        splashReady = false;
        splashShownTime = 0;
        splashRequestTime = 0;
        splashFailed = false;
    }

    /**
     * Randomly determines if this splash should be displayed
     */
    private boolean rollSplashChance() {

        // nextInt(100) returns 0 to 99. A threshold of 25 passes 25% of the time, 0 never passes,
        // and 100 or more always passes.
        final int chanceThreshold = this.config.getSplashShowPercentage();
        final int rangeMaximum = 100;
        Random random = new Random();

        return random.nextInt(rangeMaximum) < chanceThreshold;
    }
}
