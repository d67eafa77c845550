/*
 * Hands out reusable instances; acquire and release throw IllegalStateException once the pool is
 * destroyed.
 */
package com.belronor.android.framework.pool;

public interface ObjectPool<T> {
	
	T acquire() throws IllegalStateException;
	
	void release(T instance) throws IllegalStateException;
	
	boolean isReleased();
	
	void destroy();
}
