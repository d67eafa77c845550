/*
 * Binds a layer to a tile data provider plus the parameter map used to ask that provider's state
 * for past and future ids. Without a provider, every lookup returns null or false. Equality and
 * hashing use only the id and the parameters, so two sources that differ only in their provider
 * count as equal.
 */
package com.belronor.android.framework.map.settings.layers;

import com.belronor.android.framework.map.overlay.dataprovider.ITilesDataProvider;

import java.util.Map;

public class LayerDataSource {

    protected String id;

    protected ITilesDataProvider dataProvider;

    /**
     * Passed unchanged to the provider state on each id lookup; it may be null.
     */
    private Map<String, String> parameters;

    public String getId() {
        return id;
    }

    public void setId( String id ) {
        this.id = id;
    }

    public ITilesDataProvider getDataProvider() {
        return dataProvider;
    }

    public void setDataProvider( ITilesDataProvider dataProvider ) {
        this.dataProvider = dataProvider;
    }

    public void setParameters( Map<String, String> parameters ) {
        this.parameters = parameters;
    }

    /**
     * Data counts as available only when the provider reports itself available and its state
     * yields a non-null future id for these parameters. A past id alone is not enough.
     */
    public boolean isDataAvailable() {
        if ( dataProvider != null ) {
            return dataProvider.isAvailable() && ( dataProvider.getState().getFutureId( parameters ) != null );
        } else {
            return false;
        }
    }

    public String getPastValue() {
        return dataProvider != null ? dataProvider.getState().getPastId( parameters ) : null;
    }

    public String getFutureValue() {
        return dataProvider != null ? dataProvider.getState().getFutureId( parameters ) : null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName()
                + " [id = " + id + "; dataProvider = " + dataProvider + "; dataProviderParameters = "
                + parameters + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ( ( parameters == null ) ? 0 : parameters.hashCode() );
        result = prime * result + ( ( id == null ) ? 0 : id.hashCode() );
        return result;
    }

    @Override
    public boolean equals( Object obj ) {
        if( this == obj ) {
            return true;
        }
        if( obj == null ) {
            return false;
        }
        if( getClass() != obj.getClass() ) {
            return false;
        }
        LayerDataSource other = (LayerDataSource) obj;
        if( parameters == null ) {
            if( other.parameters != null ) {
                return false;
            }
        } else if( !parameters.equals( other.parameters ) ) {
            return false;
        }
        if( id == null ) {
            if( other.id != null ) {
                return false;
            }
        } else if( !id.equals( other.id ) ) {
            return false;
        }
        return true;
    }
}
