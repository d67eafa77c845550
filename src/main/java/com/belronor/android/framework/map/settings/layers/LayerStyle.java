/*
 * Applies a layer's transparency to tile drawables by looking up the alpha for a fixed index in an
 * alpha table.
 */
package com.belronor.android.framework.map.settings.layers;

import android.graphics.drawable.Drawable;

import com.belronor.android.framework.map.settings.LayerAlphaTable;

import java.util.Set;

public class LayerStyle {

    /**
     * Left null by the no-argument constructor, in which case applyAlpha throws
     * NullPointerException.
     */
    protected LayerAlphaTable alphaTable;

    protected int alphaIndex;

    public LayerStyle() {
    }

    public LayerStyle( LayerAlphaTable alphaTable, int alphaIndex ) {
        this.alphaTable = alphaTable;
        this.alphaIndex = alphaIndex;
    }

    public LayerAlphaTable getAlphaTable() {
        return alphaTable;
    }

    public int getAlphaIndex() {
        return alphaIndex;
    }

    /**
     * Mutates the given drawable in place and returns the same instance.
     */
    public Drawable applyAlpha( Drawable tile, Set<String> displayIds ) {
        tile.setAlpha( alphaTable.getAlpha( alphaIndex ) );

        return tile;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime
            * result
            + ( ( alphaTable == null ) ? 0 : alphaTable.hashCode() );
        result = prime * result + alphaIndex;

        return result;
    }

    /**
     * alphaTable is compared by reference, which is stricter than the hashCode contract requires
     * but consistent with it.
     */
    @Override
    public boolean equals( Object obj ) {
        if ( this == obj ) return true;
        if ( obj == null ) return false;
        if ( getClass() != obj.getClass() ) return false;

        LayerStyle other = (LayerStyle)obj;
        if ( alphaTable != other.alphaTable ) return false;
        if ( alphaIndex != other.alphaIndex ) return false;

        return true;
    }

}
