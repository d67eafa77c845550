/*
 * Applies transparency to the tiles of a composite layer. The constructor takes the composite's
 * layer map, its index of layer ids and its single frame ids, keeps each child's style, and stores
 * the average of the children's alphas as this drawer's alpha index. applyAlpha gives each tile
 * the alpha of its own child, found by tile id. For a LayerDrawable it then lays the composite
 * alpha over every tile whose id is not a single frame id.
 */
package com.belronor.android.framework.map.settings.layers;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.util.SparseArray;

import com.belronor.android.framework.map.settings.DebugSettings;
import com.belronor.android.framework.map.settings.LayerAlphaTable;

import java.util.Arrays;
import java.util.Set;

class TransparencyDrawer extends LayerStyle
{
	private static final String TAG = TransparencyDrawer.class.getSimpleName();

	private LayerStyle[] layerStates;
	private String[] layerNames;

	/**
	 * The same object as the composite's extra settings; it turns a tile id into the layer map key
	 * that indexOf searches for.
	 */
	private LayerIdIndex layerIdIndex;

	private String[] drawableKeys;

	// ids of the single frame layers; their drawables keep their own transparency
	private Set<String> hiddenKeys;


	TransparencyDrawer( CompositeLayerSettings animation,
			LayerAlphaTable alphaTable )
	{
		super( alphaTable, 0 );

		// The composite must already be initialized, because a null layer map fails at the next
		// line.
		LayerMap map = animation.getLayerMap();

		this.layerIdIndex = animation.getExtraSettings();
		this.hiddenKeys = animation.getLayerIds();

		// The key order taken here fixes the positions that layerNames and layerStates share, and
		// indexOf relies on them.
		layerNames = map.keySet().toArray( new String[0] );
		this.layerStates = new LayerStyle[layerNames.length];
		this.drawableKeys = new String[layerNames.length];

		for( int i = 0; i < layerNames.length; i++ )
		{
			layerStates[i] = map.get( layerNames[i] ).getStyle();
		}

		this.alphaIndex = computeAlpha();
	}

	@Override
	public Drawable applyAlpha( Drawable drawable,
			Set<String> tileIds )
	{
		// Position i of this array is paired with layer i of a LayerDrawable, so the set's
		// iteration order must match the drawable's layer order.
		String[] tileIdArray = tileIds.toArray( new String[tileIds.size()] );

		if( drawable instanceof LayerDrawable )
		{
			LayerDrawable layerDrawable = (LayerDrawable)drawable;
			// Each child's own alpha is applied first; the composite alpha is laid over it
			// afterwards.
			applyToChildren( layerDrawable,
					tileIdArray );
			drawable = applyToLayerDrawable( layerDrawable,
					tileIdArray );
		} // END if
		else if( drawable instanceof BitmapDrawable )
		{
			// A single bitmap receives the alpha of every id in turn, so the last id with a known
			// layer decides the result.
			for( int i = 0; i < tileIdArray.length; i++ )
			{
				applyToDrawable( drawable,
						tileIdArray[i] );
			}
		} // END else if
		else
		{
			if( DebugSettings.debug )
			{
				Log.e( TAG,
						"applyToDrawable :: unexpected drawable type; drawable = " + drawable );
			}

			drawable = super.applyAlpha( drawable,
					tileIds );
		}

		return drawable;
	} // END applyAlpha()


