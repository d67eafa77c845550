/*
 * Implementations register their listeners on the given android.sax Element before any parsing
 * runs.
 */
package com.belronor.android.framework.map;

import android.sax.Element;

interface ElementBinder {
	void bind(Element innerElement);

}
