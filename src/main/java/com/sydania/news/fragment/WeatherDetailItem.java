/*
 * One name/value row in the detailed-readings list. The fragment creates one per recognised
 * reading, sets both texts through setDetail, then colours them with applyTextColor.
 */
package com.sydania.news.fragment;

import android.content.Context;
import android.widget.RelativeLayout;

import com.sydania.news.R;
import com.sydania.news.widget.CustomTextView;

final class WeatherDetailItem extends RelativeLayout {

    final WeatherFragment owner;

    private CustomTextView name;
    private CustomTextView value;

    public WeatherDetailItem(WeatherFragment owner, Context context) {
        super(context);
        this.owner = owner;
        inflate(context, R.layout.frn_view_weather_detail_item, this);
        name = (CustomTextView) findViewById(R.id.frn_weather_detail_name);
        value = (CustomTextView) findViewById(R.id.frn_weather_detail_value);
    }

    /**
     * The parameters shadow the fields, so the fields are reached through this.
     */
    public void setDetail(String name, String value) {
        this.name.setText(name);
        this.value.setText(value);
    }

    public void applyTextColor(int textColor) {
        name.setTextColor(textColor);
        value.setTextColor(textColor);
    }
}
