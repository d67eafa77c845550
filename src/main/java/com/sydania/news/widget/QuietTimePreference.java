/*
 * A dialog preference for choosing a time of day with a TimePicker, stored as a long. The stored
 * time is shown in the preference row as hh:mm AM/PM. A confirmed pick is converted with
 * DateUtils.timeOfDayMillis, offered to the change listener, then persisted and redisplayed.
 * Callers must load the value with restoreQuietTime; the static defaults give 22:00 for the start
 * and 07:00 for the end.
 */
package com.sydania.news.widget;

import android.content.Context;
import android.os.Build;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.resources.ResourceIds;
import com.app.resources.ViewIds;
import com.sydania.news.support.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class QuietTimePreference extends DialogPreference {
    /**
     * Twelve-hour format with an AM/PM marker. It is created once with the locale that is the
     * default when the class loads.
     */
    private static final SimpleDateFormat TIME_FORMAT =
            new SimpleDateFormat("hh:mm a", Locale.getDefault());

    /**
     * Holds the chosen time. It stays 0 until restoreQuietTime runs or the dialog is confirmed.
     */
    private long quietTime;
    private TimePicker timePicker = null;

    public QuietTimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setPositiveButtonText(ResourceIds.frn_quiet_time_set);
        setNegativeButtonText(ResourceIds.frn_quiet_time_cancel);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        TextView titleView = (TextView) view.findViewById(ViewIds.pref_title);
        TextView timeView = (TextView) view.findViewById(ViewIds.pref_time);

        titleView.setText(getTitle());
        // Format.format accepts a Long, which is rendered as a date in milliseconds in the default
        // time zone.
        timeView.setText(TIME_FORMAT.format(quietTime));
    }

    @Override
    protected View onCreateDialogView() {
        // A new picker is created for each dialog, and onDialogClosed reads its values back.
        timePicker = new TimePicker(getContext());
        return timePicker;
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        int hour = DateUtils.hourOfDay(quietTime);
        int minute = DateUtils.minuteOfHour(quietTime);
        // setHour and setMinute exist from API 23. Older releases use the deprecated setters with
        // the same meaning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        } else {
            //noinspection deprecation
            timePicker.setCurrentHour(hour);
            //noinspection deprecation
            timePicker.setCurrentMinute(minute);
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            int hour;
            int minute;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                hour = timePicker.getHour();
                minute = timePicker.getMinute();
            } else {
                //noinspection deprecation
                hour = timePicker.getCurrentHour();
                //noinspection deprecation
                minute = timePicker.getCurrentMinute();
            }
            // The new value is stored, persisted and redrawn only if the change listener accepts
            // it. A rejected value leaves quietTime unchanged.
            long value = DateUtils.timeOfDayMillis(hour, minute);
            if (callChangeListener(value)) {
                quietTime = value;
                persistLong(value);
                notifyChanged();
            }
        }
    }

    /**
     * Reads the persisted value, or defaultValue if nothing is stored. It must run before the row
     * or the dialog shows the time.
     */
    public void restoreQuietTime(long defaultValue) {
        quietTime = getPersistedLong(defaultValue);
    }

    public static long defaultStartTime() {
        return DateUtils.timeOfDayMillis(22, 0);
    }

    public static long defaultEndTime() {
        return DateUtils.timeOfDayMillis(7, 0);
    }
}
