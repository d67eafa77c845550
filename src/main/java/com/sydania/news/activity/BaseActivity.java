/*
 * Base activity for the app's screens, configured from the manifest object held by the App
 * instance. setContentView inflates a banner ad into the layout's stub when ads are enabled, and
 * setSupportActionBar tints the toolbar and status bar with the brand colours. The lifecycle
 * callbacks forward resume, pause, orientation and destroy to the banner, the verve listener and
 * the Facebook tracker. A connectivity receiver lives from onCreate to onDestroy. Call setAdTarget
 * and setBannerSuppressed before setContentView, and setSupportActionBar before styleToolbar.
 */
package com.sydania.news.activity;

import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.resources.Dimen;
import com.app.resources.Drawables;
import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds;
import com.app.resources.ViewIds;
import com.sydania.news.App;
import com.sydania.news.ads.banner.BannerAdFactory;
import com.sydania.news.ads.banner.BorderAdUnit;
import com.sydania.news.ads.FacebookTracker;
import com.sydania.news.model.manifest.AdTarget;
import com.sydania.news.model.manifest.ManifestConfig;
import com.sydania.news.model.manifest.ManifestParser;
import com.sydania.news.model.manifest.ThemeStyle;
import com.sydania.news.model.response.ResponseBundle;
import com.sydania.news.model.response.ViewStyle;
import com.sydania.news.support.AppUtils;
import com.sydania.news.support.ColorUtils;
import com.sydania.news.support.ScreenUtils;
import com.sydania.news.weather.WeatherIconMap;
import com.garrotor.advert.mediation.VerveActivityListener;
import com.garrotor.advert.mediation.VerveAdHandler;

public abstract class BaseActivity extends AppCompatActivity implements VerveAdHandler {

    /**
     * Null means not registered, so onCreate registers at most once and onDestroy unregisters at
     * most once.
     */
    private ConnectivityReceiver connectivityReceiver = null;

    /**
     * Stays null when the layout has no stub, ads are disabled, the banner is suppressed or the
     * manifest is null, so every use checks for null first.
     */
    private BorderAdUnit bannerAd;

    /**
     * Given to the banner on its first load and again by reloadBanner.
     */
    private AdTarget adTarget;

    private Toolbar toolbar;

    /**
     * Only read inside setContentView, so changing it later has no effect on a banner already
     * inflated.
     */
    private boolean bannerSuppressed = false;

    /**
     * Kept by placeLogo so onResume and onConfigurationChanged can place the logo again for the
     * current screen width.
     */
    private ImageView logoView;

    private VerveActivityListener verveListener;

    /**
     * True between onStart and onStop.
     */
    boolean started = false;
    /**
     * Mirrors the last value passed to setActionBarHidden.
     */
    public boolean actionBarHidden = false;

    @Override
    public void setContentView(int layoutId) {
        super.setContentView(layoutId);
        // create and show the ad
        if (!bannerSuppressed) {
            // Layouts without this stub get no banner.
            ViewStub stub = (ViewStub) findViewById(ViewIds.frn_banner_ad_stub);
            if (stub != null) {
                ManifestConfig manifestConfig = ((App) getApplication()).getManifest().getAdBehavior();
                if (manifestConfig != null && manifestConfig.isAdsEnabled()) {
                    // Inflating replaces the stub in the hierarchy with the banner view, so this
                    // can happen only once per layout.
                    stub.setLayoutResource(LayoutIds.frn_view_banner_ad);
                    bannerAd = (BorderAdUnit) stub.inflate();
                }
            }

            if (bannerAd != null) {
                bannerAd.setAdTarget(adTarget);
                bannerAd.setVisibility(View.VISIBLE);
                loadBannerAd();
            }
        }
    }

