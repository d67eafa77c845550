/*
 * Declares the operations for managing a group of layers: adding layers, enabling, animation
 * options, listener registration, count, visibility and animation state, plus lookup of layer ids
 * by provider type.
 */
package com.belronor.android.framework.map.settings.layers;

import com.belronor.android.framework.map.overlay.dataprovider.ProviderType;
import com.belronor.android.framework.map.settings.LayerSettingsBase;

import java.util.Set;

public interface SettingsManager extends LayerSettingsBase {

	Set<String> getLayerIds( ProviderType type );

	void addLayer(Layer layer);

	void setOptions(AnimationMode options);

	void addListener( SettingsListener listener );


	void setEnabled( boolean enabled );

	void removeListener( SettingsListener listener );

	LayerMap getLayerMap();

	AnimationMode getOptions();

	int getCount();

	boolean isVisible();

	boolean isAnimated();

}
