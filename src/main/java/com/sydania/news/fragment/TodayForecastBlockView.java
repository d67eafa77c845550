/*
 * Shows today's written forecast as a card with a Picasso-loaded thumbnail, HTML-rendered author
 * text, a name, a description and an optional last-updated time. bindForecast fills the card from
 * an ArticleMeta, and applyTextColor recolors every text view, including the static section title.
 * Each view is fed by whichever getter the code calls, for example the description getter fills
 * the title view, so changing the layout means checking each pairing.
 */
package com.sydania.news.fragment;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.resources.LayoutIds;
import com.app.resources.ResourceIds;
import com.app.resources.ViewIds;
import com.sydania.news.model.response.ArticleMeta;
import com.sydania.news.widget.CustomTextView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class TodayForecastBlockView extends RelativeLayout {

    /**
     * The default locale is read once, when the class loads. 09:30 formats as 09:30AM.
     */
    private static final SimpleDateFormat TIME_FORMAT =
            new SimpleDateFormat("hh:mma", Locale.getDefault());

    private Picasso picasso;

    private ImageView thumbnail;
    private CustomTextView timestampText;
    private CustomTextView descriptionText;
    private CustomTextView nameText;
    private CustomTextView titleText;
    private CustomTextView todayForecastTitle;

    public TodayForecastBlockView(Context context) {
        super(context);
        picasso = Picasso.with(context);
        inflate(context, LayoutIds.frn_view_weather_todays_forecast_block, this);
        thumbnail = (ImageView) findViewById(ViewIds.frn_image_thumbnail);
        timestampText = (CustomTextView) findViewById(ViewIds.frn_text_timestamp);
        descriptionText = (CustomTextView) findViewById(ViewIds.frn_text_description);
        nameText = (CustomTextView) findViewById(ViewIds.frn_text_name);
        titleText = (CustomTextView) findViewById(ViewIds.frn_text_title);
        todayForecastTitle = (CustomTextView) findViewById(ViewIds.frn_text_today_forecast_title);
    }

    public void bindForecast(ArticleMeta data) {
        // fit() sizes the image to the thumbnail's measured bounds, so Picasso defers the load
        // until the view has been laid out.
        picasso.load(data.getSource()).fit().into(thumbnail);
        descriptionText.setText(Html.fromHtml(data.getAuthor()));
        nameText.setText(data.getFullName());
        titleText.setText(data.getDescription());

        // Without a last-updated date the timestamp view keeps whatever text it already had.
        if (data.getLastUpdated() != null) {
            String timestamp = getResources().getString(ResourceIds.frn_today_forecast_update_time,
                    TIME_FORMAT.format(data.getLastUpdated()));
            timestampText.setText(timestamp);
        }
    }

    public void applyTextColor(int textColor) {
        descriptionText.setTextColor(textColor);
        nameText.setTextColor(textColor);
        titleText.setTextColor(textColor);
        timestampText.setTextColor(textColor);
        todayForecastTitle.setTextColor(textColor);
    }

}
