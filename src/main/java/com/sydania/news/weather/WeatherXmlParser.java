/*
 * Fetches a weather report for one LatLng with an HTTP GET and reads it with a pull parser into a
 * ResponseBundle. The bundle gets a Caption from City, a ViewStyle from CurrentObservation, and
 * one Promotion, Statistic or SyncInfo for each Alert, Hour or Day element. parse() walks all
 * events in one loop and hands the parser, still positioned on the element, to the matching
 * helper. The helpers read attributes through the shared parseInt, parseFloat and date helpers.
 * Numeric attributes that are absent or empty become 0, while date and time attributes are parsed
 * strictly, and a bad one throws ParseException out of parse().
 */
package com.sydania.news.weather;

import android.text.TextUtils;
import android.util.Xml;

import com.sydania.news.App;
import com.sydania.news.model.response.Caption;
import com.sydania.news.model.response.Promotion;
import com.sydania.news.model.response.ResponseBundle;
import com.sydania.news.model.response.Statistic;
import com.sydania.news.model.response.SyncInfo;
import com.sydania.news.model.response.ViewStyle;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * hourCount and dayCount are never reset. The 48-hour and 10-day caps therefore span every
 * parse() call on one instance.
 */
public final class WeatherXmlParser {
	/**
	 * Null because namespace processing is turned off in parse(), and XmlPullParser then expects a
	 * null namespace in getAttributeValue.
	 */
	private static final String NAMESPACE = null;
	private LatLng location;
	private boolean currentOnly;
	private int hourCount = 0;
	private int dayCount = 0;

	public WeatherXmlParser(LatLng location, boolean currentOnly) {
		this.location = location;
		this.currentOnly = currentOnly;
	}

	/**
	 * Downloads the weather feed for the location and reads the city, the
	 * current observation, alerts, up to 48 hours and up to 10 days. When only
	 * current conditions are wanted, parsing stops after the observation.
	 */
	public ResponseBundle parse() throws IOException, XmlPullParserException, ParseException {
		// Stays null when the server returns a status other than 200, so callers get null rather
		// than an empty bundle in that case.
		ResponseBundle result = null;
		InputStream in = null;
		try {
			// The report URL comes from the app-wide configuration for this location.
			// App.getAppContext() must return an App, or the cast throws ClassCastException.
			String endpoint = ((App) App.getAppContext()).getManifest().getWsiConfiguration().getUrlBuilder().buildReportUrl(location);
			in = openStream(endpoint);

			if (in != null) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
				// A null encoding lets the pull parser detect the encoding from the document
				// itself.
				parser.setInput(in, null);

				result = new ResponseBundle();
				boolean keepGoing = true;
				int type = parser.getEventType();
				while (keepGoing) {
					// Checked first so the loop ends cleanly; with currentOnly set, keepGoing can
					// also end it earlier.
					if (type == XmlPullParser.END_DOCUMENT) {
						break;
					}

					// Null for text and other non-tag events. It is only used in the START_TAG and
					// END_TAG branches, where the parser supplies the element name.
					String tagName = parser.getName();
					switch (type) {
					// Only City is read at its start tag; every other element of interest is
					// handled at its END_TAG event.
					case XmlPullParser.START_TAG:

						if (tagName.equals("City")) {
							result.setCaption(parseCity(parser));
						}

						break;
					case XmlPullParser.END_TAG:

						switch (tagName) {
						case "CurrentObservation":
							result.setViewStyle(parseCurrentConditions(parser));
							// With currentOnly set the loop stops here. City and any Alert, Hour
							// or Day elements that closed before the observation are already in
							// the bundle.
							keepGoing = !currentOnly;
							break;
						case "Alert":
							result.addPromotion(parseAlert(parser));
							break;
						case "Hour":
							// Hours past the cap are skipped but the loop goes on, so later Day
							// elements are still read; a feed with 60 Hour elements yields 48
							// Statistics.
							if (hourCount < 48) {
								result.addStatistic(parseHourly(parser));
								hourCount++;
							}
							break;
						case "Day":
							// A feed with 14 Day elements yields 10 SyncInfo entries; the rest are
							// passed over without parsing their dates, so a bad time in them
							// cannot throw.
							if (dayCount < 10) {
								result.addSyncInfo(parseDaily(parser));
								dayCount++;
							}
							break;
						}
						break;
					}

					// Throws XmlPullParserException on malformed XML; it leaves parse() only after
					// the finally block closes the stream.
					type = parser.next();
				}
			}
		} finally {
			// Runs on every path, including when a helper throws ParseException or
			// NumberFormatException.
			if (in != null) {
				in.close();
			}
		}

