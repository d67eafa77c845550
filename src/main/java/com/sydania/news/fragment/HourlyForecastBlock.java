/*
 * Inflates the hourly-forecast section and wires a horizontal, non-reversed RecyclerView to an
 * HourlyForecastAdapter built from the given items. The block keeps the fragment and the text
 * colour as package fields because the adapter reads owner.textColor and owner.owner.settings
 * while binding rows.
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
final class HourlyForecastBlock extends LinearLayout {

    final WeatherFragment owner;

    private CustomTextView title;
    private RecyclerView recyclerView;

    int textColor;

    public HourlyForecastBlock(WeatherFragment owner, Context context, List items, int textColor) {
        super(context);
        this.owner = owner;
        inflate(context, R.layout.frn_view_weather_hourly_forecast_block, this);

        title = (CustomTextView) findViewById(R.id.frn_text_title);
        recyclerView = (RecyclerView) findViewById(R.id.frn_hourly_forecast_recycler_view);

        // Assigned before the adapter is created and attached, since bindItem reads it for every
        // row.
        this.textColor = textColor;

        HourlyForecastAdapter listAdapter = new HourlyForecastAdapter(this, context, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(listAdapter);

        title.setTextColor(textColor);
    }
}
