/*
 * Maps numeric weather icon codes to four drawable constants each, in the order given by the table
 * comment, and looks them up by code and slot. A static table, filled once during class
 * initialization, holds one int[] for each code from 65 to 116, 52 entries in all. Both
 * getIconResource overloads only read this table. Codes outside it return a caller-chosen default,
 * or -1 from the two-argument form. The codes fed in can come from the IconCode fields that
 * WeatherXmlParser fills.
 */
package com.sydania.news.weather;

import android.support.v4.util.SparseArrayCompat;

import com.app.resources.Drawables;

/**
 * Has only static members, so no instance is needed. Java class initialization guarantees the
 * static block has filled the table before either lookup method first runs.
 */
public final class WeatherIconMap {

	/*
	 * Per icon code: 7-day detail, 7-day, daily forecast and hourly slider
	 * drawables, in that order.
	 */
	private static final SparseArrayCompat<int[]> ICON_RESOURCES = new SparseArrayCompat<int[]>();

	static {
		// Every row has the same shape: key N maps to { N_7day_detail, N_7day, N_daily_forecast,
		// N_hourly_slider }, so a given index picks the same slot for any code. The keys are
		// unique and consecutive, so no put replaces an earlier one; putting an existing key again
		// would overwrite its array.
		ICON_RESOURCES.put(65, new int[] { Drawables.frn_weather_65_7day_detail, Drawables.frn_weather_65_7day, Drawables.frn_weather_65_daily_forecast, Drawables.frn_weather_65_hourly_slider });
		ICON_RESOURCES.put(66, new int[] { Drawables.frn_weather_66_7day_detail, Drawables.frn_weather_66_7day, Drawables.frn_weather_66_daily_forecast, Drawables.frn_weather_66_hourly_slider });
		ICON_RESOURCES.put(67, new int[] { Drawables.frn_weather_67_7day_detail, Drawables.frn_weather_67_7day, Drawables.frn_weather_67_daily_forecast, Drawables.frn_weather_67_hourly_slider });
		ICON_RESOURCES.put(68, new int[] { Drawables.frn_weather_68_7day_detail, Drawables.frn_weather_68_7day, Drawables.frn_weather_68_daily_forecast, Drawables.frn_weather_68_hourly_slider });
		ICON_RESOURCES.put(69, new int[] { Drawables.frn_weather_69_7day_detail, Drawables.frn_weather_69_7day, Drawables.frn_weather_69_daily_forecast, Drawables.frn_weather_69_hourly_slider });
		ICON_RESOURCES.put(70, new int[] { Drawables.frn_weather_70_7day_detail, Drawables.frn_weather_70_7day, Drawables.frn_weather_70_daily_forecast, Drawables.frn_weather_70_hourly_slider });
		ICON_RESOURCES.put(71, new int[] { Drawables.frn_weather_71_7day_detail, Drawables.frn_weather_71_7day, Drawables.frn_weather_71_daily_forecast, Drawables.frn_weather_71_hourly_slider });
		ICON_RESOURCES.put(72, new int[] { Drawables.frn_weather_72_7day_detail, Drawables.frn_weather_72_7day, Drawables.frn_weather_72_daily_forecast, Drawables.frn_weather_72_hourly_slider });
		ICON_RESOURCES.put(73, new int[] { Drawables.frn_weather_73_7day_detail, Drawables.frn_weather_73_7day, Drawables.frn_weather_73_daily_forecast, Drawables.frn_weather_73_hourly_slider });
		ICON_RESOURCES.put(74, new int[] { Drawables.frn_weather_74_7day_detail, Drawables.frn_weather_74_7day, Drawables.frn_weather_74_daily_forecast, Drawables.frn_weather_74_hourly_slider });
		ICON_RESOURCES.put(75, new int[] { Drawables.frn_weather_75_7day_detail, Drawables.frn_weather_75_7day, Drawables.frn_weather_75_daily_forecast, Drawables.frn_weather_75_hourly_slider });
		ICON_RESOURCES.put(76, new int[] { Drawables.frn_weather_76_7day_detail, Drawables.frn_weather_76_7day, Drawables.frn_weather_76_daily_forecast, Drawables.frn_weather_76_hourly_slider });
		ICON_RESOURCES.put(77, new int[] { Drawables.frn_weather_77_7day_detail, Drawables.frn_weather_77_7day, Drawables.frn_weather_77_daily_forecast, Drawables.frn_weather_77_hourly_slider });
		ICON_RESOURCES.put(78, new int[] { Drawables.frn_weather_78_7day_detail, Drawables.frn_weather_78_7day, Drawables.frn_weather_78_daily_forecast, Drawables.frn_weather_78_hourly_slider });
		ICON_RESOURCES.put(79, new int[] { Drawables.frn_weather_79_7day_detail, Drawables.frn_weather_79_7day, Drawables.frn_weather_79_daily_forecast, Drawables.frn_weather_79_hourly_slider });
		ICON_RESOURCES.put(80, new int[] { Drawables.frn_weather_80_7day_detail, Drawables.frn_weather_80_7day, Drawables.frn_weather_80_daily_forecast, Drawables.frn_weather_80_hourly_slider });
		ICON_RESOURCES.put(81, new int[] { Drawables.frn_weather_81_7day_detail, Drawables.frn_weather_81_7day, Drawables.frn_weather_81_daily_forecast, Drawables.frn_weather_81_hourly_slider });
		ICON_RESOURCES.put(82, new int[] { Drawables.frn_weather_82_7day_detail, Drawables.frn_weather_82_7day, Drawables.frn_weather_82_daily_forecast, Drawables.frn_weather_82_hourly_slider });
		ICON_RESOURCES.put(83, new int[] { Drawables.frn_weather_83_7day_detail, Drawables.frn_weather_83_7day, Drawables.frn_weather_83_daily_forecast, Drawables.frn_weather_83_hourly_slider });
		ICON_RESOURCES.put(84, new int[] { Drawables.frn_weather_84_7day_detail, Drawables.frn_weather_84_7day, Drawables.frn_weather_84_daily_forecast, Drawables.frn_weather_84_hourly_slider });
		ICON_RESOURCES.put(85, new int[] { Drawables.frn_weather_85_7day_detail, Drawables.frn_weather_85_7day, Drawables.frn_weather_85_daily_forecast, Drawables.frn_weather_85_hourly_slider });
		ICON_RESOURCES.put(86, new int[] { Drawables.frn_weather_86_7day_detail, Drawables.frn_weather_86_7day, Drawables.frn_weather_86_daily_forecast, Drawables.frn_weather_86_hourly_slider });
		ICON_RESOURCES.put(87, new int[] { Drawables.frn_weather_87_7day_detail, Drawables.frn_weather_87_7day, Drawables.frn_weather_87_daily_forecast, Drawables.frn_weather_87_hourly_slider });
		ICON_RESOURCES.put(88, new int[] { Drawables.frn_weather_88_7day_detail, Drawables.frn_weather_88_7day, Drawables.frn_weather_88_daily_forecast, Drawables.frn_weather_88_hourly_slider });
		ICON_RESOURCES.put(89, new int[] { Drawables.frn_weather_89_7day_detail, Drawables.frn_weather_89_7day, Drawables.frn_weather_89_daily_forecast, Drawables.frn_weather_89_hourly_slider });
		ICON_RESOURCES.put(90, new int[] { Drawables.frn_weather_90_7day_detail, Drawables.frn_weather_90_7day, Drawables.frn_weather_90_daily_forecast, Drawables.frn_weather_90_hourly_slider });
		ICON_RESOURCES.put(91, new int[] { Drawables.frn_weather_91_7day_detail, Drawables.frn_weather_91_7day, Drawables.frn_weather_91_daily_forecast, Drawables.frn_weather_91_hourly_slider });
		ICON_RESOURCES.put(92, new int[] { Drawables.frn_weather_92_7day_detail, Drawables.frn_weather_92_7day, Drawables.frn_weather_92_daily_forecast, Drawables.frn_weather_92_hourly_slider });
		ICON_RESOURCES.put(93, new int[] { Drawables.frn_weather_93_7day_detail, Drawables.frn_weather_93_7day, Drawables.frn_weather_93_daily_forecast, Drawables.frn_weather_93_hourly_slider });
		ICON_RESOURCES.put(94, new int[] { Drawables.frn_weather_94_7day_detail, Drawables.frn_weather_94_7day, Drawables.frn_weather_94_daily_forecast, Drawables.frn_weather_94_hourly_slider });
		ICON_RESOURCES.put(95, new int[] { Drawables.frn_weather_95_7day_detail, Drawables.frn_weather_95_7day, Drawables.frn_weather_95_daily_forecast, Drawables.frn_weather_95_hourly_slider });
		ICON_RESOURCES.put(96, new int[] { Drawables.frn_weather_96_7day_detail, Drawables.frn_weather_96_7day, Drawables.frn_weather_96_daily_forecast, Drawables.frn_weather_96_hourly_slider });
		ICON_RESOURCES.put(97, new int[] { Drawables.frn_weather_97_7day_detail, Drawables.frn_weather_97_7day, Drawables.frn_weather_97_daily_forecast, Drawables.frn_weather_97_hourly_slider });
		ICON_RESOURCES.put(98, new int[] { Drawables.frn_weather_98_7day_detail, Drawables.frn_weather_98_7day, Drawables.frn_weather_98_daily_forecast, Drawables.frn_weather_98_hourly_slider });
		ICON_RESOURCES.put(99, new int[] { Drawables.frn_weather_99_7day_detail, Drawables.frn_weather_99_7day, Drawables.frn_weather_99_daily_forecast, Drawables.frn_weather_99_hourly_slider });
		ICON_RESOURCES.put(100, new int[] { Drawables.frn_weather_100_7day_detail, Drawables.frn_weather_100_7day, Drawables.frn_weather_100_daily_forecast, Drawables.frn_weather_100_hourly_slider });
		ICON_RESOURCES.put(101, new int[] { Drawables.frn_weather_101_7day_detail, Drawables.frn_weather_101_7day, Drawables.frn_weather_101_daily_forecast, Drawables.frn_weather_101_hourly_slider });
		ICON_RESOURCES.put(102, new int[] { Drawables.frn_weather_102_7day_detail, Drawables.frn_weather_102_7day, Drawables.frn_weather_102_daily_forecast, Drawables.frn_weather_102_hourly_slider });
		ICON_RESOURCES.put(103, new int[] { Drawables.frn_weather_103_7day_detail, Drawables.frn_weather_103_7day, Drawables.frn_weather_103_daily_forecast, Drawables.frn_weather_103_hourly_slider });
		ICON_RESOURCES.put(104, new int[] { Drawables.frn_weather_104_7day_detail, Drawables.frn_weather_104_7day, Drawables.frn_weather_104_daily_forecast, Drawables.frn_weather_104_hourly_slider });
		ICON_RESOURCES.put(105, new int[] { Drawables.frn_weather_105_7day_detail, Drawables.frn_weather_105_7day, Drawables.frn_weather_105_daily_forecast, Drawables.frn_weather_105_hourly_slider });
		ICON_RESOURCES.put(106, new int[] { Drawables.frn_weather_106_7day_detail, Drawables.frn_weather_106_7day, Drawables.frn_weather_106_daily_forecast, Drawables.frn_weather_106_hourly_slider });
		ICON_RESOURCES.put(107, new int[] { Drawables.frn_weather_107_7day_detail, Drawables.frn_weather_107_7day, Drawables.frn_weather_107_daily_forecast, Drawables.frn_weather_107_hourly_slider });
		ICON_RESOURCES.put(108, new int[] { Drawables.frn_weather_108_7day_detail, Drawables.frn_weather_108_7day, Drawables.frn_weather_108_daily_forecast, Drawables.frn_weather_108_hourly_slider });
		ICON_RESOURCES.put(109, new int[] { Drawables.frn_weather_109_7day_detail, Drawables.frn_weather_109_7day, Drawables.frn_weather_109_daily_forecast, Drawables.frn_weather_109_hourly_slider });
		ICON_RESOURCES.put(110, new int[] { Drawables.frn_weather_110_7day_detail, Drawables.frn_weather_110_7day, Drawables.frn_weather_110_daily_forecast, Drawables.frn_weather_110_hourly_slider });
		ICON_RESOURCES.put(111, new int[] { Drawables.frn_weather_111_7day_detail, Drawables.frn_weather_111_7day, Drawables.frn_weather_111_daily_forecast, Drawables.frn_weather_111_hourly_slider });
		ICON_RESOURCES.put(112, new int[] { Drawables.frn_weather_112_7day_detail, Drawables.frn_weather_112_7day, Drawables.frn_weather_112_daily_forecast, Drawables.frn_weather_112_hourly_slider });
		ICON_RESOURCES.put(113, new int[] { Drawables.frn_weather_113_7day_detail, Drawables.frn_weather_113_7day, Drawables.frn_weather_113_daily_forecast, Drawables.frn_weather_113_hourly_slider });
		ICON_RESOURCES.put(114, new int[] { Drawables.frn_weather_114_7day_detail, Drawables.frn_weather_114_7day, Drawables.frn_weather_114_daily_forecast, Drawables.frn_weather_114_hourly_slider });
		ICON_RESOURCES.put(115, new int[] { Drawables.frn_weather_115_7day_detail, Drawables.frn_weather_115_7day, Drawables.frn_weather_115_daily_forecast, Drawables.frn_weather_115_hourly_slider });
		// The last and highest key. Any code above 116 or below 65 has no row and falls through to
		// the default in getIconResource.
		ICON_RESOURCES.put(116, new int[] { Drawables.frn_weather_116_7day_detail, Drawables.frn_weather_116_7day, Drawables.frn_weather_116_daily_forecast, Drawables.frn_weather_116_hourly_slider });
	}

	/**
	 * Looks up the code's array and returns its element at index; the index is used only when the
	 * code is found. For example, (2, 70, d) gives frn_weather_70_daily_forecast and (2, 64, d)
	 * gives d. (4, 64, d) also gives d without an error, because no array is touched.
	 */
	public static int getIconResource(int index, int iconCode, int defaultResource) {

		// SparseArrayCompat.get returns null for an absent key, which is how unknown codes are
		// detected; the lookup is a binary search over the sorted keys.
		int[] resources = ICON_RESOURCES.get(iconCode);
		// For a known code, index must be 0 to 3; 4 or a negative index throws
		// ArrayIndexOutOfBoundsException instead of returning the default.
		return (resources != null) ? resources[index] : defaultResource;
	}

	/**
	 * Uses -1 as the default, so callers can test for -1 to detect an unknown code. For example,
	 * icon code 0, which WeatherXmlParser stores when IconCode is absent or empty, is not in the
	 * table and gives -1.
	 */
	public static int getIconResource(int index, int iconCode) {
		return getIconResource(index, iconCode, -1);
	}

}
