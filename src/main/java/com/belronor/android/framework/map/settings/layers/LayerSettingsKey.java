/*
 * An immutable description of one layer's display settings, used as a key: equals and hashCode
 * cover the layer, time direction, display mode, grid type and the alpha index captured at
 * construction.
 */
package com.belronor.android.framework.map.settings.layers;

class LayerSettingsKey implements LayerSettings
{
	private final Layer layer;

	private final int layerIndex;

	private final TimeDirection timeDirection;
	private final AnimationMode displayMode;
	private final SweepingRadarGridType gridType;


	LayerSettingsKey( Layer layer,
			TimeDirection timeDirection,
			AnimationMode displayMode,
			SweepingRadarGridType gridType )
	{
		this.layer = layer;
		// The index is copied now, so two keys for the same layer made before and after a
		// transparency change are unequal; a non-null layer must have a non-null style here.
		this.layerIndex = ( null == layer ) ? -1 : layer.getStyle().getAlphaIndex();

		this.timeDirection = timeDirection;
		this.displayMode = displayMode;
		this.gridType = gridType;
	}



	@Override
	public Layer getLayer()
	{
		return this.layer;
	}


	@Override
	public TimeDirection getTimeDirection()
	{
		return this.timeDirection;
	}


	@Override
	public AnimationMode getDisplayMode()
	{
		return this.displayMode;
	}


	@Override
	public SweepingRadarGridType getGridType()
	{
		return this.gridType;
	}


	// ++++++++++++++++++++++++++++++++++++++++++ "Parent class" methods +++++++++++++++++++++++++++++++++++++++++++

	@Override
	public int hashCode()
	{
		// Mixes the same five fields that equals compares, so equal keys hash alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + ( ( layer == null ) ? 0 : layer.hashCode() );
		result = prime * result + ( ( displayMode == null ) ? 0 : displayMode.hashCode() );
		result = prime * result + ( ( timeDirection == null ) ? 0 : timeDirection.hashCode() );
		result = prime * result + ( ( gridType == null ) ? 0 : gridType.hashCode() );
		result = prime * result + layerIndex;
		return result;
	}



	@Override
	public boolean equals( Object obj )
	{
		if( this == obj )
			return true;
		if( obj == null )
			return false;
		if( getClass() != obj.getClass() )
			return false;
		LayerSettingsKey other = (LayerSettingsKey)obj;
		// The layer is compared with equals, and the other three fields by reference; for enum
		// constants such as SweepingRadarGridType that is the same as equality.
		if( layer == null )
		{
			if( other.layer != null )
				return false;
		}
		else if( !layer.equals( other.layer ) )
			return false;
		if( displayMode != other.displayMode )
			return false;
		if( timeDirection != other.timeDirection )
			return false;
		if( gridType != other.gridType )
			return false;
		if( layerIndex != other.layerIndex )
			return false;
		return true;
	}


	@Override
	public String toString()
	{
		// Shows only the layer, time direction and display mode.
		return LayerSettingsKey.class.getSimpleName() + " [mLayer=" + layer + ", mLayerDataTimeDirection=" + timeDirection + ", mLayerDataDisplayMode=" + displayMode + "]";
	}



}
