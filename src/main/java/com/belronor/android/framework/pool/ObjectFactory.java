/*
 * Creates pool instances, resets each one on release, and supplies the pool's log tag.
 */
package com.belronor.android.framework.pool;

public interface ObjectFactory<T> {
	
	T create();
	
	void onFree(T instance);
	
	String getName();
}
