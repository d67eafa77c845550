/*
 * Pool that creates size instances up front and hands them out from a FIFO free queue. When the
 * queue is empty it grows without limit by asking the factory for a new instance. Instances in use
 * are tracked by identity, so release recycles only objects this pool handed out. destroy marks
 * the pool released and drops both lists.
 */
package com.belronor.android.framework.pool;

import android.util.Log;

import com.belronor.android.framework.map.settings.DebugSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

class ObjectPoolImpl<T> implements ObjectPool<T> {
	
	private final Queue<T> freeInstances = new LinkedList<T>();
	
	private final List<T> inUseInstances = new ArrayList<T>();
	
	private ObjectFactory<T> factory;
	
	private final String tag;
	
	private boolean released;
	
	public ObjectPoolImpl(int size, ObjectFactory<T> factory) {
		this.factory = factory;		
		this.tag = this.factory.getName();
		
		// A size of zero or less starts the pool empty, so each early acquire creates a new
		// instance.
		if (size > 0) for (int i = 0; i < size; ++i) freeInstances.add(this.factory.create());
		
		if (DebugSettings.debugEnabled) Log.d(tag, "InstancesPool :: created instances pool; size = " + freeInstances.size());
	}
	
	/** {@inheritDoc} */
	@Override
	public final synchronized T acquire() throws IllegalStateException {
		if (released) throw new IllegalStateException("Cannot request instances from released pool");
		
		T instance = freeInstances.poll();
		if (instance == null) {
			if (DebugSettings.debugEnabled) Log.d(tag, "getInstance :: no free instances avialble, increasing pool size to "
						+ (inUseInstances.size() + 1));
			
			instance = factory.create();
		}
		
		inUseInstances.add(instance);
		
		return instance;
	}
	
	/** {@inheritDoc} */
	@Override
	public final synchronized void release(T instance) throws IllegalStateException {
		if (released) throw new IllegalStateException("Cannot notify released pool");
		
		if (instance != null) {
			boolean found = false;
			// Matching uses == rather than equals, so an equal but distinct object is not
			// accepted; a foreign or doubly released instance is ignored and is logged only when
			// debugging is on.
			for (Iterator<T> i = inUseInstances.iterator(); i.hasNext();) if (i.next() == instance) {
				i.remove();
				found = true;
				break;
			}
			
			if (found) {
				// onFree runs before the instance rejoins the free queue, so the instance is reset
				// before any later acquire returns it.
				factory.onFree(instance);
				
				freeInstances.add(instance);
			} else if (DebugSettings.debugEnabled) Log.e(tag, "freeInstance :: cannot free istance; instance = " + instance
					+ " is not in use at the moment");
		} else if (DebugSettings.debugEnabled) Log.e(tag, "freeInstance :: cannot free instance; instance = " + instance);
	}
	
	/** {@inheritDoc} */
	@Override
	public final synchronized boolean isReleased() {
		return released;
	}
	
	/** {@inheritDoc} */
	@Override
	public final synchronized void destroy() {
		if (DebugSettings.debugEnabled) Log
								.d(tag, "release :: releasing instances pool; instances not in use count [" + freeInstances.size()
										+ "], instances in use count [" + inUseInstances.size() + "]");
		
		released = true;
		
		inUseInstances.clear();
		freeInstances.clear();
		
		// destroy does not throw when called again, and instances still held by callers are simply
		// forgotten.
		factory = null;
	}
}
