/*
 * Turns a layer's data source into the id sets and tile request keys that the current time
 * direction needs. The id getters decide by isSingleFrame: multi-frame layers report only past ids
 * and single-frame layers only future ids, so one of the two sets is always empty.
 */
package com.belronor.android.framework.map.settings.layers;

import android.text.TextUtils;

import com.belronor.android.framework.map.overlay.dataprovider.ITilesDataProvider;
import com.belronor.android.framework.map.overlay.dataprovider.ProviderType;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class LayerIdResolver {

    private Layer layer;

    /**
     * Reused between calls: each getPastIds call clears and refills it, so a caller must copy the
     * result to keep it across calls. futureIds works the same way.
     */
    protected Set<String> pastIds = new LinkedHashSet<String>();

    protected Set<String> futureIds = new LinkedHashSet<String>();

    protected LayerIdResolver( Layer layer ) {
        this.layer = layer;
    }

    /**
     * The past and future source ids are currently the same value, the data source id. They are
     * separate methods so that subclasses can diverge.
     */
    public String getPastSourceId() {
        return layer.getSourceId();
    }

    public String getFutureSourceId() {
        return layer.getSourceId();
    }

    public Set<String> getPastIds( TimeDirection timeDirection ) {
        pastIds.clear();
        if ( !layer.isSingleFrame() ) {
            String displayId = timeDirection.getDisplayId( layer );
            if ( isPresent( displayId ) ) {
                pastIds.add( displayId );
            }
        }

        return pastIds;
    }

    public Set<String> getFutureIds( TimeDirection timeDirection ) {
        futureIds.clear();
        if ( layer.isSingleFrame() ) {
            String displayId = timeDirection.getDisplayId( layer );
            if ( isPresent( displayId ) ) {
                futureIds.add( displayId );
            }
        }

        return futureIds;
    }

    /**
     * Does nothing when the direction has no display id. Otherwise the layer must have a non-null
     * tiles provider, and its state adds the keys into requestKeys.
     */
    public void addTileKeys( Map<ProviderType, Set<String>> requestKeys,
                             TimeDirection timeDirection ) {
        String displayId = timeDirection.getDisplayId( layer );

        if ( isPresent( displayId ) ) {
            ITilesDataProvider dataProvider = layer.getTilesDataProvider();
            dataProvider.getState().addRequestKeys( requestKeys, displayId );
        }
    }

    protected static boolean isPresent( String value ) {
        return !TextUtils.isEmpty( value );
    }

    /**
     * Equality delegates to the layer, so two resolvers for equal layers are equal.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ( ( layer == null ) ? 0 : layer.hashCode() );
        return result;
    }

    @Override
    public boolean equals( Object obj ) {
        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        if ( getClass() != obj.getClass() )
            return false;
        LayerIdResolver other = (LayerIdResolver)obj;
        if ( layer == null ) {
            if ( other.layer != null )
                return false;
        }
        else if ( !layer.equals( other.layer ) )
            return false;
        return true;
    }

}
