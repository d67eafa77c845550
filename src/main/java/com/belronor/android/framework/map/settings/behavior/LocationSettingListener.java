/*
 * Receives a LocationUpdate; ToggleSetting adds and removes these listeners.
 */
package com.belronor.android.framework.map.settings.behavior;

import com.belronor.android.framework.map.overlay.location.LocationUpdate;

public interface LocationSettingListener
{
    void onLocationChanged(LocationUpdate locationUpdate);
}
