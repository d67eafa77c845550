/*
 * Describes a layer setting that can be switched on or off and shown or hidden. It reports whether
 * it has changed or is read-only, and it takes location listeners.
 */
package com.belronor.android.framework.map.settings.behavior;

import com.belronor.android.framework.map.settings.LayerSettingsBase;

public interface ToggleSetting extends LayerSettingsBase
{
    public boolean isEnabled();
    public void addListener(LocationSettingListener listener);
    public void setEnabled(boolean enabled);
    public boolean isVisible();
    public void removeListener(LocationSettingListener listener);
    public void setVisible(boolean visible);
    public boolean isChanged();
    public boolean isReadOnly();
}
