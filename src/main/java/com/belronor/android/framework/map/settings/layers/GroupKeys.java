package com.belronor.android.framework.map.settings.layers;

import android.text.TextUtils;

import com.belronor.android.framework.map.overlay.dataprovider.ProviderType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Derives the ids of a composite layer from the ids of its children.
 */
public class GroupKeys extends LayerIdResolver
{
	private String cachedKey;

	private CompositeLayerSettings owner;

	private List<Layer> layers;




	protected GroupKeys( CompositeLayerSettings group )
	{
		super( group );
		this.owner = group;
	}




	// builds the key from all child mLayer source ids; null, if any values are missing
	@Override
	public String getFutureSourceId()
	{
		// Joins the child source ids with "_" in child order, so "a", "b", "c" give "a_b_c". A
		// missing child id returns null without caching, so the next call tries again. With no
		// children the cached value, null, is returned.
		List<Layer> children = getLayers();
		if( !children.isEmpty() && TextUtils.isEmpty( cachedKey ) )
		{
			StringBuilder keyBuilder = new StringBuilder();
			String childId;

			for( int i = 0; i < children.size(); i++ )
			{
				childId = children.get( i ).getSourceId();

				if( isPresent( childId ) )
				{
					keyBuilder.append( childId );

					if( i != children.size() - 1 )
					{
						keyBuilder.append( "_" );
					}
				}
				else
				{
					return null;
				}
			}

			cachedKey = keyBuilder.toString();
		}

		return cachedKey;
	}


	// collect the ids of the children that are not single frame; empty if any id is missing
	@Override
	public Set<String> getPastIds( TimeDirection direction )
	{
		List<Layer> childLayers = getLayers();
		// The same set is cleared and refilled on every call, so an earlier result held by a
		// caller changes too.
		pastIds.clear();

		if( !childLayers.isEmpty() )
		{
			String childId;
			for( Layer child : childLayers )
			{
				if( !child.isSingleFrame() )
				{
					childId = direction.getDisplayId( child );

					// A single missing id empties the whole result instead of leaving a partial
					// set.
					if( !isPresent( childId ) )
					{
						pastIds.clear();
						break;
					} // END if : the child value is missing
					else
					{
						pastIds.add( childId );
					} // END else
				} // END if : not single frame
			} // END for each mLayer
		}

		return pastIds;
	}

	// collect the ids of the single frame children; empty if any id is missing
	@Override
	public Set<String> getFutureIds( TimeDirection direction )
	{

		List<Layer> childLayers = getLayers();
		futureIds.clear();

		if( !childLayers.isEmpty() )
		{
			String childId;
			for( Layer child : childLayers )
			{
				if( child.isSingleFrame() )
				{
					childId = direction.getDisplayId( child );

					if( !isPresent( childId ) )
					{
						futureIds.clear();
						break;
					} // END if : the child value is missing
					else
					{
						futureIds.add( childId );
					} // END else
				} // END if : single frame
			} // END for each mLayer
		} // END if : there are any children

		return futureIds;
	} // END getFutureIds()



	@Override
	public void addTileKeys( Map<ProviderType, Set<String>> map, TimeDirection direction )
	{
		List<Layer> layers = getLayers();
		String id;
		for( Layer child : layers )
		{
			id = direction.getDisplayId( child );
			// Here children without an id are skipped instead of failing the whole call.
			if( isPresent( id ) )
			{
				child.getTilesDataProvider().getState().addRequestKeys( map, id );
			}
		}
	}


	private List<Layer> getLayers()
	{
		// The children are copied on first use and never refreshed. The owner must already be
		// initialized and hold its final children.
		if( layers == null )
		{
			Collection<Layer> collection = owner.getLayers();
			layers = ( collection == null ) ? new ArrayList<Layer>( 0 ) : new ArrayList<>( collection );
		}
		return this.layers;
	}


	// ++++++++++++++++++++++++++ Derived methods ++++++++++++++++++++++++++


	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ( ( this.owner == null ) ? 0 : this.owner.hashCode() );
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
		GroupKeys other = (GroupKeys)obj;
		if( this.owner == null )
		{
			if( other.owner != null )
				return false;
		}
		else if( !this.owner.equals( other.owner ) )
			return false;
		return true;
	}


} // END class GroupKeys