    @Override
    public void setSupportActionBar (Toolbar toolbar){
        super.setSupportActionBar(toolbar);
        this.toolbar = toolbar;
        // A null brand customization leaves the toolbar and status bar at their theme defaults.
        ThemeStyle themeStyle = ((App) getApplicationContext()).getManifest().getBrandCustomization();
        if (themeStyle != null) {
            Integer color = themeStyle.getPrimaryColor();
            toolbar.setBackgroundColor(color);
            toolbar.setTitleTextColor(themeStyle.getAccentColor());
            // Window.setStatusBarColor exists only from Lollipop on, hence the guard.
            if (AppUtils.isLollipopOrLater()) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // The status bar takes the primary colour passed through ColorUtils.darken with
                // factor 0.8.
                window.setStatusBarColor(ColorUtils.darken(color, 0.8f));
            }
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (connectivityReceiver == null) {
            connectivityReceiver = new ConnectivityReceiver(this);
            registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sets a banner target name by activity type, and any other subclass sets none.
        if (this instanceof StoryActivity) {
            trackBannerEvent("story");
        }
        else if (this instanceof WeatherActivity) {
            trackBannerEvent("weather");
        }
        else if (this instanceof StoryActivity) {
            trackBannerEvent("story");
        }
        started = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen width may have changed while the activity was away, so the logo margin is
        // computed again.
        if (logoView != null) {
            placeLogo(logoView);
        }

        if (verveListener != null) {
            verveListener.onResume();
        }

        if (bannerAd != null) {
            bannerAd.resume();
        }
        // Paired with deactivate in onPause.
        FacebookTracker.getInstance().activate(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (verveListener != null) {
            verveListener.onPause();
        }

        if (bannerAd != null) {
            bannerAd.pause();
        }
        FacebookTracker.getInstance().deactivate(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The toolbar's Up arrow behaves like Back, and other items go to the default
            // handling.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (logoView != null) {
            placeLogo(logoView);
        }
        if (bannerAd != null) {
            // Gives the banner the new orientation so it can adapt its size.
            bannerAd.setOrientation(getResources().getConfiguration().orientation);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner is released before the receiver is unregistered, and either step is skipped
        // if it was never set up.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    protected void setBannerSuppressed(boolean suppressed) {
        bannerSuppressed = suppressed;
    }

    protected void styleToolbar() {
        // Needs setSupportActionBar first, because both getSupportActionBar and the toolbar field
        // come from it.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ThemeStyle themeStyle = ((App) getApplicationContext()).getManifest().getBrandCustomization();
        if (themeStyle != null) {
            int accent = themeStyle.getAccentColor();
            // MULTIPLY tints the navigation and overflow icons toward the accent colour.
            toolbar.getNavigationIcon().setColorFilter(accent, PorterDuff.Mode.MULTIPLY);
            toolbar.getOverflowIcon().setColorFilter(accent, PorterDuff.Mode.MULTIPLY);
        }
    }

    protected void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    protected void placeLogo(ImageView logo) {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = ScreenUtils.getDisplaySize(display);
        int screenWidth = size.x;
        int logoWidth = getResources().getDimensionPixelSize(Dimen.frn_toolbar_logo_width);
        int logoHeight = getResources().getDimensionPixelSize(Dimen.frn_toolbar_logo_height);
        // The left margin is half the free width minus half the logo width, e.g. screen 1080 and
        // logo 200 give (1080-200)/2 - 100 = 340.
        int left = (screenWidth - logoWidth) / 2 - (logoWidth / 2);
        logo.setImageDrawable(getResources().getDrawable(Drawables.client_logo));
        // New params keep the parent's type, using RelativeLayout params inside a RelativeLayout
        // and Toolbar params otherwise.
        if (logo.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(logoWidth, logoHeight);
            params.setMargins(left, 0, 0, 0);
            logo.setLayoutParams(params);
        } else {
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(logoWidth, logoHeight);
            params.setMargins(left, 0, 0, 0);
            logo.setLayoutParams(params);
        }
        // The title is hidden so the logo takes its place.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        logoView = logo;
    }

    protected void reloadBanner() {
        // Applies the current target before loading again, and does nothing when there is no
        // banner.
        if (bannerAd != null) {
            bannerAd.setAdTarget(adTarget);
            bannerAd.loadAd();
        }
    }

    protected void setBannerVisible(boolean visible) {
        if (bannerAd != null) {
            // A visible banner is also resumed and a hidden one paused, so a banner the user can't
            // see doesn't keep running.
            if (visible) {
                bannerAd.resume();
                bannerAd.setVisibility(View.VISIBLE);
            } else {
                bannerAd.pause();
                bannerAd.setVisibility(View.GONE);
            }
        }
    }

    protected void setAdTarget(AdTarget adTarget) {
        this.adTarget = adTarget;
    }

    protected void trackBannerEvent(String event) {
        // The target is stored statically on BannerAdFactory and is shared by every activity.
        BannerAdFactory.setAdTarget(event);
    }

    /**
     * Called only from setContentView right after the banner is inflated.
     */
    private void loadBannerAd() {
        ManifestParser manifest = ((App) getApplication()).getManifest();
        if (manifest != null) {
            bannerAd.setAdConfig(manifest.getAdBehavior());
            bannerAd.setOrientation(getResources().getConfiguration().orientation);
            bannerAd.loadAd();
        }
        else {
            // Dropping the reference leaves the inflated view in place, but later lifecycle calls
            // see null and skip it.
            bannerAd = null;
        }
    }

    public View getBannerAd() {
        return bannerAd;
    }

    public void setActionBarHidden(boolean hidden) {
        if (hidden) {
            actionBarHidden = true;
            getSupportActionBar().hide();
        } else {
            actionBarHidden = false;
            getSupportActionBar().show();
        }
        // The banner follows the action bar, and GONE frees its space too.
        int visibility = hidden ? View.GONE : View.VISIBLE;
        View bannerAd = getBannerAd();
        if (bannerAd != null) {
            bannerAd.setVisibility(visibility);
        }
    }

    @Override
    public void setVerveActivityListener(VerveActivityListener verveActivityListener) {
        // The listener set here receives the onResume and onPause calls.
        verveListener = verveActivityListener;
    }

    /**
     * Shows the current conditions' icon and temperature in the toolbar.
     */
    void updateWeather(ResponseBundle response) {
        // The icon comes from WeatherIconMap using the condition's icon code.
        ViewStyle current = response.getViewStyle();
        boolean fahrenheit = ((App) getApplication()).getManifest().getWeatherConfig().isFahrenheit();
        ImageView icon = (ImageView) findViewById(ViewIds.frn_weather_icon);
        icon.setImageResource(WeatherIconMap.getIconResource(2, current.getIconCode(), 0));
        icon.setVisibility(android.view.View.VISIBLE);
        TextView temperature = (TextView) findViewById(ViewIds.frn_weather_temperature);
        // The manifest's weather config picks Fahrenheit or Celsius, and that value is formatted
        // into the degree-symbol string resource.
        temperature.setText(getString(ResourceIds.frn_degree_symbol, fahrenheit ? current.getTempF() : current.getTempC()));
        temperature.setVisibility(android.view.View.VISIBLE);
    }
}
