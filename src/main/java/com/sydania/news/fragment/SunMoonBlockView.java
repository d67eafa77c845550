/*
 * Displays sunrise, sunset, moonrise, moonset and moon phase for the weather screen. The
 * constructor inflates the layout and caches each title and value view. bindSunMoon fills the
 * values from a SyncInfo, and applyTextColor recolors titles and values alike. The two methods
 * touch separate view properties, so they can run in either order and be repeated.
 */
package com.sydania.news.fragment;

import android.content.Context;
import android.widget.LinearLayout;

import com.app.resources.LayoutIds;
import com.app.resources.ViewIds;
import com.sydania.news.model.response.SyncInfo;
import com.sydania.news.widget.CustomTextView;

import java.text.SimpleDateFormat;

final class SunMoonBlockView extends LinearLayout {

    /**
     * Spaces around the colon give output like 06 : 42 AM for 06:42. The marker text comes from
     * the default locale, and bindSunMoon upper-cases the whole string.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("hh : mm a");

    private CustomTextView sunriseTitle;
    private CustomTextView sunrise;
    private CustomTextView sunsetTitle;
    private CustomTextView sunset;
    private CustomTextView moonriseTitle;
    private CustomTextView moonrise;
    private CustomTextView moonsetTitle;
    private CustomTextView moonset;
    private CustomTextView moonPhaseTitle;
    private CustomTextView moonPhase;

    public SunMoonBlockView(Context context) {
        super(context);

        // Inflating into this attaches the layout's children to this LinearLayout, so the
        // findViewById calls below search them directly.
        inflate(context, LayoutIds.frn_view_weather_sun_moon_block, this);
        sunriseTitle = (CustomTextView) findViewById(ViewIds.frn_text_sunrise_title);
        sunrise = (CustomTextView) findViewById(ViewIds.frn_text_sunrise);
        sunsetTitle = (CustomTextView) findViewById(ViewIds.frn_text_sunset_title);
        sunset = (CustomTextView) findViewById(ViewIds.frn_text_sunset);
        moonriseTitle = (CustomTextView) findViewById(ViewIds.frn_text_moonrise_title);
        moonrise = (CustomTextView) findViewById(ViewIds.frn_text_moonrise);
        moonsetTitle = (CustomTextView) findViewById(ViewIds.frn_text_moonset_title);
        moonset = (CustomTextView) findViewById(ViewIds.frn_text_moonset);
        moonPhaseTitle = (CustomTextView) findViewById(ViewIds.frn_text_moon_phase_title);
        moonPhase = (CustomTextView) findViewById(ViewIds.frn_text_moon_phase);
    }

    /**
     * The four time fields are filled from getSunrise, getSunset, getMoonrise and getMoonset, in
     * that order, and the moon phase from getMoonPhase. Each date is formatted without a null check.
     */
    public void bindSunMoon(SyncInfo data) {
        sunrise.setText(TIME_FORMAT.format(data.getSunrise()).toUpperCase());
        sunset.setText(TIME_FORMAT.format(data.getSunset()).toUpperCase());
        moonrise.setText(TIME_FORMAT.format(data.getMoonrise()).toUpperCase());
        moonset.setText(TIME_FORMAT.format(data.getMoonset()).toUpperCase());
        // The phase string is shown exactly as received, with no formatting or case change.
        moonPhase.setText(data.getMoonPhase());
    }

    /**
     * Recolors all ten cached views: five title views and five value views.
     */
    public void applyTextColor(int textColor) {
        sunriseTitle.setTextColor(textColor);
        sunrise.setTextColor(textColor);
        sunsetTitle.setTextColor(textColor);
        sunset.setTextColor(textColor);
        moonriseTitle.setTextColor(textColor);
        moonrise.setTextColor(textColor);
        moonsetTitle.setTextColor(textColor);
        moonset.setTextColor(textColor);
        moonPhaseTitle.setTextColor(textColor);
        moonPhase.setTextColor(textColor);
    }

}
