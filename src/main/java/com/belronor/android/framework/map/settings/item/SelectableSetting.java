/*
 * Layer setting that reports its available keys and its selected keys, and checks whether a single
 * key is selected.
 */
package com.belronor.android.framework.map.settings.item;

import com.belronor.android.framework.map.settings.LayerSettingsBase;

import java.util.List;

public interface SelectableSetting extends LayerSettingsBase
{
    public List<String> getSelectedKeys();

    public boolean isSelected(String key);

    public List<String> getAvailableKeys();
}
