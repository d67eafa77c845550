/*
 * Maps each layer's past source id to the display ids that the layer produces over all time
 * directions. This allows a display id seen at runtime to be traced back to the source id that
 * owns it.
 */
package com.belronor.android.framework.map.settings.layers;

import android.text.TextUtils;
import android.util.Log;

import com.belronor.android.framework.map.settings.DebugSettings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

class LayerIdIndex extends HashMap<String, Set<String>> {

    private static final String TAG = LayerIdIndex.class.getSimpleName();

    /**
     * A null layer is logged in debug builds and skipped. Adding a layer whose source id is
     * already a key replaces that key's set. Null display ids are left out of the set.
     */
    public void addLayer( Layer layer ) {
        if ( layer == null ) {
            if ( DebugSettings.DEBUG )
                Log.e( TAG, "add :: cannot add display mode specific IDs for layer = " + layer );
            return;
        }
        Set<String> displayModeSpecificIds = new HashSet<String>();

        for ( TimeDirection timeDirection : TimeDirection.values() ) {
            String displayId = timeDirection.getDisplayId( layer );
            if ( displayId != null ) {
                displayModeSpecificIds.add( displayId );
            }
        }

        put( layer.getResolver().getPastSourceId(), displayModeSpecificIds );
    }

    /**
     * Scans all entries linearly. If several sets contain the id, which key wins depends on
     * HashMap iteration order. Null or empty input, or an id that no set contains, yields null.
     */
    public String getAbsoluteLayerId( String displayModeSpecificId ) {
        String absoluteId = null;

        if ( !TextUtils.isEmpty( displayModeSpecificId ) ) {
            for ( Entry<String, Set<String>> entry : entrySet() ) {
                if ( entry.getValue().contains( displayModeSpecificId ) ) {
                    absoluteId = entry.getKey();
                    break;
                }
            }
        } else {
            if ( DebugSettings.DEBUG )
                Log.e( TAG, "getAbsoluteLayerID :: cannot get absolute layer ID for empty display mode specific ID, displayModeSpecificID = " +
                        displayModeSpecificId );
        }

        return absoluteId;
    }
}
