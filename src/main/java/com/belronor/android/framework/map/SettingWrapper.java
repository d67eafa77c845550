/*
 * Wraps one Layer as a MapConfigSource. Its key is the layer title, the layer decides which
 * RefreshMode it accepts, and the legend resource id is converted from the layer's value localized
 * with UnitSettings. Equality and hashing depend only on the wrapped layer, and apply adds that
 * layer to a SettingsManager.
 */
package com.belronor.android.framework.map;

import android.content.Context;
import android.text.TextUtils;

import com.belronor.android.framework.map.settings.ServiceLocator;
import com.belronor.android.framework.map.settings.layers.Layer;
import com.belronor.android.framework.map.settings.layers.SettingsManager;
import com.belronor.android.framework.map.settings.unit.UnitSettings;
import com.belronor.android.framework.units.ValueConverter;

/**
 * Wrapper for layer setting.
 */

class SettingWrapper implements MapConfigSource {
	
	private Context context;
	
	private Layer setting;
	
	private SettingsManager settingsManager;
	
	private UnitSettings unitSettings;
	
	SettingWrapper(final Context context, final Layer setting, final ServiceLocator settings) {
		this.setting = setting;
		this.settingsManager = settings.getSettings(SettingsManager.class);
		this.unitSettings = settings.getSettings(UnitSettings.class);
		this.context = context;
	}
	
	@Override
	public String getKey() {
		return this.setting.getTitle();
	}
	
	@Override
	public boolean accepts(RefreshMode mode) {
		return mode.matches(this.setting);
	}
	
	@Override
	public int getLegendResId() {
		// -1 is the result when the localized value is null or empty, and it is also the fallback
		// given to ValueConverter.
		int result = -1;
		
		final String value = this.setting.getLocalizedValue(this.unitSettings);
		if (!TextUtils.isEmpty(value)) {
			result = ValueConverter.toInt(value, this.context, -1);
		}
		
		return result;
	}
	
	/**
	 * After this, getKey, accepts and getLegendResId throw NullPointerException, while equals and
	 * hashCode treat the setting as null.
	 */
	void clear() {
		this.context = null;
		this.setting = null;
		this.settingsManager = null;
		this.unitSettings = null;
	}
	
	/**
	 * The layer is added to the manager passed in here, not to the one fetched in the constructor.
	 */
	void apply(final SettingsManager provider) {
		provider.addLayer(this.setting);
	}
	
	@Override
	public String toString() {
        return getKey();
    }
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 0;
		// With a null setting, for example after clear, the hash is 31; otherwise it is 31 plus
		// the layer's hash, and the sum can wrap on int overflow.
		result = (this.setting == null) ? 0 : this.setting.hashCode();
		result = prime + result;
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == this) return true;
		if (obj == null) return false;
		// Classes are compared exactly, so a subclass instance never equals a SettingWrapper, even
		// when both wrap the same layer.
		if (getClass() != obj.getClass()) return false;
		SettingWrapper settings = (SettingWrapper) obj;
		if (this.setting == null) {
			if (settings.setting != null)
				return false;
		} else if (!this.setting.equals(settings.setting)) return false;
		return true;
	}
}
