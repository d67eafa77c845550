/*
 * Wraps one GeoCategory option so it can serve as an OverlayKey. Its name, hash code and equality
 * all come from the option it holds.
 */
package com.belronor.android.framework.map;

import com.belronor.android.framework.map.settings.geodata.GeoCategory;

class LayerItem implements OverlayKey
{
    private GeoCategory option;

    LayerItem(GeoCategory _option)
    {
        option = _option;
    }

    public String getName()
    {
        return option.getName();
    }

    void clearOption()
    {
        option = null;
    }

    @Override
    public String toString()
    {
        return getName();
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // The hash depends only on the option: 31 * 1 + option.hashCode(), or 31 when the option
        // is null. clearOption therefore changes the hash, so clear an item only after it has left
        // any hash-based collection.
        result = prime * result + ((option == null) ? 0 : option.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }
        LayerItem other = (LayerItem) obj;
        // Two items are equal when they are the same class and their options are equal, or both
        // options are null.
        if (option == null)
        {
            if (other.option != null)
            {
                return false;
            }
        }
        else if (!option.equals(other.option))
        {
            return false;
        }
        return true;
    }
}
