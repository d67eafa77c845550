package com.sydania.news.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.resources.ViewIds;
import com.garrotor.advert.adattribution.VerveSupportService;
import com.garrotor.advert.internal.AdWebView;
import com.garrotor.advert.internal.ExpandedWebView;
import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.sydania.news.App;
import com.sydania.news.activity.FranklyNewsActivity;
import com.sydania.news.activity.LauncherActivity;
import com.sydania.news.ads.banner.BorderAdUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The ads as App's own start sets them up: with a downloaded manifest whose adBehavior enables
 * them (AdsApp), and with the bundled one, which has them off.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsFromAppStartTest {

    /** App started with a saved manifest that enables banners, splash and interstitials (dfp). */
    public static class AdsApp extends App {
        /** The ad network that the manifest names. */
        String network() {
            return "dfp";
        }

        @Override
        public void onCreate() {
            try {
                String xml = new String(Files.readAllBytes(Paths.get("src/main/res/xml/client_manifest.xml")), StandardCharsets.UTF_8)
                        .replaceFirst("(?s)<adBehavior .*?<network [^>]*/>", "<adBehavior frn-banner-ads-enabled=\"true\""
                                + " frn-splash-ads-enabled=\"true\" frn-interstitial-ads-enabled=\"true\""
                                + " frn-splash-ad-trigger-event=\"cold-launch-and-foreground\" frn-splash-ad-show-duration=\"2000\""
                                + " frn-splash-ad-timeout=\"3000\" frn-splash-ad-show-percentage=\"0\""
                                + " frn-splash-ad-max-time-between-ads=\"60000\" frn-splash-ad-min-time-between-ads=\"1000\""
                                + " frn-article-interstitial-ad-frequency=\"2\" frn-section-interstitial-ad-frequency=\"2\" />"
                                + "<network type=\"dfp\" key=\"/1234/news/{AD_TARGET}\" partner-key=\"partner-1\" />"
                                + "<ad-target network-type=\"dfp\" target=\"home\" />")
                        .replace("<feed url=\"http://127.0.0.1:8480/feeds/local.xml\" />",
                                "<feed url=\"http://127.0.0.1:8480/feeds/local.xml\" /><ad-target network-type=\"dfp\" target=\"local\" />")
                        .replace("type=\"dfp\"", "type=\"" + network() + "\"");
                Files.write(new File(getFilesDir(), "client_manifest.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
                PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("server_manifest", true).commit();
                // a fresh process: no ad manager or ad SDK of an earlier test
                freshAdManager();
                Field sdk = com.garrotor.advert.VerveAdSDK.class.getDeclaredField("sdk");
                sdk.setAccessible(true);
                sdk.set(null, null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /** The manifest names the DFP network with the ad SDK's custom events. */
    public static class MediationApp extends AdsApp {
        @Override
        String network() {
            return "verve-dfp-mediation";
        }
    }

    /** The manifest names the ad SDK's own network. */
    public static class VerveApp extends AdsApp {
        @Override
        String network() {
            return "verve";
        }
    }

    @BeforeClass
    public static void servers() throws Exception {
        server.LocalServer.shared(0).pointAppHere();
    }

    /** AdManager is a process-wide singleton: a fresh one, as in a new process. */
    @Before
    public void freshAdManagerForBundledApp() throws Exception {
        if (!(RuntimeEnvironment.getApplication() instanceof AdsApp)) {
            freshAdManager();
        }
    }

    @After
    public void dropAdManager() throws Exception {
        freshAdManager();
    }

    static void freshAdManager() throws Exception {
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The splash placeholder lies over the activity's content as its last child. */
    private static String splash(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View top = content.getChildAt(content.getChildCount() - 1);
        return top instanceof TextView ? ((TextView) top).getText().toString() : null;
    }

    /** The ad SDK's web view in the banner, once its creative has come from the ad server (20 s at most). */
    private static AdWebView creative(View banner) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            AdWebView found = find(banner);
            if (found != null) {
                return found;
            }
            Thread.sleep(20);
            idle(10);
        }
        throw new AssertionError("no creative in the banner");
    }

    private static AdWebView find(View view) {
        if (view instanceof AdWebView) {
            return (AdWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdWebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Intent nextAdActivity() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (AdActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    @Config(application = AdsApp.class)
    public void adsEnabledByManifestShowBannerInterstitialAndSplash() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        // App's start began the ad SDK's service
        assertEquals(VerveSupportService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // a return to the foreground (no splash before): the splash lies over the screen
        ActivityController<FranklyNewsActivity> controller = Robolectric.buildActivity(FranklyNewsActivity.class).setup();
        FranklyNewsActivity main = controller.get();
        idle(100);
        assertEquals("Ad partner-1", splash(main));

        // the banner of the dfp network for the home ad target, then for the Local section's
        BorderAdUnit unit = main.findViewById(ViewIds.frn_banner_ad);
        assertEquals("/1234/news/home", ((PublisherAdView) unit.getChildAt(0)).getAdUnitId());
        ViewPager pager = main.findViewById(ViewIds.frn_container);
        pager.setCurrentItem(1);
        idle(100);
        assertEquals("/1234/news/local", ((PublisherAdView) unit.getChildAt(0)).getAdUnitId());
        // the section frequency is 2: the second section change shows the interstitial
        assertNull(nextAdActivity());
        pager.setCurrentItem(0);
        idle(100);
        assertTrue(nextAdActivity() != null);

        // back in the foreground under the minimum gap: no splash; beyond the maximum gap: one
        ViewGroup content = main.findViewById(android.R.id.content);
        int children = content.getChildCount();
        controller.pause().stop();
        controller.restart().resume();
        idle(100);
        assertEquals(children, content.getChildCount());
        controller.pause().stop();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("TIME_OF_LAST_SPLASH_AD", 0).commit();
        controller.restart().resume();
        idle(100);
        assertEquals(children + 1, content.getChildCount());
        assertEquals("Ad partner-1", splash(main));
        controller.pause().stop();

        // a cold start: the launcher shows the splash a second after it appears
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("TIME_OF_LAST_SPLASH_AD", 0).commit();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle(1100);
        assertEquals("Ad partner-1", splash(launcher));
    }

    @Test
    public void bundledManifestWithAdsOffShowsNone() throws Exception {
        FranklyNewsActivity main = Robolectric.buildActivity(FranklyNewsActivity.class).setup().get();
        idle(100);
        assertNull(main.findViewById(ViewIds.frn_banner_ad));
        assertFalse(splash(main) != null && splash(main).startsWith("Ad"));
        ViewPager pager = main.findViewById(ViewIds.frn_container);
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem((i + 1) % 2);
            idle(100);
        }
        assertNull(nextAdActivity());
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        idle(1100);
        assertFalse(splash(launcher) != null && splash(launcher).startsWith("Ad"));
    }

    /**
     * verve-dfp-mediation: the DFP banner hands its request to the ad SDK's custom event, which
     * shows the ad for the partner keyword; pausing and resuming the main screen reach that ad
     * through BaseActivity's VerveActivityListener.
     */
    @Test
    @Config(application = MediationApp.class)
    public void mediatedBannerPausesAndResumesWithMainScreen() throws Exception {
        ActivityController<FranklyNewsActivity> controller = Robolectric.buildActivity(FranklyNewsActivity.class).setup();
        BorderAdUnit unit = controller.get().findViewById(ViewIds.frn_banner_ad);
        ShadowWebView ad = shadowOf(creative((PublisherAdView) unit.getChildAt(0)));
        assertTrue(ad.getLastLoadDataWithBaseURL().data.contains("Ad partner-1"));
        assertFalse(ad.wasOnPauseCalled());
        controller.pause();
        assertTrue(ad.wasOnPauseCalled());
        assertFalse(ad.wasOnResumeCalled());
        controller.resume();
        assertTrue(ad.wasOnResumeCalled());
    }

    /**
     * verve: the banner's AdWebView holds the creative that the ad server computed for the ad unit,
     * with the SDK's JavaScript interface; the creative's expand opens ExpandedWebView on its page.
     */
    @Test
    @Config(application = VerveApp.class)
    public void verveBannerRunsServedCreativeWithJavascriptApiAndExpands() throws Exception {
        FranklyNewsActivity main = Robolectric.buildActivity(FranklyNewsActivity.class).setup().get();
        AdWebView creative = creative(main.findViewById(ViewIds.frn_banner_ad));
        ShadowWebView web = shadowOf(creative);
        String page = web.getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("Ad /1234/news/home"));
        assertTrue(web.getJavascriptInterface("inova_android_vrvsdk") != null);

        Matcher expand = Pattern.compile("href=\"(mraid://expand[^\"]*)\"").matcher(page);
        assertTrue(expand.find());
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(creative, expand.group(1)));
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ExpandedWebView expanded = (ExpandedWebView) content.getChildAt(0);
        assertEquals(Uri.parse(expand.group(1)).getQueryParameter("url"), shadowOf(expanded).getLastLoadedUrl());
    }
}
