/*
 * Holds one map layer's settings: localized titles, unit-dependent values, style, timeline
 * geometry and the data source that supplies tile ids. Titles and values are filled through
 * addTitle and addValue and then read back, resolved against the current locale or unit settings.
 * Past and future ids, the provider and the latest time all go through the data source, so each of
 * them is null, false or unusable until setDataSource is called. The resolver is created lazily
 * and holds this layer, so it sees later changes to the data source. Every field except the
 * resolver takes part in equals and hashCode.
 */
package com.belronor.android.framework.map.settings.layers;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.belronor.android.framework.map.overlay.dataprovider.ITilesDataProvider;
import com.belronor.android.framework.map.settings.Distance;
import com.belronor.android.framework.map.settings.geodata.GeoDataItem;
import com.belronor.android.framework.map.settings.unit.SpeedUnit;
import com.belronor.android.framework.map.settings.unit.TemperatureUnit;
import com.belronor.android.framework.map.settings.unit.UnitSettings;
import com.belronor.android.framework.units.AppConfig;
import com.belronor.android.framework.units.ValueConverter;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Layer {

    /**
     * Lower-cased names of the two speed units; addValue uses them to recognise a unit-suffixed
     * value and to store one variant per unit.
     */
    public static final String[] speedUnitNames = { SpeedUnit.MPH.toString().toLowerCase(),
            SpeedUnit.KPH.toString().toLowerCase() };

    /**
     * Lower-cased names of the two temperature units, used the same way as speedUnitNames.
     */
    public static final String[] temperatureUnitNames = { TemperatureUnit.F.toString().toLowerCase(),
            TemperatureUnit.C.toString().toLowerCase() };

    protected LayerDataSource dataSource;
    /**
     * Keyed by language code; a null key is allowed and acts as the language-neutral title.
     * Insertion order is kept so getTitle's last fallback is the first title added.
     */
    protected Map<String, String> titles = new LinkedHashMap<String, String>( 2 );
    /**
     * Keyed by lower-cased unit name, or by "" for a value that does not depend on units.
     */
    protected Map<String, String> values = new LinkedHashMap<String, String>();

    protected boolean unitAware;
    private boolean repeating;

    protected int sortOrder = -1;
    protected LayerStyle style;

    protected boolean enabled;

    private boolean visible;

    private Distance mapSettings;

    private String displayModeId;

    private LatLng location;

    private SweepArmLength series;

    private SweepArmSpeed legend;

    private boolean ready;

    protected Set<GeoDataItem> geoDataItems = null;

    /**
     * -1 means no zoom level has been set; isComplete checks for exactly this value.
     */
    private float zoomLevel = -1f;

    protected LayerIdResolver resolver;

    public LayerDataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource( LayerDataSource dataSource ) {
        this.dataSource = dataSource;
    }

    /**
     * Tries, in order, the device language, the null key, the language of
     * AppConfig.DEFAULT_LOCALE, and then the first title in insertion order; an empty string
     * counts as missing at every step. With only "de" added on an English device, the first three
     * lookups fail and the "de" title is returned. Returns null when no title was ever added.
     */
    public String getTitle() {
        String res;

        res = titles.get( Locale.getDefault().getLanguage() );

        if ( TextUtils.isEmpty( res ) ) {
            res = titles.get( null );
        }
        if ( TextUtils.isEmpty( res ) ) {
            res = titles.get( AppConfig.DEFAULT_LOCALE.getLanguage() );
            if ( TextUtils.isEmpty( res ) ) {
                Iterator<String> s = titles.values().iterator();
                if ( s.hasNext() ) {
                    res = s.next();
                }
            }
        }

        return res;
    }

    public void addTitle( String lang, String value ) {
        titles.put( lang, value );
    }

    public Distance getMapSettings() {
        return mapSettings;
    }

    public void setMapSettings( Distance mapSettings ) {
        this.mapSettings = mapSettings;
    }

    /**
     * Requires a data source whose provider is non-null; otherwise the chained calls throw
     * NullPointerException. The result depends on the current map settings, so set those first.
     */
    public long getLatestTime() {
        ITilesDataProvider dataProvider = getTilesDataProvider();
        return dataProvider.getState().getLatestTime( getMapSettings() );
    }

    public void setEnabled( boolean enabled ) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isDataAvailable() {
        if ( this.dataSource != null ) {
            return dataSource.isDataAvailable();
        } else {
            return false;
        }
    }

    public void setVisible( boolean visible ) {
        this.visible = visible;
    }

    /**
     * Returns null when no values exist. For a layer that is not unit aware only the "" entry is
     * read and unitSettings is not touched. Otherwise the speed unit's key wins over the
     * temperature unit's key, and "" is the last fallback. unitSettings must then be non-null.
     */
    public String getLocalizedValue( UnitSettings unitSettings ) throws Resources.NotFoundException {
        if ( values.isEmpty() ) {
            return null;
        }

        if ( !unitAware ) {
            return values.get( "" );
        }

        String val;

        SpeedUnit sunit = unitSettings.getSpeedUnit();
        if ( sunit != null ) {
            val = values.get( sunit.toString().toLowerCase() );
            if ( val != null ) {
                return val;
            }
        }

        TemperatureUnit tunit = unitSettings.getTemperatureUnit();
        if ( tunit != null ) {
            val = values.get( tunit.toString().toLowerCase() );
            if ( val != null ) {
                return val;
            }
        }

        val = values.get( "" );
        if ( val != null ) {
            return val;
        } else {
            return null;
        }
    }

    /**
     * The value is converted before storing. An explicit unit is stored under its lower-cased
     * name. For a blank unit, the speed variants are tried first, then the temperature variants.
     * Only when neither applies is the value stored under "" and the layer marked as not unit
     * aware. Nothing here sets unit awareness to true; setUnitAware must do that.
     */
    public void addValue( String unit, String val ) {
        val = ValueConverter.convert( val );

        if ( unit == null || "".equals( unit ) ) {
            if ( !addUnitVariants( val, speedUnitNames ) ) {
                if ( !addUnitVariants( val, temperatureUnitNames ) ) {
                    values.put( "", val );
                    setUnitAware( false );
                }
            }
        } else {
            values.put( unit.toLowerCase(), val );
        }
    }

    /**
     * Treats the value as unit-suffixed only when stripSuffix returns a string different from the
     * input. In that case the stripped base b is stored once for each name u in unitNames, as u ->
     * b_u, so every unit of the group gets its own variant. Returns whether anything was stored.
     */
    private boolean addUnitVariants( String value, String[] unitNames ) {
        String res = ValueConverter.stripSuffix( value, "_", unitNames );
        boolean ok = !res.equals( value );
        if ( ok ) {
            for ( String unit : unitNames ) {
                values.put( unit, res + "_" + unit );
            }
        }

        return ok;
    }

    public LayerStyle getStyle() {
        return style;
    }

    public void setUnitAware( boolean value ) {
        unitAware = value;
    }

    public void setStyle( LayerStyle style ) {
        this.style = style;
    }

    public void setRepeating( boolean value ) {
        repeating = value;
    }

    public void setSortOrder( int val ) {
        sortOrder = val;
    }

    public void setDisplayModeId( String displayModeId ) {
        this.displayModeId = displayModeId;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation( LatLng location ) {
        this.location = location;
    }

    public void setLegend( SweepArmSpeed legend ) {
        this.legend = legend;
    }

    public SweepArmSpeed getLegend() {
        return legend;
    }

    public void setSeries( SweepArmLength series ) {
        this.series = series;
    }

    public SweepArmLength getSeries() {
        return series;
    }

    public void setZoomLevel( float zoomLevel ) {
        this.zoomLevel = zoomLevel;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    /**
     * A layer is complete only once location, series, legend and a zoom level other than the -1
     * marker have all been set.
     */
    public boolean isComplete() {
        return ( location != null )
                && ( series != null )
                && ( legend != null )
                && ( zoomLevel != -1f );
    }

    public void setGeoDataItems( Set<GeoDataItem> items ) {
        this.geoDataItems = items;
    }

    public Set<GeoDataItem> getGeoDataItems() {
        return this.geoDataItems;
    }

    public boolean hasGeoDataItems() {
        return ( geoDataItems != null ) && !geoDataItems.isEmpty();
    }

    /**
     * Base layers are neither animated nor single-frame; subclasses override these flags. The
     * single-frame flag decides whether the resolver reports past or future ids.
     */
    public boolean isAnimated() {
        return false;
    }

    public boolean isSingleFrame() {
        return false;
    }

    /**
     * Base layers cannot build a map layer; only subclasses that override this method can.
     */
    public CompositeLayerSettings createMapLayer() {
        throw new UnsupportedOperationException();
    }

    /**
     * Created on first use and cached. Subclasses swap the resolver type by overriding
     * createResolver.
     */
    public LayerIdResolver getResolver() {
        if ( resolver == null ) {
            resolver = createResolver();
        }

        return resolver;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady( boolean ready ) {
        this.ready = ready;
    }

    public ITilesDataProvider getTilesDataProvider() {
        return dataSource != null ? dataSource.getDataProvider() : null;
    }

    public String getPastId() {
        return dataSource != null ? dataSource.getPastValue() : null;
    }

    public String getFutureId() {
        return dataSource != null ? dataSource.getFutureValue() : null;
    }

    /**
     * Package-private so that LayerIdResolver can read the raw source id. Returns null without a
     * data source.
     */
    String getSourceId() {
        return dataSource != null ? dataSource.getId() : null;
    }

    protected LayerIdResolver createResolver() {
        return new LayerIdResolver( this );
    }

    /**
     * The resolver is left out because LayerIdResolver hashes its layer, so including it would
     * recurse. All other fields are mutable, so change a layer before storing it in a hashed
     * collection, not after. 1231 and 1237 are the values Boolean.hashCode uses.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ( ( geoDataItems == null ) ? 0 : geoDataItems.hashCode() );
        result = prime * result + ( repeating ? 1231 : 1237 );
        result = prime * result + ( unitAware ? 1231 : 1237 );
        result = prime * result
                + ( ( dataSource == null ) ? 0 : dataSource.hashCode() );
        result = prime * result + ( ( values == null ) ? 0 : values.hashCode() );
        result = prime * result
                + ( ( titles == null ) ? 0 : titles.hashCode() );
        result = prime * result + sortOrder;
        result = prime * result + ( ready ? 1231 : 1237 );
        result = prime * result
                + ( ( mapSettings == null ) ? 0 : mapSettings.hashCode() );
        result = prime * result + ( enabled ? 1231 : 1237 );
        result = prime * result + ( visible ? 1231 : 1237 );
        result = prime * result + ( ( series == null ) ? 0 : series.hashCode() );
        result = prime * result + Float.floatToIntBits( zoomLevel );
        result = prime * result
                + ( ( location == null ) ? 0 : location.hashCode() );
        result = prime * result + ( ( legend == null ) ? 0 : legend.hashCode() );
        result = prime * result + ( ( style == null ) ? 0 : style.hashCode() );
        result = prime * result
                + ( ( displayModeId == null ) ? 0 : displayModeId.hashCode() );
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
        Layer other = (Layer)obj;
        if ( geoDataItems == null ) {
            if ( other.geoDataItems != null )
                return false;
        }
        else if ( !geoDataItems.equals( other.geoDataItems ) )
            return false;
        if ( repeating != other.repeating )
            return false;
        if ( unitAware != other.unitAware )
            return false;
        if ( dataSource == null ) {
            if ( other.dataSource != null )
                return false;
        }
        else if ( !dataSource.equals( other.dataSource ) )
            return false;
        if ( values == null ) {
            if ( other.values != null )
                return false;
        }
        else if ( !values.equals( other.values ) )
            return false;
        if ( titles == null ) {
            if ( other.titles != null )
                return false;
        }
        else if ( !titles.equals( other.titles ) )
            return false;
        if ( sortOrder != other.sortOrder )
            return false;
        if ( ready != other.ready )
            return false;
        if ( mapSettings == null ) {
            if ( other.mapSettings != null )
                return false;
        }
        else if ( !mapSettings.equals( other.mapSettings ) )
            return false;
        if ( enabled != other.enabled )
            return false;
        if ( visible != other.visible )
            return false;
        if ( series == null ) {
            if ( other.series != null )
                return false;
        }
        else if ( !series.equals( other.series ) )
            return false;
        if ( Float.floatToIntBits( zoomLevel ) != Float
                .floatToIntBits( other.zoomLevel ) )
            return false;
        if ( location == null ) {
            if ( other.location != null )
                return false;
        }
        else if ( !location.equals( other.location ) )
            return false;
        if ( legend == null ) {
            if ( other.legend != null )
                return false;
        }
        else if ( !legend.equals( other.legend ) )
            return false;
        if ( style == null ) {
            if ( other.style != null )
                return false;
        }
        else if ( !style.equals( other.style ) )
            return false;
        if ( displayModeId == null ) {
            if ( other.displayModeId != null )
                return false;
        }
        else if ( !displayModeId.equals( other.displayModeId ) )
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Can return null when the layer has no titles.
        return getTitle();
    }
}
