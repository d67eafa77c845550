/*
 * Decides whether an animation mode applies to a layer: STATIC always applies, and LOOPING applies
 * only to a non-null, visible layer.
 */
package com.belronor.android.framework.map.settings.layers;

public enum AnimationMode {

    STATIC {
        public boolean appliesTo( Layer layer ) { return true; }
    },

    LOOPING {
        public boolean appliesTo( Layer layer ) { return layer == null ? false : layer.isVisible(); }
    };

    public abstract boolean appliesTo( Layer layer );
}
