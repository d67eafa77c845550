/*
 * OverlayKey has no members; LayerItem implements it as a tag.
 */
package com.belronor.android.framework.map;

public interface OverlayKey {
}
