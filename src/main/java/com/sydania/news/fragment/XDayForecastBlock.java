/*
 * Builds the multi-day forecast section: a title formatted with the number of days, and a vertical
 * RecyclerView whose height is fixed to fit every row. The block stores the fragment and the text
 * colour for XDayForecastAdapter, which reads both while binding.
 */
package com.sydania.news.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.sydania.news.R;
import com.sydania.news.widget.CustomTextView;

import java.util.List;

@SuppressLint("ViewConstructor")
final class XDayForecastBlock extends LinearLayout {

    final WeatherFragment owner;

    private CustomTextView title;
    private RecyclerView recyclerView;
    int textColor;

    public XDayForecastBlock(WeatherFragment owner, Context context, List forecasts, int textColor) {
        super(context);
        this.owner = owner;
        inflate(context, R.layout.frn_view_weather_x_day_forecast_block, this);

        title = (CustomTextView) findViewById(R.id.frn_text_x_day_forecast_title);
        recyclerView = (RecyclerView) findViewById(R.id.frn_x_day_forecast_recycler_view);
        this.textColor = textColor;

        // Height is the row count times the item-height dimension in pixels, truncated to int. For
        // example, 7 forecasts at 60.5px give 423.5, which is set as 423, so the list is tall
        // enough for all rows at once.
        float height = forecasts.size() * getResources().getDimension(R.dimen.frn_weather_view_x_day_forecast_list_item_height);
        // LayoutParams here resolves to LinearLayout.LayoutParams, since this class extends
        // LinearLayout.
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) height));

        XDayForecastAdapter listAdapter = new XDayForecastAdapter(this, context, forecasts);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(listAdapter);

        // The title string is formatted with the forecast count, so a 5-entry list gives a title
        // built from 5.
        String titleText = getResources().getString(R.string.frn_x_day_forecast, forecasts.size());
        title.setText(titleText);
        title.setTextColor(textColor);
    }
}
