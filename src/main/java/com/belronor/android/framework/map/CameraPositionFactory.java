/*
 * Creates and recycles PooledCameraPosition objects for an object pool: create builds a fresh
 * instance, and onFree calls reset() on a released one so the pool can hand it out again.
 */
package com.belronor.android.framework.map;

import com.belronor.android.framework.map.overlay.PooledCameraPosition;
import com.belronor.android.framework.pool.ObjectFactory;

class CameraPositionFactory implements ObjectFactory{

    @Override
    public void onFree(final Object object) {
        // The cast assumes the pool only frees objects that this factory created; any other object
        // throws ClassCastException here.
        final PooledCameraPosition cameraPosition = (PooledCameraPosition)object;
        resetPosition(cameraPosition);
    }

    @Override
    public Object create() {
        return createPosition();
    }
    
    public PooledCameraPosition createPosition() {
        return new PooledCameraPosition();
    }
    
    public void resetPosition(final PooledCameraPosition position) {
        position.reset();
    }

    @Override
    public String getName() {
        return "WSIMapCamerPositionInstancesPool";
    }

}
