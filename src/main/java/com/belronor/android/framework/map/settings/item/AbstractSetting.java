/*
 * Stores the key, title and state of a settings item and returns false from each link, action and
 * group check, while each matching cast throws UnsupportedOperationException. A subclass overrides
 * one check together with its cast, so callers test isLink, isAction or isGroup before they cast.
 * Equality and hashing use only the title.
 */
package com.belronor.android.framework.map.settings.item;

class AbstractSetting implements Setting
{
    protected final String key;
    protected final String title;
    protected SettingState state;

    AbstractSetting(String key, String title, SettingState state)
    {
        super();
        this.key = key;
        this.title = title;
        this.state = state;
    }

    @Override
    public String getKey()
    {
        return key;
    }

    @Override
    public SettingState getState()
    {
        return state;
    }

    @Override
    public boolean isEnabled()
    {
        // Only ENABLED counts; any other state, or a null state, gives false.
        return state == SettingState.ENABLED;
    }

    @Override
    public boolean isLink()
    {
        return false;
    }

    @Override
    public LinkSetting asLink()
    {
        // Throws unless a subclass overrides it, so call isLink first.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isAction()
    {
        return false;
    }

    @Override
    public ActionSetting asAction()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isGroup()
    {
        return false;
    }

    @Override
    public GroupSetting asGroup()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public int hashCode()
    {
        // The hash depends on the title alone, to agree with equals; a null title gives 31*1+0 =
        // 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires exactly the same class, so items of different subclasses never match; within
        // one class, items with equal titles are equal even when their keys differ.
        if (getClass() != obj.getClass())
            return false;
        AbstractSetting other = (AbstractSetting) obj;
        if (title == null)
        {
            if (other.title != null)
                return false;
        } else if (!title.equals(other.title))
            return false;
        return true;
    }
}