		return result;
	}

	private Caption parseCity(XmlPullParser parser) throws IOException, XmlPullParserException {
		Caption city = new Caption();
		city.setId(parser.getAttributeValue(NAMESPACE, "Id"));
		city.setName(parser.getAttributeValue(NAMESPACE, "Name"));
		return city;
	}

	private ViewStyle parseCurrentConditions(XmlPullParser parser) throws IOException,
			XmlPullParserException {
		ViewStyle currentConditions = new ViewStyle();
		// Each numeric attribute falls back to 0 when absent or empty, so a 0 here cannot be told
		// apart from a reported zero. Text attributes such as Sky and WndDirCardinal stay null
		// when absent.
		currentConditions.setTempF(parseInt(parser.getAttributeValue(NAMESPACE, "TempF"), 0));
		currentConditions.setTempC(parseInt(parser.getAttributeValue(NAMESPACE, "TempC"), 0));
		currentConditions.setDewPointF(parseInt(parser.getAttributeValue(NAMESPACE, "DewPtF"), 0));
		currentConditions.setDewPointC(parseInt(parser.getAttributeValue(NAMESPACE, "DewPtC"), 0));
		currentConditions.setRelativeHumidity(parseInt(
				parser.getAttributeValue(NAMESPACE, "RelHumidity"), 0));
		currentConditions.setWindSpeedMph(parseInt(parser.getAttributeValue(NAMESPACE, "WndSpdMph"), 0));
		currentConditions.setWindDirectionDegrees(parseInt(parser.getAttributeValue(NAMESPACE, "WndDirDegr"), 0));
		currentConditions.setWindDirectionCardinal(parser.getAttributeValue(NAMESPACE, "WndDirCardinal"));
		currentConditions.setWindGustMph(parseInt(parser.getAttributeValue(NAMESPACE, "WndGustMph"), 0));
		currentConditions.setPressure(parseFloat(parser.getAttributeValue(NAMESPACE, "Pressure"), 0));
		currentConditions.setSky(parser.getAttributeValue(NAMESPACE, "Sky"));
		currentConditions.setIconCode(parseInt(parser.getAttributeValue(NAMESPACE, "IconCode"), 0));
		currentConditions.setVisibility(parseFloat(parser.getAttributeValue(NAMESPACE, "Visibility"), 0));
		currentConditions.setHeatIndexF(parseInt(parser.getAttributeValue(NAMESPACE, "HeatIdxF"), 0));
		currentConditions.setHeatIndexC(parseInt(parser.getAttributeValue(NAMESPACE, "HeatIdxC"), 0));
		currentConditions.setWindChillF(parseInt(parser.getAttributeValue(NAMESPACE, "WndChillF"), 0));
		currentConditions
				.setWindChillC(parseInt(parser.getAttributeValue(NAMESPACE, "WndChillC"), 0));
		currentConditions.setFeelsLikeF(parseInt(parser.getAttributeValue(NAMESPACE, "FeelsLikeF"), 0));
		currentConditions.setFeelsLikeC(parseInt(parser.getAttributeValue(NAMESPACE, "FeelsLikeC"), 0));
		currentConditions
				.setPrecip3h(parseFloat(parser.getAttributeValue(NAMESPACE, "ThreeHrPrecip"), 0));
		currentConditions
				.setPrecip6h(parseFloat(parser.getAttributeValue(NAMESPACE, "SixHrPrecip"), 0));
		currentConditions.setPrecip24h(parseFloat(
				parser.getAttributeValue(NAMESPACE, "TwentyFourHrPrecip"), 0));
		return currentConditions;
	}

	/**
	 * StartTime and EndTime go through parseDateTime. One value that does not fit its pattern
	 * throws ParseException, and parse() then returns no bundle at all.
	 */
	private Promotion parseAlert(XmlPullParser parser) throws ParseException {
		Promotion alert = new Promotion();
		alert.setTitle(parser.getAttributeValue(NAMESPACE, "Headline"));
		alert.setCountyName(parser.getAttributeValue(NAMESPACE, "CountyName"));
		alert.setStartDate(parseDateTime(parser.getAttributeValue(NAMESPACE, "StartTime")));
		alert.setEndDate(parseDateTime(parser.getAttributeValue(NAMESPACE, "EndTime")));
		return alert;
	}

	/**
	 * DayOfWeek is kept as the raw text, while ValidDateLocal must fit the pattern in
	 * parseLocalDate or the whole parse fails.
	 */
	private Statistic parseHourly(XmlPullParser parser) throws ParseException {
		Statistic hour = new Statistic();
		hour.setDayOfWeek(parser.getAttributeValue(NAMESPACE, "DayOfWeek"));
		hour.setDate(parseLocalDate(parser.getAttributeValue(NAMESPACE, "ValidDateLocal")));
		hour.setTempF(parseInt(parser.getAttributeValue(NAMESPACE, "TempF"), 0));
		hour.setTempC(parseInt(parser.getAttributeValue(NAMESPACE, "TempC"), 0));
		hour.setIconCode(parseInt(parser.getAttributeValue(NAMESPACE, "IconCode"), 0));
		hour.setPrecipChance(parseInt(parser.getAttributeValue(NAMESPACE, "PrecipChance"), 0));
		hour.setWindSpeedMph(parseInt(parser.getAttributeValue(NAMESPACE, "WndSpdMph"), 0));

		return hour;
	}

	/**
	 * The day name is read from DayOfWk here, not DayOfWeek as in parseHourly. Sunrise, Sunset,
	 * Moonrise and Moonset each go through parseTime, so an absent or malformed value in any of
	 * them throws and ends parse().
	 */
	private SyncInfo parseDaily(XmlPullParser parser) throws ParseException {
		SyncInfo day = new SyncInfo();
		day.setDayOfWeek(parser.getAttributeValue(NAMESPACE, "DayOfWk"));
		day.setHighTempF(parseInt(parser.getAttributeValue(NAMESPACE, "HiTempF"), 0));
		day.setHighTempC(parseInt(parser.getAttributeValue(NAMESPACE, "HiTempC"), 0));
		day.setLowTempF(parseInt(parser.getAttributeValue(NAMESPACE, "LoTempF"), 0));
		day.setLowTempC(parseInt(parser.getAttributeValue(NAMESPACE, "LoTempC"), 0));
		day.setIconCode(parseInt(parser.getAttributeValue(NAMESPACE, "IconCode"), 0));
		day.setWindSpeedMph(parseInt(parser.getAttributeValue(NAMESPACE, "WndSpdMph"), 0));
		day.setSunrise(parseTime(parser.getAttributeValue(NAMESPACE, "Sunrise")));
		day.setSunset(parseTime(parser.getAttributeValue(NAMESPACE, "Sunset")));
		day.setMoonrise(parseTime(parser.getAttributeValue(NAMESPACE, "Moonrise")));
		day.setMoonset(parseTime(parser.getAttributeValue(NAMESPACE, "Moonset")));
		day.setMoonPhase(parser.getAttributeValue(NAMESPACE, "MoonPhaseText"));
		day.setPrecipChance(parseInt(parser.getAttributeValue(NAMESPACE, "PrecipChance"), 0));

		return day;
	}

	/**
	 * Null or empty gives the default. Non-numeric text throws NumberFormatException, which is
	 * unchecked and leaves parse.
	 */
	private float parseFloat(String value, float defaultValue) {
		return !TextUtils.isEmpty(value) ? Float.valueOf(value) : defaultValue;
	}

	/**
	 * "72" gives 72, "-3" gives -3, and "" or null gives the default. "72.5" throws
	 * NumberFormatException, which parse() neither declares nor catches.
	 */
	public int parseInt(String value, int defaultValue) {
		return !TextUtils.isEmpty(value) ? Integer.valueOf(value) : defaultValue;
	}

	/**
	 * Clock time only, such as "06:45:00 AM". The date part falls on the epoch day. AM/PM is read
	 * in English.
	 */
	private Date parseTime(String value) throws ParseException {
		// Uses the device's default time zone. Unlike the numeric helpers, an absent attribute is
		// not defaulted and makes the call throw.
		return new SimpleDateFormat("hh:mm:ss a", Locale.US).parse(value);
	}

	/**
	 * Unlike the other date helpers, this one uses the default locale as well as the default time
	 * zone. The two-digit year is placed within 80 years before and 20 years after the moment the
	 * formatter is created.
	 */
	private Date parseDateTime(String value) throws ParseException {
		// Two-digit year, with colon-separated fields and a 24-hour clock (no AM/PM marker).
		return new SimpleDateFormat("yy:MM:dd:HH:mm:ss").parse(value);
	}

	private Date parseLocalDate(String value) throws ParseException {
		// The month may be written as one or two digits. AM/PM is read in English.
		return new SimpleDateFormat("M/dd/yyyy hh:mm:ss a", Locale.US).parse(value);
	}

	/**
	 * Same request as the RSS parser: 15-second connect and read limits. Any status but 200
	 * disconnects and returns null, which parse() turns into a null result.
	 */
	private InputStream openStream(String endpoint) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(endpoint).openConnection();
		con.setConnectTimeout(15000);
		con.setReadTimeout(15000);
		con.setRequestMethod("GET");
		con.setDoInput(true);
		int status = con.getResponseCode();
		if (status == HttpURLConnection.HTTP_OK) {
			return con.getInputStream();
		}
		con.disconnect();
		return null;
	}

}
