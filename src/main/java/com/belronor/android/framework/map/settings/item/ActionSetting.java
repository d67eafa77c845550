/*
 * Setting item that also exposes an action identifier.
 */
package com.belronor.android.framework.map.settings.item;

public interface ActionSetting extends Setting
{
    public String getActionId();
}
