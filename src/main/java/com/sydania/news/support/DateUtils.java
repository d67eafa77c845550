/*
 * Parses HTTP-style date strings to epoch milliseconds and renders times as relative text
 * (seconds, minutes, hours) or as a full display date. It also decides whether a time falls within
 * about a day of now and formats the current time in ISO form in UTC. Parse failures and null
 * input fall back to the current time, so they read as "just now".
 */
package com.sydania.news.support;

import android.content.res.Resources;
import android.util.Log;

import com.app.resources.ResourceIds;
import com.sydania.news.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
	private static final String tag = DateUtils.class.getName();

	/**
	 * isoFormat always prints UTC with a literal Z suffix; displayFormat uses the device's default
	 * zone and locale.
	 */
	private static final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
	private static final SimpleDateFormat displayFormat = new SimpleDateFormat("MMMM d, yyyy 'at' h:mm a z", Locale.getDefault());

	static {
		isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public static long parseHttpDate(String dateString) {
		long millis;

		// A null string counts as now, so the relative text becomes a zero-seconds string and
		// isRecent is true.
		if (dateString == null) {
			millis = System.currentTimeMillis();
		} else {
			String pattern = "EEE, d MMM yyyy HH:mm:ss ";
			// A literal Z is matched as text and the time is read as UTC. Other
			// suffixes are parsed as zone names.
			if (dateString.contains("Z")) {
				pattern += "'Z'";
			} else {
				pattern += "zzz";
			}
			// Locale.US keeps the English day and month names in the pattern parseable on devices
			// set to any language.
			SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.US);
			if (dateString.contains("Z")) {
				formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
			}

			try {
				// Parse an HTTP-style date with a time zone suffix
				Date date = formatter.parse(dateString);
				millis = date.getTime();
			} catch (ParseException e) {
				Log.e(tag, "Error in Parsing date string");
				millis = System.currentTimeMillis();
			}
		}

		return millis;
	}

	public static String formatHttpDateRelative(String dateString) {
		final long millis = parseHttpDate(dateString);
		return relativeTimeFromMillis(millis);
	}

	public static String relativeTimeFromDate(Date date) {
		return relativeTimeFromMillis(date.getTime());
	}

	public static String relativeTimeFromMillis(long time) {
		return relativeTimeBetween(time, System.currentTimeMillis());
	}

	public static String relativeTimeBetween(long startTime, long endTime) {
		String formatted;

		// The absolute value makes a future time read the same as an equally distant past time.
		final long diff = Math.abs(endTime - startTime);

		final Resources res = App.getAppContext().getResources();

		// For example, a gap of 90,000 ms fails this test, passes the next one, and gives 90000 /
		// 60000 = 1 minute.
		if (diff < 60_000) {
			// less than a minute
			int num = (int) (diff / 1000);
			formatted = res.getString(ResourceIds.frn_second, num);
		} else if (diff < 60 * 60_000) {
			// less than an hour
			int num = (int) (diff / 60000);
			formatted = res.getString(ResourceIds.frn_minute, num);
		} else {
			// hours up to 24, beyond that the full date
			int num = (int) (diff / (60 * 60_000));
			// Integer division truncates, so a gap of 24.9 hours still shows "24" hours, and full
			// dates start at 25 hours.
			if (num <= 24) {
				formatted = res.getString(ResourceIds.frn_hour, num);
			} else {
				// Formats the start time itself, not the gap, in the device's default zone.
				formatted = displayFormat.format(new Date(startTime));
			}
		}

		return formatted;
	}

	public static boolean isRecentHttpDate(String dateString) {
		final long millis = parseHttpDate(dateString);
		return isRecent(millis);
	}

	public static boolean isRecentDate(Date date) {
		return isRecent(date.getTime());
	}

	public static boolean isRecent(long millis) {
		final long diff = Math.abs(System.currentTimeMillis() - millis);
		long hrs = diff / (60 * 60_000);

		// Because hours are truncated, anything under 25 hours away counts as recent, the same
		// cutoff relativeTimeBetween uses.
		return (hrs <= 24);
	}

	public static String formatIsoNow() {
		final Date now = Calendar.getInstance().getTime();
		return isoFormat.format(now).toString();
	}

	public static String formatDisplay(long millis) {
		return displayFormat.format(millis);
	}

	public static long timeOfDayMillis(int hour, int minutes) {
		// Year 0, month 0, day 0 is rolled leniently to a far-past date in the default zone; only
		// the hour and minute are meaningful, read back by hourOfDay and minuteOfHour.
		Calendar cal = new GregorianCalendar(0, 0, 0, hour, minutes);
		return cal.getTimeInMillis();
	}

	public static int hourOfDay(long millis) {
		// Uses the device's default time zone, matching timeOfDayMillis.
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(millis);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	public static int minuteOfHour(long millis) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(millis);
		return calendar.get(Calendar.MINUTE);
	}
}
