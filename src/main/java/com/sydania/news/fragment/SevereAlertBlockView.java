/*
 * Renders one severe weather alert as a headline built from a localized string template, filled
 * with the alert's title, county and formatted start and end times. The caller decides whether the
 * section title is shown and supplies one color for both text views.
 */
package com.sydania.news.fragment;

import android.content.Context;
import android.widget.LinearLayout;

import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds;
import com.app.resources.ViewIds;
import com.sydania.news.model.response.Promotion;
import com.sydania.news.widget.CustomTextView;

import java.text.SimpleDateFormat;

final class SevereAlertBlockView extends LinearLayout {

    /**
     * Twelve-hour clock with a two-digit hour and no space before the marker, so 15:05 formats as
     * 03:05PM in an English locale. The instance is static, and SimpleDateFormat is not
     * thread-safe.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("hh:mma");

    private CustomTextView headlineText;
    private CustomTextView titleText;

    public SevereAlertBlockView(Context context) {
        super(context);
        inflate(context, LayoutIds.frn_view_weather_severe_weather_alert_block, this);
        headlineText = (CustomTextView) findViewById(ViewIds.frn_text_headline);
        titleText = (CustomTextView) findViewById(ViewIds.frn_text_title);
    }

    public void bindAlert(Promotion alert, boolean showTitle, Integer textColor) {
        String sttime = TIME_FORMAT.format(alert.getStartDate());
        String endtime = TIME_FORMAT.format(alert.getEndDate());
        // The placeholder receives title, county name, start and end, in that order.
        String headline = getContext().getString(ResourceIds.frn_weather_severe_alert_placeholder,
                alert.getTitle(), alert.getCountyName(), sttime, endtime);
        headlineText.setText(headline);
        // textColor is unboxed here, so the caller must pass a non-null Integer.
        headlineText.setTextColor(textColor);
        titleText.setVisibility(showTitle ? VISIBLE : GONE);
        titleText.setTextColor(textColor);
    }

}
