/*
 * Setting item that exposes a URL string.
 */
package com.belronor.android.framework.map.settings.item;

public interface LinkSetting extends Setting
{
    public String getUrl();
}
