/*
 * Binds parsed overlay settings to an OverlayManager by adding each finished GeoSettings category
 * to its registry. notifyChanged arms a clear that runs at the next start element, so a re-parse
 * replaces the registry contents rather than appending to them.
 */
package com.belronor.android.framework.map;

import com.belronor.android.framework.map.settings.item.SelectableSetting;
import com.belronor.android.framework.map.settings.geodata.GeoSettings;

import org.xml.sax.Attributes;

class OverlaySettingsParser extends OverlayParser implements Callback
{
    final OverlayManager owner;
    private boolean clearPending = false;

    OverlaySettingsParser(OverlayManager _owner, SettingsSource _settingsStore)
    {
        super(_owner.context, _settingsStore, _owner.settings.getSettings(SelectableSetting.class));
        owner = _owner;
    }

    @Override
    public void notifyChanged()
    {
        clearPending = true;
    }

    @Override
    protected void startElement(Attributes attributes)
    {
        // The clear runs after the superclass handles the element, and only once for each
        // notifyChanged call.
        super.startElement(attributes);
        if (clearPending)
        {
            owner.overlayRegistry.clear();
            clearPending = false;
        }
    }

    @Override
    protected void endElement(GeoSettings category)
    {
        owner.overlayRegistry.add(category);
    }
}
