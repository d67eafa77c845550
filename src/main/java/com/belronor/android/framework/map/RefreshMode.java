/*
 * Pairs each refresh mode with an AnimationMode and tests layers through it; fromType reverses
 * that pairing and falls back to STATIC when no constant matches.
 */
package com.belronor.android.framework.map;

import com.belronor.android.framework.map.settings.layers.AnimationMode;
import com.belronor.android.framework.map.settings.layers.Layer;

public enum RefreshMode {
	
	STATIC {
		@Override
		AnimationMode getType() {
			return AnimationMode.STATIC;
		}
	},
	LOOPING {
		@Override
		AnimationMode getType() {
			return AnimationMode.LOOPING;
		}
	};
	
	abstract AnimationMode getType();
	
	boolean matches(Layer setting) {
		return getType().appliesTo(setting);
	}
	
	static RefreshMode fromType(AnimationMode animationMode) {
		for (RefreshMode mode : values()) if (mode.getType() == animationMode) return mode;
		return STATIC;
	}
}
