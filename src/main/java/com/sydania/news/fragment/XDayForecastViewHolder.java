/*
 * Holds one daily-forecast row and looks up its day, icon, temperature and precipitation views
 * once, when the row is inflated. XDayForecastAdapter.bindItem then fills those fields directly on
 * every rebind without searching the view tree again. The owner field references the block whose
 * adapter created the holder.
 */
package com.sydania.news.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.sydania.news.R;
import com.sydania.news.widget.CustomTextView;

final class XDayForecastViewHolder extends RecyclerView.ViewHolder {

    final XDayForecastBlock owner;

    CustomTextView dayText;
    ImageView icon;

    CustomTextView lowTemperature;
    CustomTextView highTemperature;

    CustomTextView precipitation;

    public XDayForecastViewHolder(XDayForecastBlock owner, View viewHolder) {
        super(viewHolder);
        this.owner = owner;
        dayText = (CustomTextView) viewHolder.findViewById(R.id.frn_text_day);
        icon = (ImageView) viewHolder.findViewById(R.id.frn_image_icon);

        lowTemperature = (CustomTextView) viewHolder.findViewById(R.id.frn_text_low_temperature);
        highTemperature = (CustomTextView) viewHolder.findViewById(R.id.frn_text_high_temperature);
        precipitation = (CustomTextView) viewHolder.findViewById(R.id.frn_text_precipitation);
    }
}
