/*
 * Group setting that keeps its child settings in its own list, copied from the constructor
 * argument; the shorter constructor gives the group the IAPCONFIRMATION state.
 */
package com.belronor.android.framework.map.settings.item;

import java.util.ArrayList;
import java.util.List;

class DefaultGroupSetting extends AbstractSetting implements GroupSetting
{
    private List<Setting> settings = new ArrayList<Setting>();

    DefaultGroupSetting(String key, String title, SettingState state, List<Setting> settings)
    {
        super(key, title, state);

        // Copies the entries, so later changes to the caller's list do not reach the group; a null
        // list throws NullPointerException.
        this.settings.addAll(settings);
    }

    DefaultGroupSetting(String key, String title, List<Setting> settings)
    {
        this(key, title, SettingState.IAPCONFIRMATION, settings);
    }

    @Override
    public List<Setting> getSettings()
    {
        // Returns the internal list itself, so changes made through it alter the group.
        return settings;
    }

    @Override
    public boolean isGroup()
    {
        return true;
    }

    @Override
    public GroupSetting asGroup()
    {
        return this;
    }
}
