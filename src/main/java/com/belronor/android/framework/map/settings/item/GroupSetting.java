/*
 * Setting item that holds a list of child settings.
 */
package com.belronor.android.framework.map.settings.item;

import java.util.List;

public interface GroupSetting extends Setting
{
    public List<Setting> getSettings();
}
