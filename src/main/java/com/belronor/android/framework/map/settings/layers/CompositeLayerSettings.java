package com.belronor.android.framework.map.settings.layers;

import com.google.android.gms.maps.model.LatLng;
import com.belronor.android.framework.map.settings.Distance;
import com.belronor.android.framework.map.settings.DistanceUnits;
import com.belronor.android.framework.map.settings.LayerAlphaTable;
import com.belronor.android.framework.map.settings.geodata.GeoDataItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A layer that groups other layers. The children are flattened, so the set never holds an animated
 * layer. Most queries combine the children or defer to the first complete child.
 */
public class CompositeLayerSettings extends Layer
{
	// ++++++++++++++++++++++++++++++++++++++++++ Static methods section ++++++++++++++++++++++++++++++++++++++++++


	// copies the settings of the given layer into a new composite and adds that layer and the extra layers, flattening nested composites
	public static CompositeLayerSettings merge( Layer layer, Layer... layers )
	{
		// Returns null when the first layer is null, even if extra layers are given.
		CompositeLayerSettings result = null;

		if( null != layer )
		{
			result = new CompositeLayerSettings();

			for( Map.Entry entry : layer.titles.entrySet() )
				( (Map)result.titles ).put( entry.getKey(), entry.getValue() );

			for( Map.Entry entry : layer.values.entrySet() )
				( (Map)result.values ).put( entry.getKey(), entry.getValue() );

			result.enabled = layer.enabled;
			result.unitAware = layer.unitAware;
			result.sortOrder = layer.sortOrder;

			// Its settings are copied first. If the layer is animated, only its leaf children are
			// added, not the layer itself.
			addLayer( result, layer );

			if( null != layers && 0 < layers.length )
			{
				for( Layer newLayer : layers )
					addLayer( result, newLayer );
			} // END if : there are extra layers
		} // END if : there is a layer to merge

		return result;
	} // END static merge





	// ++++++++++++++++++++++++++++++++++++++++++ Inner fields section ++++++++++++++++++++++++++++++++++++++++++


	private Set<Layer> layerSet = new LinkedHashSet<>();

	/**
	 * Null until initialize() runs. getLayers, isDataAvailable, isVisible, getMapSettings and the
	 * geo data methods read it without a check, so initialize() must come first.
	 */
	private LayerMap layerMap;

	private LayerIdIndex extraSettings = new LayerIdIndex();

	/**
	 * The first complete layer in set order. While set, location, legend, series, zoom and
	 * completeness come from it.
	 */
	private Layer primaryLayer;

	/**
	 * Stays null when no child is single frame.
	 */
	private Set<String> layerIds;


	public CompositeLayerSettings()
	{

	}

	/**
	 * Only matters before initialize(). Once the map is built, a new set is not reflected in it.
	 */
	public void setLayers( Set<Layer> layers )
	{
		layerSet = layers;
	}


	// builds the layer map, the primary layer and the single frame ids once, then the combined tiles settings
	public void initialize()
	{
		// Runs once. A later call does nothing because the map already exists.
		if( null == layerMap )
		{
			layerMap = new LayerMap();

			for( Layer layer : layerSet )
			{
				layerMap.addLayer( layer );
				this.extraSettings.addLayer( layer );

				if( null == primaryLayer && layer.isComplete() )
					primaryLayer = layer;

				if( layer.isSingleFrame() )
				{
					if( null == layerIds )
						layerIds = new HashSet<>();

					layerIds.add( layer.getResolver().getPastSourceId() );
				}
			} // FOR mLayer set ...

			// Must follow the loop, since the combined data source lists the children held in
			// layerMap.
			this.createTilesSettings();
		} // END if : the Layer map is not already initialized
	} // END initialize()





	private void createTilesSettings()
	{
		if( null != layerMap )
		{
			List<LayerDataSource> list = new ArrayList<>();

			for( Layer layer : layerMap.values() )
			{
				list.add( layer.getDataSource() );
			}

			// Keeps the id of any existing data source so that replacing it leaves the composite's
			// id unchanged.
			String id = null;
			if( null != dataSource )
			{
				id = dataSource.id;
			}

			dataSource = new CompositeTilesSettings( id,
					list );
		}
	}

	public Collection<Layer> getLayers()
	{
		return layerMap.values();
	}

	@Override
	public boolean isAnimated()
	{
		return true;
	}


	// returns this mLayer node
	@Override
	public CompositeLayerSettings createMapLayer()
	{
		return this;
	}


	// the composite's style is merged from the composite's transparency table and each of the children's styles
	@Override
	public LayerStyle getStyle()
	{
		LayerStyle retValue = super.getStyle();

		// Built lazily. The alpha table of an existing style of another type is kept, and PERCENT
		// is used when there was none. The drawer reads the layer map, so initialize() must have
		// run.
		if( null == retValue || !( retValue instanceof TransparencyDrawer ) )
		{
			retValue = new TransparencyDrawer( this, ( null == retValue ? LayerAlphaTable.PERCENT : retValue.getAlphaTable() ) );
			super.setStyle( retValue );
		} // END if : the style has not already been initialized

		return retValue;
	} // END getStyle()


