/*
 * Shows the current-conditions section: city name, condition icon, current temperature, sky
 * description, and the day's low and high. The fragment creates it, calls setCityName,
 * setCurrentConditions and setTemperatureRange with parts of the loaded report, and calls
 * applyTextColor last. Each setter only writes into views looked up once in the constructor.
 * Temperatures follow the owning fragment's Fahrenheit/Celsius setting at the moment each setter
 * runs.
 */
package com.sydania.news.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydania.news.R;
import com.sydania.news.weather.WeatherIconMap;
import com.sydania.news.model.response.Caption;
import com.sydania.news.model.response.SyncInfo;
import com.sydania.news.model.response.ViewStyle;
import com.sydania.news.widget.CustomTextView;

final class WeatherConditionBlock extends LinearLayout {

    final WeatherFragment owner;

    private CustomTextView cityName;
    private ImageView indicator;

    private CustomTextView temperature;
    private CustomTextView description;

    private CustomTextView lowTemperature;
    private CustomTextView highTemperature;

    private Resources resources;

    public WeatherConditionBlock(WeatherFragment owner, Context context) {
        super(context);
        this.owner = owner;
        inflate(context, R.layout.frn_view_weather_condition_block, this);

        cityName = (CustomTextView) findViewById(R.id.frn_text_weather_condition_city_name);
        indicator = (ImageView) findViewById(R.id.frn_image_weather_condition_indicator);

        temperature = (CustomTextView) findViewById(R.id.frn_text_weather_condition_temperature);
        description = (CustomTextView) findViewById(R.id.frn_text_weather_condition_description);

        lowTemperature = (CustomTextView) findViewById(R.id.frn_text_weather_condition_low_temperature);
        highTemperature = (CustomTextView) findViewById(R.id.frn_text_weather_condition_high_temperature);

        resources = context.getResources();
    }

    /**
     * Expects a non-null caption; only its name is shown.
     */
    public void setCityName(Caption caption) {
        cityName.setText(caption.getName());
    }

    public void setCurrentConditions(ViewStyle currentConditions) {
        // A null conditions object leaves icon, temperature and description as the layout defines
        // them, while the other setters still fill their own views.
        if (currentConditions == null)
            return;

        indicator.setImageResource(WeatherIconMap.getIconResource(2, currentConditions.getIconCode()));

        // With Fahrenheit set, getTempF is shown, otherwise getTempC; either value is formatted
        // through the degree-symbol string.
        int scaledValue = owner.settings.isFahrenheit() ? currentConditions.getTempF() : currentConditions.getTempC();

        String suffix = resources.getString(R.string.frn_degree_symbol, scaledValue);

        temperature.setText(suffix);
        // The sky text is always shown upper-cased, so getSky must return non-null.
        description.setText(currentConditions.getSky().toUpperCase());
    }

    public void setTemperatureRange(SyncInfo range) {
        // Both bounds use the same unit check, so low and high never show different units.
        int minLevel = owner.settings.isFahrenheit() ? range.getLowTempF() : range.getLowTempC();
        int maxLevel = owner.settings.isFahrenheit() ? range.getHighTempF() : range.getHighTempC();

        String lowPlaceholder = resources.getString(R.string.frn_degree_symbol, minLevel);
        String highPlaceholder = resources.getString(R.string.frn_degree_symbol, maxLevel);

        lowTemperature.setText(lowPlaceholder);
        highTemperature.setText(highPlaceholder);
    }

    /**
     * Colours the five text views only; the indicator image is left as drawn.
     */
    public void applyTextColor(int textColor) {
        cityName.setTextColor(textColor);
        temperature.setTextColor(textColor);
        description.setTextColor(textColor);
        lowTemperature.setTextColor(textColor);
        highTemperature.setTextColor(textColor);
    }
}
