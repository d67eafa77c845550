/*
 * Builds caption URLs by substituting a media id into templates taken from a weather layer or from
 * a section's first feed. It reads and writes the caption on/off flag in default shared
 * preferences. It also turns stored caption settings, which are held as strings, into an ExoPlayer
 * CaptionStyleCompat and a text-size fraction.
 */
package com.sydania.news.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.app.resources.ResourceIds;
import com.sydania.news.model.manifest.Feed;
import com.sydania.news.model.manifest.Section;
import com.sydania.news.model.manifest.WeatherLayer;
import com.google.android.exoplayer.text.CaptionStyleCompat;

public class CaptionUtils {

	/**
	 * Returns null for a missing layer or a null or -1 mediaId (videos parsed from XML have no clip id). Otherwise every {MEDIA_ID} is replaced,
	 * e.g. 42 turns ".../{MEDIA_ID}/x" into ".../42/x".
	 */
	public static String buildMediaUrl(WeatherLayer weatherLayer, Integer mediaId) {
		if (weatherLayer == null || mediaId == null || mediaId == -1) {
			return null;
		}

		String url = weatherLayer.getUrl();
		// An empty or null template also gives null, so callers must handle null even for a valid
		// id.
		if (org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) url)) {
			return null;
		}

		return url.replace("{MEDIA_ID}", String.valueOf(mediaId));
	}

	/**
	 * Only the first feed is used; its captions-url (held as the feed's title) is the template. An empty feed list makes get(0) throw, while a null first entry
	 * returns null.
	 */
	public static String buildSectionMediaUrl(Section section, Integer mediaId) {

		if (section == null) {
			return null;
		}

		Feed feed = section.getFeeds().get(0);

		if (feed == null || mediaId == null || mediaId == -1) {
			return null;
		}

		String url = feed.getTitle();
		// As in buildMediaUrl, an empty template gives null instead of a URL.
		if (org.apache.commons.lang3.StringUtils.isEmpty((CharSequence) url)) {
			return null;
		}

		return url.replace("{MEDIA_ID}", String.valueOf(mediaId));
	}

	public static boolean isCaptionsEnabled(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String captionKey = context.getString(ResourceIds.setting_key_enable_caption);

		// Captions stay off until the setting has been stored at least once.
		return preferences.getBoolean(captionKey, false);
	}

	public static void setCaptionsEnabled(Context context, boolean isOnValue) {
		SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(context).edit();
		String captionKey = context.getString(ResourceIds.setting_key_enable_caption);
		preferences.putBoolean(captionKey, isOnValue);
		// apply writes in the background, but a following isCaptionsEnabled already sees the new
		// value through the same preferences object.
		preferences.apply();
	}

	public static CaptionStyleCompat getCaptionStyle(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// Text color and opacity
		String textColor = preferences.getString(context.getString(ResourceIds.setting_key_caption_text_color), "#FFFFFF");
		// Opacity is stored as a percentage, 0 to 100; for example, 50 gives 50 * 255 / 100 = 127
		// as the alpha byte.
		int textOpacity = getIntPreference(context, preferences, ResourceIds.setting_key_caption_text_opacity, 100);
		// Color.parseColor throws IllegalArgumentException for a string it does not recognise, and
		// nothing here catches it.
		int foregroundColor = Color.parseColor(textColor);
		foregroundColor = applyAlpha(textOpacity * 255 / 100, foregroundColor);

		// Background color and opacity
		String bgColor = preferences.getString(context.getString(ResourceIds.setting_key_caption_background_color), "#000000");
		int bgOpacity = getIntPreference(context, preferences, ResourceIds.setting_key_caption_background_opacity, 100);
		int backgroundColor = Color.parseColor(bgColor);
		backgroundColor = applyAlpha(bgOpacity * 255 / 100, backgroundColor);

		// Edge type, color, font and style
		int edgeType = getIntPreference(context, preferences, ResourceIds.setting_key_caption_edge_style, 0);

		String edgeColorSetting = preferences.getString(context.getString(ResourceIds.setting_key_caption_edge_color), "#FFFFFF");
		int edgeColor = Color.parseColor(edgeColorSetting);

		// Font type 0, 1 and 2 pick monospace, sans serif and serif; any other stored number falls
		// back to sans serif.
		int fontType = getIntPreference(context, preferences, ResourceIds.setting_key_caption_font_type, 1);
		int textStyle = getIntPreference(context, preferences, ResourceIds.setting_key_caption_text_style, 0);

		Typeface typefaceFamily = Typeface.SANS_SERIF;
		switch (fontType) {
			case 0:
				typefaceFamily = Typeface.MONOSPACE;
				break;
			case 1:
				typefaceFamily = Typeface.SANS_SERIF;
				break;
			case 2:
				typefaceFamily = Typeface.SERIF;
				break;
			default:
				typefaceFamily = Typeface.SANS_SERIF;
				break;
		}
		// textStyle is used as a Typeface style: 0 normal, 1 bold, 2 italic, 3 bold italic.
		Typeface typeface = Typeface.create(typefaceFamily, textStyle);

		// The third argument is the window color; 0 makes the caption window fully transparent.
		return new CaptionStyleCompat(foregroundColor, backgroundColor, 0, edgeType, edgeColor, typeface);
	}

	/**
	 * Apply opacity to the color data
	 */
	private static int applyAlpha(int alpha, int color) {
		// Keeps the RGB bits and replaces the alpha byte; for example, alpha 127 on 0xFFFFFFFF
		// gives 0x7FFFFFFF, and & 0xFF wraps any value above 255.
		return (alpha & 0xFF) << 24 | (color & 0x00FFFFFF);
	}

	private static int getIntPreference(Context context, SharedPreferences preferences, int settingKeyId, int defaultValue) {
		String settingKey = context.getString(settingKeyId);
		// The settings store numbers as strings, so the default is turned into text and the result
		// is parsed; a non-numeric stored value makes parseInt throw NumberFormatException.
		String settingValueString = preferences.getString(settingKey, Integer.toString(defaultValue));

		return Integer.parseInt(settingValueString);
	}

	public static float getCaptionTextSize(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		int defaultValue = 15;
		// The stored value is scaled against 15; for example, 30 gives 30 * 0.0533 / 15 = 0.1066,
		// twice the default fraction.
		int percentSize = getIntPreference(context, preferences, ResourceIds.setting_key_caption_text_size, defaultValue);

		// 15 is our default value, which maps to a fraction of 0.0533
		return percentSize * 0.0533f / defaultValue;
	}
}
