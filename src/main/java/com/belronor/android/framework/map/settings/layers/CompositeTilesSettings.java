/*
 * Combines the data sources of a composite layer into one LayerDataSource: it keeps the given id
 * and gathers each source's provider, in list order, into a single CompositeTilesDataProvider.
 */
package com.belronor.android.framework.map.settings.layers;

import com.belronor.android.framework.map.overlay.dataprovider.CompositeTilesDataProvider;
import com.belronor.android.framework.map.overlay.dataprovider.ITilesDataProvider;

import java.util.ArrayList;
import java.util.List;

public class CompositeTilesSettings extends LayerDataSource
{
	public CompositeTilesSettings( String id,
			List<LayerDataSource> dataSources )
	{
		this.id = id;

		// A null list leaves dataProvider unset.
		if( null != dataSources )
		{
			List<ITilesDataProvider> list = new ArrayList<>();
			for( LayerDataSource source : dataSources )
			{
				list.add( source.getDataProvider() );
			}
			dataProvider = new CompositeTilesDataProvider( list );
		}
	}
}