	@Override
	public Distance getMapSettings()
	{
		Distance retValue = super.getMapSettings();
		Distance candidate;

		// Picks the smallest defined child distance by meters, where -1 meters means undefined.
		// For example, children at 5000 and 2000 meters give 2000. If no child is defined, the
		// result stays UNDEFINED with value 0.
		if( null == retValue )
		{
			retValue = new Distance( DistanceUnits.SEC, 0 );
			retValue.setUnits( DistanceUnits.UNDEFINED );

			for( Layer layer : layerMap.values() )
			{
				candidate = layer.getMapSettings();

				// collect the candidate if it is defined and the current return value is undefined or larger
				if( null != candidate && -1 != candidate.getMeters() && ( -1 == retValue.getMeters() || retValue.getMeters() > candidate.getMeters() ) )
				{
					retValue = candidate;
				}
			} // END for each mLayer

			// cache a copy of the chosen value
			super.setMapSettings( new Distance( retValue.getUnits(), retValue.getValue() ) );
		} // END if : there is not already a value cached

		return retValue;
	} // END getMapSettings()


	@Override
	public Set<GeoDataItem> getGeoDataItems()
	{
		collectLayerIds();
		return super.getGeoDataItems();
	}

	@Override
	public boolean hasGeoDataItems()
	{
		collectLayerIds();
		return super.hasGeoDataItems();
	}

	@Override
	public boolean isDataAvailable()
	{
		// Starts true, so with no children, or only single frame children, data counts as
		// available.
		boolean retValue = true;

		for( Layer layer : layerMap.values() )
		{
			if( !layer.isSingleFrame() )
				retValue &= layer.isDataAvailable();
		} // FOR each map of contained layers

		return retValue;
	} // END isDataAvailable()


	@Override
	public boolean isVisible()
	{
		// Visible when any child is visible, and false when there are no children.
		boolean retValue = false;

		for( Layer layer : layerMap.values() )
			retValue |= layer.isVisible();

		return retValue;
	}


	@Override
	public LatLng getLocation()
	{
		return ( null != primaryLayer ) ? primaryLayer.getLocation() : super.getLocation();
	}

	@Override
	public SweepArmSpeed getLegend()
	{
		return ( null != primaryLayer ) ? primaryLayer.getLegend() : super.getLegend();
	}

	@Override
	public SweepArmLength getSeries()
	{
		return ( null != primaryLayer ) ? primaryLayer.getSeries() : super.getSeries();
	}

	@Override
	public float getZoomLevel()
	{
		return ( null != primaryLayer ) ? primaryLayer.getZoomLevel() : super.getZoomLevel();
	}

	@Override
	public boolean isComplete()
	{
		return ( null != primaryLayer ) ? primaryLayer.isComplete() : super.isComplete();
	}


	// ----------------------------------------- Derived section -----------------------------------------


	@Override
	protected LayerIdResolver createResolver()
	{
		return new GroupKeys( this );
	}


	// ++++++++++++++++++++++++++++++++++++++++++ Derived Methods ++++++++++++++++++++++++++++++++++++++++++


	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ( ( layerSet == null ) ? 0 : layerSet.hashCode() );
		result = prime * result + ( ( layerMap == null ) ? 0 : layerMap.hashCode() );
		return result;
	}


	@Override
	public boolean equals( Object obj )
	{
		if( this == obj )
			return true;
		if( !super.equals( obj ) )
			return false;
		if( getClass() != obj.getClass() )
			return false;
		CompositeLayerSettings other = (CompositeLayerSettings)obj;
		if( layerSet == null )
		{
			if( other.layerSet != null )
				return false;
		}
		else if( !layerSet.equals( other.layerSet ) )
			return false;
		if( layerMap == null )
		{
			if( other.layerMap != null )
				return false;
		}
		else if( !layerMap.equals( other.layerMap ) )
			return false;
		return true;
	}


	// ++++++++++++++++++++++++++++++++++++++++++ Getters and setters ++++++++++++++++++++++++++++++++++++++++++


	LayerIdIndex getExtraSettings()
	{
		return this.extraSettings;
	}

	LayerMap getLayerMap()
	{
		return this.layerMap;
	}

	Set<String> getLayerIds()
	{
		return this.layerIds;
	}



	// ++++++++++++++++++++++++++++++++++++++++++ Internal utilities ++++++++++++++++++++++++++++++++++++++++++


	// gathers the geo data items of all contained layers once
	private void collectLayerIds()
	{
		// Filled once from the children, so later changes to them are not seen. Items shared by
		// several children collapse in the set.
		if( null == geoDataItems )
		{
			geoDataItems = new HashSet<>();

			for( Layer layer : layerMap.values() )
			{
				if( layer.hasGeoDataItems() )
				{
					geoDataItems.addAll( layer.getGeoDataItems() );
				}
			}
		}
	}

	/**
	 * Recurses through animated layers so nested composites contribute only their leaves. The
	 * nested layerSet is read directly, so it works before that composite is initialized.
	 * Duplicates by equals are dropped and the first insertion order is kept.
	 */
	private static void addLayer( final CompositeLayerSettings composite,
			final Layer layerToAdd )
	{
		if( layerToAdd.isAnimated() )
		{
			for( Layer anotherChild : layerToAdd.createMapLayer().layerSet )
				addLayer( composite, anotherChild );
		} // END if : the layer has children
		else
		{
			composite.layerSet.add( layerToAdd );
		} // END else : the layer has no children
	} // END addLayer()


} // END class CompositeLayerSettings
