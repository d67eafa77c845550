package com.garrotor.advert.location;

import com.garrotor.advert.VerveHandler;
import com.garrotor.advert.internal.WakeLockManager;

/**
 * Finishes the location request of its handler when run
 *
 */
class LocationTaskHandler extends VerveHandler
{
    /**
     * Location handler
     */
    final LocationHandler owner;


    LocationTaskHandler(LocationHandler lh)
    {
        owner = lh;
    }

    @Override
    public void execute()
    {
        // Finishes first, so scheduling the next request runs while this request's wake lock is
        // still held.
        owner.finishLocationRequest();
        WakeLockManager.instance().releaseLock(owner.wakeLockId);
    }
}
