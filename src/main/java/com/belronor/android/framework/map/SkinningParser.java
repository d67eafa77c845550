/*
 * RootParser whose tree starts at the Skinning element; all handling comes from added binders.
 */
package com.belronor.android.framework.map;

class SkinningParser extends RootParser {

	@Override
	String rootName() {
		return "Skinning";
	}
}
