/*
 * Static entry point that builds an ObjectPoolImpl, whose class is package-private.
 */
package com.belronor.android.framework.pool;

public class ObjectPools {
	
	public static <T> ObjectPool<T> createPool(int size, ObjectFactory<T> factory) {
		return new ObjectPoolImpl<T>(size, factory);
	}
}
