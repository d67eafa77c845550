/*
 * Factory interface whose createBinder supplies an ElementBinder to attach to a parse tree.
 */
package com.belronor.android.framework.map;

interface BinderSource {
	ElementBinder createBinder();
}
