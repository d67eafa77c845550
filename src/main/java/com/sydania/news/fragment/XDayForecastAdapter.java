/*
 * Feeds the vertical daily-forecast list with one row per SyncInfo, copying the passed list into
 * its own at construction. Creation and binding delegate to createItemViewHolder and bindItem.
 * bindItem fills the day label, icon, low and high temperatures and precipitation chance,
 * colouring text with the owning XDayForecastBlock's textColor. The temperature unit is read from
 * that block's fragment settings on every bind.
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
import com.sydania.news.model.response.SyncInfo;

import java.util.ArrayList;
import java.util.List;

final class XDayForecastAdapter extends RecyclerView.Adapter<XDayForecastViewHolder> {

    final XDayForecastBlock owner;

    private List<SyncInfo> forecasts = new ArrayList<>();
    private LayoutInflater inflater;
    private Resources resources;

    @Override
    public XDayForecastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(XDayForecastViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public XDayForecastAdapter(XDayForecastBlock owner, Context context, List forecasts) {
        this.owner = owner;
        inflater = LayoutInflater.from(context);
        // The copy keeps later changes to the caller's list away from the adapter; a null list
        // throws NullPointerException here.
        this.forecasts.addAll(forecasts);
        resources = context.getResources();
    }

    public XDayForecastViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View forecastItem = inflater.inflate(R.layout.frn_view_weather_x_day_forecast_list_item, parent, false);
        return new XDayForecastViewHolder(owner, forecastItem);
    }

    public void bindItem(XDayForecastViewHolder holder, int position) {
        SyncInfo forecast = forecasts.get(position);

        // Row 0 always shows the "today" string. Other rows upper-case the day-of-week text, so
        // "Tue" becomes "TUE".
        String dayText = position == 0 ? resources.getString(R.string.frn_today) : forecast.getDayOfWeek().toUpperCase();
        holder.dayText.setText(dayText);
        holder.dayText.setTextColor(owner.textColor);

        int iconId = WeatherIconMap.getIconResource(1, forecast.getIconCode(), R.drawable.frn_weather_no_weather_small);
        holder.icon.setImageResource(iconId);

        // Both bounds use the same unit check; for example, with Fahrenheit set a row shows
        // getLowTempF and getHighTempF.
        int lowNumber = owner.owner.settings.isFahrenheit() ? forecast.getLowTempF() : forecast.getLowTempC();
        int highNumber = owner.owner.settings.isFahrenheit() ? forecast.getHighTempF() : forecast.getHighTempC();

        String lowPlaceholder = resources.getString(R.string.frn_degree_symbol, lowNumber);
        holder.lowTemperature.setText(lowPlaceholder);
        holder.lowTemperature.setTextColor(owner.textColor);

        String highPlaceholder = resources.getString(R.string.frn_degree_symbol, highNumber);
        holder.highTemperature.setText(highPlaceholder);
        holder.highTemperature.setTextColor(owner.textColor);

        String priPlaceholder = resources.getString(R.string.frn_percent_placeholder, forecast.getPrecipChance());
        holder.precipitation.setText(priPlaceholder);
        holder.precipitation.setTextColor(owner.textColor);
    }

    @Override
    public int getItemCount() {
        // Counts the copied list, whose size matches the one the block used to set the list
        // height.
        return forecasts.size();
    }

}
