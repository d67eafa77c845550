/*
 * Stores the user's map type in shared preferences as the localized key string of a MapType and
 * tells registered listeners when it changes. The default comes from the skin file through
 * setDefaultMapType and is used only while no value is stored.
 */
package com.belronor.android.framework.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.belronor.android.framework.AppResourceIds;
import com.belronor.android.framework.map.settings.DebugSettings;
import com.belronor.android.framework.map.settings.ServiceLocator;
import com.belronor.android.framework.map.settings.maptype.MapViewTypeListener;
import com.belronor.android.framework.map.settings.maptype.MapViewTypeSource;

import java.util.LinkedHashSet;
import java.util.Set;

class MapViewTypeSettings extends AbstractSettingsPreferences implements MapViewTypeSource {
    private MapType defaultMapType = MapType.NORMAL;
    final private String mapViewTypeKey;
    private final Set<MapViewTypeListener> listeners = new LinkedHashSet<MapViewTypeListener>();

    MapViewTypeSettings(Context context, ServiceLocator serviceLocator) {
        super(context, serviceLocator);

        mapViewTypeKey = context.getString(AppResourceIds.map_view_type);
    }

    public MapType getMapViewType() {
        // With nothing stored, the first read saves the default's key using apply, so later
        // changes to defaultMapType have no effect; for example, once SATELLITE has been saved, a
        // later default of TERRAIN is ignored.
        String mapViewType = preferences.getString(mapViewTypeKey, null);
        MapType result = defaultMapType;
        if(TextUtils.isEmpty(mapViewType)) {
            preferences.edit().putString(mapViewTypeKey, context.getString(result.getKeyRes())).apply();
        } else {
            result = MapType.parseLocalized(mapViewType, context);
        }
        
        return result;
    }

    @Override
    public void setMapViewType(MapType mapViewType) {
        // commit writes synchronously and reports success; listeners are told only when the write
        // succeeded.
        if(!preferences.edit().putString(mapViewTypeKey, context.getString(mapViewType.getKeyRes())).commit()) {
            if (DebugSettings.enabled) {
                Log.e(logTag, "setMapViewType :: failed to set map view type; mapViewType = " + mapViewType);
            }
        } else {
            notifyListeners(mapViewType);
        }
    }

    @Override
    public void addListener(MapViewTypeListener listener) {
        synchronized (listeners) {
            // A newly added listener is called at once with the current type while the lock is
            // held; adding the same listener again triggers no call.
            if(listeners.add(listener)) {
                listener.onMapViewTypeChanged(getMapViewType());
            }
        }
    }

    @Override
    public void removeListener(MapViewTypeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    protected void processSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.processSharedPreferenceChanged(sharedPreferences, key);
        
        // Only changes to the map type key notify listeners, with the value read again from
        // preferences.
        if(mapViewTypeKey.equals(key)) {
            notifyListeners(getMapViewType());
        }
    }

    @Override
    public ElementBinder createBinder() {
        return new MapTypeElementHandler(this);
    }

    void setDefaultMapType(MapType defaultMapType) {
        this.defaultMapType = defaultMapType;
    }
    
    private void notifyListeners(MapType mapViewType) {
        synchronized (listeners) {
            // Listeners are called in the order they were added.
            for(MapViewTypeListener l : listeners) {
                l.onMapViewTypeChanged(mapViewType);
            }
        }
    }
}
