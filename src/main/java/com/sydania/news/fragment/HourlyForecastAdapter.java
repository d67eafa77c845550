/*
 * Feeds a horizontal RecyclerView with one row per Statistic. The given list is copied at
 * construction, so later changes to the caller's list do not reach the adapter. onCreateViewHolder
 * and onBindViewHolder delegate to createItemViewHolder and bindItem, which inflate the row layout
 * and fill its time, temperature, icon, precipitation and wind-speed views. Text colour comes from
 * the owning HourlyForecastBlock, and the Fahrenheit/Celsius choice comes from that block's
 * WeatherFragment settings, read at bind time.
 */
package com.sydania.news.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydania.news.R;
import com.sydania.news.weather.WeatherIconMap;
import com.sydania.news.model.response.Statistic;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

final class HourlyForecastAdapter extends RecyclerView.Adapter<HourlyForecastHolder> {

    final HourlyForecastBlock owner;

    /**
     * Pattern "ha" is hour of the half-day plus the AM/PM marker, so 15:00 formats as "3PM" in an
     * English locale.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("ha");

    private List<Statistic> items = new ArrayList<>();
    private LayoutInflater inflater;
    private Resources resources;

    @Override
    public HourlyForecastHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(HourlyForecastHolder holder, int position) {
        bindItem(holder, position);
    }

    public HourlyForecastAdapter(HourlyForecastBlock owner, Context context, List items) {
        this.owner = owner;
        inflater = LayoutInflater.from(context);
        // Copies into the adapter's own list; a null list would throw NullPointerException here.
        this.items.addAll(items);
        this.resources = context.getResources();
    }

    public HourlyForecastHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View forecastItem = inflater.inflate(R.layout.frn_view_weather_hourly_forecast_list_item, parent, false);
        return new HourlyForecastHolder(owner, forecastItem);
    }

    public void bindItem(HourlyForecastHolder holder, int position) {
        Statistic item = items.get(position);

        // The first row always reads as the "now" string whatever its date. Other rows format the
        // date and upper-case it, so a lower-case marker such as "3pm" still shows as "3PM".
        String timeText = position == 0 ? resources.getString(R.string.frn_now) : dateFormat.format(item.getDate()).toUpperCase();
        holder.timeText.setText(timeText);
        holder.timeText.setTextColor(owner.textColor);

        // Read on every bind, so a rebuilt block reflects the unit currently in the fragment's
        // settings.
        int lowNumber = owner.owner.settings.isFahrenheit() ? item.getTempF() : item.getTempC();
        String temperature = resources.getString(R.string.frn_degree_symbol, lowNumber);

        holder.temperatureText.setText(temperature);
        holder.temperatureText.setTextColor(owner.textColor);

        int iconId = WeatherIconMap.getIconResource(3, item.getIconCode(), R.drawable.frn_weather_no_weather_small);
        holder.iconImage.setImageResource(iconId);

        String priPercent = resources.getString(R.string.frn_percent_placeholder, item.getPrecipChance());
        holder.precipitationText.setText(priPercent);
        holder.precipitationText.setTextColor(owner.textColor);

        String wsPlaceholder = resources.getString(R.string.frn_mph_placeholder, item.getWindSpeedMph());
        holder.windSpeedText.setText(wsPlaceholder);
        holder.windSpeedText.setTextColor(owner.textColor);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
