/*
 * Names "MapLayersConfiguration" as the root element this RootParser handles.
 */
package com.belronor.android.framework.map;

class MapLayersConfigKey extends RootParser
{
	@Override
	String rootName()
	{
		return "MapLayersConfiguration";
	}
}
