/*
 * Stand-in for the Google IMA SDK v3 (com.google.ads.interactivemedia.v3, not served by a
 * registry; an ad service): ImaSdkFactory makes the loader, container and request. The loader
 * loads no ad: each request gets an ads manager that, once initialized, asks for the content to
 * resume and reports all ads completed, on the main thread, so the app's content path runs.
 */
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Nothing here reaches an ad server, unlike the IMA SDK. The container and request setters discard
 * what they are given, so no tag URL is ever fetched. Error listeners are dropped and get no
 * calls, and start() and contentComplete() do nothing. destroy() only stops the two content events
 * if it runs before the posted init task. Each requestAds call gives a new manager to every loaded
 * listener registered by the time its posted task runs.
 */
public class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    private ImaSdkFactory() {
    }

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    public AdsLoader createAdsLoader(Context context) {
        return new NoAdsLoader();
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer() {
            @Override public void setPlayer(VideoAdPlayer player) {
            }

            @Override public void setAdContainer(ViewGroup container) {
            }
        };
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest() {
            @Override public void setAdTagUrl(String adTagUrl) {
            }

            @Override public void setAdDisplayContainer(AdDisplayContainer container) {
            }

            @Override public void setContentProgressProvider(ContentProgressProvider provider) {
            }
        };
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class NoAdsLoader implements AdsLoader {
        private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();

        @Override public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        }

        @Override public void addAdsLoadedListener(AdsLoadedListener listener) {
            loadedListeners.add(listener);
        }

        @Override public void requestAds(AdsRequest request) {
            final AdsManager manager = new NoAdsManager();
            post(new Runnable() {
                @Override public void run() {
                    for (AdsLoadedListener listener : new ArrayList<>(loadedListeners)) {
                        listener.onAdsManagerLoaded(new AdsManagerLoadedEvent() {
                            @Override public AdsManager getAdsManager() {
                                return manager;
                            }
                        });
                    }
                }
            });
        }

        @Override public void contentComplete() {
        }
    }

    private static final class NoAdsManager implements AdsManager {
        private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
        private boolean destroyed;

        @Override public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        }

        @Override public void addAdEventListener(AdEvent.AdEventListener listener) {
            eventListeners.add(listener);
        }

        @Override public void init() {
            post(new Runnable() {
                @Override public void run() {
                    fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
                    fire(AdEvent.AdEventType.ALL_ADS_COMPLETED);
                }
            });
        }

        @Override public void start() {
        }

        @Override public void destroy() {
            destroyed = true;
        }

        private void fire(final AdEvent.AdEventType type) {
            if (destroyed) {
                return;
            }
            AdEvent event = new AdEvent() {
                @Override public AdEventType getType() {
                    return type;
                }

                @Override public Ad getAd() {
                    return null;
                }

                @Override public Map<String, String> getAdData() {
                    return null;
                }
            };
            for (AdEvent.AdEventListener listener : new ArrayList<>(eventListeners)) {
                listener.onAdEvent(event);
            }
        }
    }
}
