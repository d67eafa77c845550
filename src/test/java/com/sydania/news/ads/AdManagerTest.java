/*
 * Robolectric tests check the splash and interstitial decisions of AdManager on a plain
 * Application. setUp resets static state by reflection before each test: App's context is pointed
 * at this application, the AdManager singleton is cleared so getInstance builds a new one from the
 * config it is given, and Analytics is marked not initialized. config builds the ManifestConfig
 * each test starts from, and tests then change single values or swap it in with configure.
 */
package com.sydania.news.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdActivity;
import com.sydania.news.model.manifest.ManifestConfig;
import com.sydania.news.model.manifest.ManifestLinks;
import com.sydania.news.support.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdManagerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // App's appContext is set to the plain test application, since no App instance is created
        // under this configuration.
        app = RuntimeEnvironment.getApplication();
        set(Class.forName("com.sydania.news.App"), "appContext", app);
        set(AdManager.class, "instance", null);
        // as in a fresh process: analytics not yet set up by an earlier class's App (its events wait)
        set(Class.forName("com.sydania.news.analytics.Analytics"), "initialized", false);
    }

    /**
     * Writes a static field by reflection; passing null as the target only works for static
     * fields, and a renamed field fails with NoSuchFieldException.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * adBehavior as the manifest parser fills it: network type/key/partner-key, splash on with
     * the given trigger, a 1 s minimum and 60 s maximum gap, the show percentage, interstitials
     * after two screens.
     */
    private static ManifestConfig config(String provider, String trigger, int showPercent) {
        ManifestLinks links = new ManifestLinks();
        links.setProvider(provider);
        // The partner keyword is what the splash shows, as "Ad partner-1".
        links.setAdUnit("/1234/news/{AD_TARGET}");
        links.setPartnerKeyword("partner-1");
        ManifestConfig config = new ManifestConfig();
        config.setManifestLinks(links);
        config.setAdsEnabled(true);
        config.setSplashAdsEnabled(true);
        config.setSplashTriggerEvent(trigger);
        // A gap under 1000 ms never shows a splash, and a gap between 1000 ms and 60000 ms leaves
        // the choice to the show percentage.
        config.setSplashMinTimeBetweenAds(1000);
        config.setSplashMaxTimeBetweenAds(60000);
        config.setSplashShowPercentage(showPercent);
        config.setSplashShowDuration(0);
        config.setSplashTimeout(3000);
        config.setInterstitialAdsEnabled(true);
        config.setArticleInterstitialFrequency(2);
        config.setSectionInterstitialFrequency(5);
        return config;
    }

    @Test
    public void splashFollowsTriggerAndTimeSinceLastAd() {
        // With cold-launch the splash is shown on a cold launch (true) but not on foregrounding
        // (false); configure with foreground reverses this on the same instance.
        AdManager cold = AdManager.getInstance(app, config("verve", "cold-launch", 0));
        assertTrue(cold.shouldShowSplash(true));
        assertFalse(cold.shouldShowSplash(false));

        cold.configure(config("verve", "foreground", 0));
        assertFalse(cold.shouldShowSplash(true));
        assertTrue(cold.shouldShowSplash(false));

        // between the minimum and maximum gap the show percentage decides
        SharedPrefs.putLong("TIME_OF_LAST_SPLASH_AD", System.currentTimeMillis() - 5000);
        cold.configure(config("verve", "cold-launch-and-foreground", 0));
        assertFalse(cold.shouldShowSplash(true));
        cold.configure(config("verve", "cold-launch-and-foreground", 100));
        assertTrue(cold.shouldShowSplash(false));
        // under the minimum gap never
        SharedPrefs.putLong("TIME_OF_LAST_SPLASH_AD", System.currentTimeMillis());
        assertFalse(cold.shouldShowSplash(true));

        ManifestConfig off = config("verve", "cold-launch", 100);
        off.setSplashAdsEnabled(false);
        cold.configure(off);
        // A last-ad time of 0 puts the gap far beyond the maximum, yet a disabled splash still
        // gives false.
        SharedPrefs.putLong("TIME_OF_LAST_SPLASH_AD", 0);
        assertFalse(cold.shouldShowSplash(true));
    }

    /**
     * The splash lies over the activity for its duration; the launcher's poll sees it finished
     * 200 ms after that, and the time of the ad is kept for the next decision.
     */
    @Test
    public void splashShowsOverActivityUntilDismissed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ManifestConfig config = config("verve", "cold-launch", 0);
        config.setSplashShowDuration(2000);
        AdManager manager = AdManager.getInstance(app, config);
        manager.showSplash(activity, true);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash is added as the last child of the content view, so that child is read.
        TextView splash = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Ad partner-1", splash.getText().toString());
        assertTrue(SharedPrefs.getDefaultPreferences().getLong("TIME_OF_LAST_SPLASH_AD", 0) > 0);
        // Right after showing, the splash is not yet dismissed; 2300 ms covers the 2000 ms
        // duration plus the 200 ms poll, after which it is.
        assertFalse(manager.checkSplashDismiss(true));
        Thread.sleep(2300);
        assertTrue(manager.checkSplashDismiss(true));
    }

    /**
     * With the screen threshold 2 the second screen shows the (DFP) interstitial.
     */
    @Test
    public void interstitialShowsAfterManifestNumberOfScreens() {
        AdManager manager = AdManager.getInstance(app, config("dfp", "cold-launch", 0));
        // The ad is requested and the looper idled first, so it is loaded before screens are
        // counted.
        manager.adProvider.requestAd();
        shadowOf(Looper.getMainLooper()).idle();

        // With the article frequency 2, the first call starts nothing and the second starts
        // AdActivity.
        manager.maybeShowInterstitial(0);
        assertNull(shadowOf(app).getNextStartedActivity());
        manager.maybeShowInterstitial(0);
        assertEquals(AdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
