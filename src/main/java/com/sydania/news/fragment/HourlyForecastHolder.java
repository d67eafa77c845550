/*
 * Holds the views of one hourly forecast row so a RecyclerView adapter can bind time, temperature,
 * icon, precipitation and wind speed without repeated lookups. The constructor resolves each child
 * view by id once and keeps the HourlyForecastBlock that created the holder.
 */
package com.sydania.news.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.app.resources.ViewIds;
import com.sydania.news.widget.CustomTextView;

final class HourlyForecastHolder extends RecyclerView.ViewHolder {

    /**
     * Back-reference to the creating block, set once in the constructor and never reassigned.
     */
    final HourlyForecastBlock owner;
    CustomTextView timeText;
    CustomTextView temperatureText;
    ImageView iconImage;
    CustomTextView precipitationText;
    CustomTextView windSpeedText;

    public HourlyForecastHolder(HourlyForecastBlock owner, View itemView) {
        super(itemView);
        this.owner = owner;
        timeText = (CustomTextView) itemView.findViewById(ViewIds.frn_text_time);
        temperatureText = (CustomTextView) itemView.findViewById(ViewIds.frn_text_temperature);
        iconImage = (ImageView) itemView.findViewById(ViewIds.frn_image_icon);
        precipitationText = (CustomTextView) itemView.findViewById(ViewIds.frn_text_precipitation);
        windSpeedText = (CustomTextView) itemView.findViewById(ViewIds.frn_text_wind_speed);
    }

}
