package com.belronor.android.framework.map;

/**
 * Its name is the fixed string "MapLayersConfiguration".
 */
class MapLayersConfigKey extends ConfigKey
{
	@Override
	String getName()
	{
		return "MapLayersConfiguration";
	}
}
