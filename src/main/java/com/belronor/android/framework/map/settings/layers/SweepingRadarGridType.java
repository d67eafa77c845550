/*
 * Lists the sweeping radar grid types, each tied to a settings key resource and a name resource,
 * and maps a stored settings string back to a type, with NONE as the fallback.
 */
package com.belronor.android.framework.map.settings.layers;

import android.content.Context;

import com.belronor.android.framework.AppResourceIds;
import com.belronor.android.framework.GridResourceIds;

/**
 * Enum describes available radar grid types.
 */
public enum SweepingRadarGridType
{
	NONE( AppResourceIds.settings_sweeping_radar_grid_type_none_key,
			AppResourceIds.sweeping_radar_grid_type_none),
	CIRCLE( AppResourceIds.settings_sweeping_radar_grid_type_circular_key,
			AppResourceIds.sweeping_radar_grid_type_circular )
	{
		@Override
		public int getGridCount()
		{
			return GridResourceIds.sweeping_radar_grid_rings;
		}
	},	DIAGONAL( AppResourceIds.settings_sweeping_radar_grid_type_diagonal_key,
			AppResourceIds.sweeping_radar_grid_type_diagonal )
	{
		@Override
		public int getGridCount()
		{
			return GridResourceIds.sweeping_radar_grid_diagonal;
		}

	};

	private int keyResId;
	private int nameResId;


	public static SweepingRadarGridType fromKey( Context context, String key )
	{
		// Each constant's key resource is resolved through the context and compared with the key.
		// A null key, no match, or an IllegalArgumentException during the search all return NONE.
		if( key != null )
		{
			try
			{
				for( SweepingRadarGridType sweepingRadarGridType : values() )
				{
					if( key.equals( context.getString( sweepingRadarGridType.keyResId ) ) )
					{
						return sweepingRadarGridType;
					}
				}
			}
			catch( IllegalArgumentException e )
			{
			}
		}
		return NONE;
	}


	public int getKeyResId()
	{
		return this.keyResId;
	}


	SweepingRadarGridType( int keyResId,
			int nameResId )
	{
		this.keyResId = keyResId;
		this.nameResId = nameResId;
	}


	/**
	 * Default grid resource, used by NONE; CIRCLE and DIAGONAL override it with their own.
	 */
	public int getGridCount()
	{
		return GridResourceIds.sweep_none_grid;
	}

}
