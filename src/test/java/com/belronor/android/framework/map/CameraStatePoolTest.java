/*
 * Exercises an object pool created with 1 and a camera position factory. Two acquires give
 * distinct instances. A released instance becomes invalid and is handed out by the next acquire,
 * while the acquire after that gives a new one. Acquiring from a destroyed pool must throw
 * IllegalStateException.
 */
package com.belronor.android.framework.map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belronor.android.framework.map.overlay.PooledCameraPosition;
import com.belronor.android.framework.pool.ObjectPool;
import com.belronor.android.framework.pool.ObjectPools;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

public class CameraStatePoolTest {

    @Test
    @SuppressWarnings("unchecked")
    public void releasedCameraStatesAreResetAndReusedAndADestroyedPoolRefuses() {
        ObjectPool<Object> pool = ObjectPools.createPool(1, new CameraPositionFactory());
        PooledCameraPosition first = (PooledCameraPosition) pool.acquire();
        PooledCameraPosition second = (PooledCameraPosition) pool.acquire();
        assertNotSame(first, second);
        first.update(0f, new LatLng(1, 2), 0f, 3, 3, 3f, null);
        assertTrue(first.isValid());

        // The second release of the same instance must not enter it in the pool twice. Otherwise
        // the next two acquires would both return first.
        pool.release(first);
        pool.release(first);
        assertFalse(first.isValid());
        assertSame(first, pool.acquire());
        assertNotSame(first, pool.acquire());

        pool.destroy();
        try {
            pool.acquire();
            throw new AssertionError("a destroyed pool handed out an instance");
        } catch (IllegalStateException expected) {
        }
    }
}
