/*
 * Holds the layer-source and overlay-definition maps keyed by string; OverlayParser looks up
 * OverlayDefinitionId text in the overlays map. Each createBinder call passes this same instance
 * to a new MapConfigParser. The setters replace the map reference, and lookups call getOverlays()
 * each time, so they see the replacement.
 */
package com.belronor.android.framework.map;

import java.util.HashMap;
import java.util.Map;

import com.belronor.android.framework.map.settings.geodata.OverlaySettings;
import com.belronor.android.framework.map.settings.layers.LayerDataSource;

class SettingsSource implements BinderSource {
	/**
	 * Simple name of the runtime class, so each subclass gets its own tag.
	 */
	protected final String tag = getClass().getSimpleName();

	private Map<String, LayerDataSource> layerSources;
	private Map<String, OverlaySettings> overlays;

	SettingsSource() {
		layerSources = new HashMap<String, LayerDataSource>();
		overlays = new HashMap<String, OverlaySettings>();
	}

	public Map<String, LayerDataSource> getLayerSources() {
		return layerSources;
	}

	public void setLayerSources(Map<String, LayerDataSource> layerSources) {
		this.layerSources = layerSources;
	}

	public Map<String, OverlaySettings> getOverlays() {
		return overlays;
	}

	public void setOverlays(Map<String, OverlaySettings> overlays) {
		this.overlays = overlays;
	}

	@Override
	public ElementBinder createBinder() {
		return new MapConfigParser(this);
	}
}
