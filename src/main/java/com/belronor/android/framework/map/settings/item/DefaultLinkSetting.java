/*
 * Link setting that keeps a URL beside the common fields and overrides the link check and cast, so
 * isLink returns true and asLink returns this item.
 */
package com.belronor.android.framework.map.settings.item;

class DefaultLinkSetting extends AbstractSetting implements LinkSetting
{
    private final String url;

    DefaultLinkSetting(String key, String title, String url, SettingState state)
    {
        super(key, title, state);

        this.url = url;
    }

    @Override
    public String getUrl()
    {
        return url;
    }

    @Override
    public boolean isLink()
    {
        return true;
    }

    @Override
    public LinkSetting asLink()
    {
        return this;
    }
}