	// ++++++++++++++++++++++++++++++++++++++++++ Derived section ++++++++++++++++++++++++++++++++++++++++++


	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + Arrays.hashCode( layerStates );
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
		TransparencyDrawer other = (TransparencyDrawer)obj;
		if( !Arrays.equals( layerStates, other.layerStates ) )
			return false;
		return true;
	} // END equals()


	// ++++++++++++++++++++++++++++++++++++++++++ Inner methods ++++++++++++++++++++++++++++++++++++++++++


	// applies the composite alpha to all drawables except those of the hidden keys
	private LayerDrawable applyToLayerDrawable( LayerDrawable layerDrawable,
			String[] tileIds )
	{
		LayerDrawable retValue;

		// With no single frame ids, the composite alpha goes on the whole LayerDrawable.
		if( null != hiddenKeys && 0 < hiddenKeys.size() )
		{
			SparseArray<Drawable> inactive = new SparseArray<>();
			SparseArray<Drawable> active = new SparseArray<>();

			// Splits the children by position; a child whose tile id is a single frame id keeps
			// the alpha it got from applyToChildren.
			for( int index = 0; index < tileIds.length; index++ )
			{
				if( hiddenKeys.contains( tileIds[index] ) )
					inactive.append( index,
							layerDrawable.getDrawable( index ) );
				else
					active.append( index,
							layerDrawable.getDrawable( index ) );
			}

			Drawable[] activeDrawables = new Drawable[active.size()];

			LayerDrawable hideable;

			for( int index = 0; index < active.size(); index++ )
			{
				activeDrawables[index] = active.valueAt( index );
			}

			hideable = new LayerDrawable( activeDrawables );
			// LayerDrawable.setAlpha passes the value on to each wrapped child, which is how only
			// the non-hidden tiles get the composite alpha.
			hideable.setAlpha( alphaTable.getAlpha( alphaIndex ) );

			Drawable[] later = new Drawable[tileIds.length];

			// Restores the original order: with ids [a, b, c] and b hidden, inactive holds
			// position 1 and active holds 0 and 2, so later is [a, b, c] again.
			for( int idIndex = 0; idIndex < tileIds.length; idIndex++ )
			{
				if( hiddenKeys.contains( tileIds[idIndex] ) )
					later[idIndex] = inactive.get( idIndex );
				else
					later[idIndex] = active.get( idIndex );
			}

			retValue = new LayerDrawable( later );
		} // END if : assemble the elements
		else
		{
			layerDrawable.setAlpha( alphaTable.getAlpha( alphaIndex ) );
			retValue = layerDrawable;
		} // END else

		return retValue;
	} // END applyToLayerDrawable()


	private void applyToChildren( LayerDrawable layerDrawable,
			String[] tileIds )
	{
		for( int i = 0; i < tileIds.length; i++ )
		{
			applyToDrawable( layerDrawable.getDrawable( i ),
					tileIds[i] );
		}
	}


	// using the layer Id index apply the transparency of the child's style
	private void applyToDrawable( Drawable drawable,
			String layerId )
	{
		int index = indexOf( layerId );

		if( -1 != index )
		{
			// The child's alpha index and table give an alpha, which is passed through this
			// drawer's table before it is set.
			int alpha = alphaTable.getAlpha( layerStates[index].getAlphaIndex(),
					layerStates[index].getAlphaTable() );

			// apply the mLayer transparency to the tile
			drawable.setAlpha( this.alphaTable.getAlpha( alpha ) );
		}
		else if( DebugSettings.debug )
		{
			Log.e( TAG,
					"applyToDrawable :: failed to find transparency settings for layerID " + layerId );
		}
	} // END applyToDrawable()


	// maps the given id to its layer and returns that layer's position, or -1
	private int indexOf( String layerId )
	{
		// A null key, or one not found in layerNames, yields -1 and leaves the drawable as it is.
		String key = layerIdIndex.getAbsoluteLayerId( layerId );

		if( null != key )
		{
			for( int i = 0; i < layerNames.length; i++ )
			{
				if( layerNames[i].equals( key ) )
					return i;
			}
		}

		return -1;
	}


	private int computeAlpha()
	{
		int retValue = 0;
		int alphaTotal = 0;
		int counted = 0;

		if( LayerAlphaTable.UNDEFINED != alphaTable )
		{
			// average the alpha of the children
			for( int i = 0; i < layerStates.length; i++ )
			{
				// do not include the hidden layers in the total transparency
				if( null == hiddenKeys || !hiddenKeys.contains( layerNames[i] ) )
				{
					LayerStyle tempState = layerStates[i];
					LayerAlphaTable armsTable = tempState.getAlphaTable();
					int alphaIndex = tempState.getAlphaIndex();

					alphaTotal += alphaTable.getAlpha( alphaIndex, armsTable );
					counted++;
				}
			}

			// Integer division truncates: child alphas 255 and 128 give 383 / 2 = 191. When every
			// child is hidden, counted stays 0 and the result is 0.
			if( 0 < counted )
				retValue = alphaTotal / counted;
		} // END if : the mLayer has a transparency table

		return retValue;
	} // END computeAlpha()


} // END class TransparencyDrawer
