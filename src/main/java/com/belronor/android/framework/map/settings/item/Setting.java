/*
 * Common contract for settings items: a key, a state, an enabled flag, and paired type checks and
 * casts for links, actions and groups.
 */
package com.belronor.android.framework.map.settings.item;

public interface Setting
{
    public String getKey();
    public SettingState getState();
    public boolean isEnabled();

    public boolean isLink();
    public LinkSetting asLink();
    public boolean isAction();
    public ActionSetting asAction();
    public boolean isGroup();
    public GroupSetting asGroup();
}
