/*
 * Plays IMA video ads around a content stream on a FranklyVideoPlayer. requestAds sets the content
 * source, builds a display container on the player's ad surface and asks the AdsLoader for ads.
 * onAdsManagerLoaded initialises the returned AdsManager, and onAdEvent starts it and hands
 * control between ad and content playback. Errors from the loader or manager become an
 * all-ads-completed event, so cleanup follows one path. stop marks content complete and tears down
 * the manager, and the contentComplete flag decides whether a late manager is started or
 * discarded.
 */
package com.sydania.news.ads.ima;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.sydania.news.widget.FranklyVideoPlayer;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import java.util.Map;

public class ImaAdController implements AdErrorEvent.AdErrorListener, AdEvent.AdEventListener, AdsLoader.AdsLoadedListener {

    private static final String TAG = ImaAdController.class.getSimpleName();

    private FranklyVideoPlayer player;
    private Activity activity;
    private ViewGroup container;

    private ImaSdkFactory sdkFactory;
    private AdsLoader adsLoader;
    private AdsManager adsManager;

    private boolean adPlaying = false;
    private boolean contentComplete = false;

    private AdDisplayContainer adDisplayContainer;

    /**
     * Prepares the player's ad player before any display container uses it. It registers this
     * object for both loader errors and loaded managers, so one instance handles every callback.
     */
    public ImaAdController(Context context, FranklyVideoPlayer player, ViewGroup container, Activity activity) {
        this.player = player;
        this.player.setupAdPlayer();
        this.activity = activity;
        this.container = container;
        this.sdkFactory = ImaSdkFactory.getInstance();
        this.adsLoader = this.sdkFactory.createAdsLoader(context);
        this.adsLoader.addAdErrorListener(this);
        this.adsLoader.addAdsLoadedListener(this);
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Log.i(TAG, "Ad Error: " + adErrorEvent.getError().getMessage());
        // A synthetic event with no ad and no data routes errors into the ALL_ADS_COMPLETED case,
        // which destroys any manager and leaves content playback untouched.
        onAdEvent(new AdEvent() {
            @Override
            public Ad getAd() {
                return null;
            }

            @Override
            public Map<String, String> getAdData() {
                return null;
            }

            @Override
            public AdEventType getType() {
                return AdEventType.ALL_ADS_COMPLETED;
            }
        });
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        Log.i(TAG, "IMA Event: " + adEvent.getType());

        switch (adEvent.getType()) {

            case LOADED:
                // If stop ran before the ads arrived, the manager is destroyed instead of started,
                // so no ad plays after the content has ended.
                if (!this.contentComplete) {
                    // Content has not finished yet, so start the ads.
                    this.adPlaying = false;
                    this.adsManager.start();
                } else {
                    // Content has already finished. Clean up the ad manager so
                    // we don't leak the ad manager memory.
                    if (this.adsManager != null) {
                        this.adsManager.destroy();
                        this.adsManager = null;
                    }
                }
                break;
            // A skip is recorded on the player's listener and then handled like a pause request,
            // releasing the content player.
            case SKIPPED:
                player.getListener().setAdSkipped(true);
                // Fall through
            case CONTENT_PAUSE_REQUESTED:
                player.releasePlayer();
                break;
            // After the ad break the content is restarted through retryContent.
            case CONTENT_RESUME_REQUESTED:
                player.retryContent();
                break;
            case ALL_ADS_COMPLETED:
                // The ads are done playing.
                this.adPlaying = false;
                if (this.adsManager != null) {
                    this.adsManager.destroy();
                    this.adsManager = null;
                }

                break;
            // A tap on the ad toggles playback on the player.
            case TAPPED:
                player.togglePlayback();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // Listeners are added before init so that events raised once the manager initialises reach
        // this controller.
        this.adsManager = adsManagerLoadedEvent.getAdsManager();
        this.adsManager.addAdErrorListener(this);
        this.adsManager.addAdEventListener(this);
        this.adsManager.init();
    }


    public void requestAds(String url, String content, String subtitles) {
        // Content starts at position 0, and a new display container is built for each request.
        player.setContentSource(content, subtitles, 0);
        this.adDisplayContainer = sdkFactory.createAdDisplayContainer();
        this.adDisplayContainer.setPlayer(player.getAdPlayer());
        this.adDisplayContainer.setAdContainer(container);

        player.setLoadingVisible(true);

        // Create an ad request to load the adsManager.
        AdsRequest request = sdkFactory.createAdsRequest();

        request.setAdTagUrl(url);
        request.setAdDisplayContainer(this.adDisplayContainer);
        // The progress provider lets the SDK schedule ads against the content position.
        request.setContentProgressProvider(player.getContentProgressProvider());

        adsLoader.requestAds(request);
        // The flags are reset after the request is sent, so a new request clears the effect of an
        // earlier stop.
        this.adPlaying = true;
        this.contentComplete = false;
    }

    public boolean stop() {
        // Returns false only when there is no loader. Otherwise it tells the loader the content is
        // over, so a later LOADED event discards its manager.
        if (adsLoader != null) {
            this.contentComplete = true;
            this.adPlaying = false;
            adsLoader.contentComplete();
            if (this.adsManager != null) {
                this.adsManager.destroy();
                this.adsManager = null;
            }
            return true;
        }
        return false;
    }
}
