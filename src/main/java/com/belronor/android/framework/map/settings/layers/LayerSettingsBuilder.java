/*
 * Caches one LayerSettingsKey built from a layer, the layer's alpha index, time direction, display
 * mode and grid type. Each setter clears dirty only when its value really changes, so build()
 * keeps handing back the same key object until something differs.
 */
package com.belronor.android.framework.map.settings.layers;

public class LayerSettingsBuilder implements SettingsBuilder
{
	// ++++++++++++++++++++++++++++++++++++++++++ Inner fields section ++++++++++++++++++++++++++++++++++++++++++


	private Layer layer;
	/**
	 * Alpha index of the layer's style as seen at the last setLayer call, or -1 for no layer; it
	 * lets setLayer notice a transparency change on the same layer.
	 */
	private int layerIndex;

	private TimeDirection timeDirection;
	private AnimationMode displayMode;
	private SweepingRadarGridType gridType;

	private LayerSettings built;

	// true while the built settings match the current fields
	private boolean dirty = false;


	public LayerSettingsBuilder()
	{}


	// ++++++++++++++++++++++++++++++++++++++++++ Getters and setters ++++++++++++++++++++++++++++++++++++++++++


	@Override
	public SettingsBuilder setLayer( Layer layer )
	{
		// A new layer that is a different reference from the stored one replaces it and forces a
		// rebuild.
		if( ( null != this.layer && !this.layer.equals( layer ) ) ||
		    ( this.layer != layer ) )
		{
			this.layer = layer;
			this.layerIndex = ( null == this.layer ) ? -1 : this.layer.getStyle().getAlphaIndex();
			dirty = false;
		} // END if : the mLayer has changed
		else
		{
			// Same layer: a changed alpha index, for example 2 to 3, still forces a new key,
			// because LayerSettingsKey compares the index too.
			int currentIndex = ( null == this.layer ) ? -1 : this.layer.getStyle().getAlphaIndex();
			if( layerIndex != currentIndex )
			{
				layerIndex = currentIndex;
				dirty = false;
			}
		}

		return this;
	} // END setLayer()


	@Override
	public SettingsBuilder setTimeDirection( TimeDirection timeDirection )
	{
		if( this.timeDirection != timeDirection )
		{
			this.timeDirection = timeDirection;
			dirty = false;
		}

		return this;
	}


	@Override
	public SettingsBuilder setDisplayMode( AnimationMode displayMode )
	{
		if( this.displayMode != displayMode )
		{
			this.displayMode = displayMode;
			dirty = false;
		}

		return this;
	}


	@Override
	public SettingsBuilder setGridType( SweepingRadarGridType gridType )
	{
		if( this.gridType != gridType )
		{
			this.gridType = gridType;
			dirty = false;
		}

		return this;
	}


	@Override
	public LayerSettings build()
	{
		// dirty is false when a field changed since the last build or nothing has been built yet.
		if( !dirty )
		{
			built = new LayerSettingsKey( layer,
					timeDirection,
					displayMode,
					gridType );

			dirty = true;
		}

		return built;
	} // END build()


} // END class LayerSettingsBuilder
