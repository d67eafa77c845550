/*
 * Runnable that only logs a cancellation message; it keeps the RegionManager it was given but
 * doesn't use it when run.
 */
package com.elnotec.sdk.regions;

import com.elnotec.system.logging.Logger;

public final class ExitLoopCancelTask implements Runnable
{
    final RegionManager manager;

    public ExitLoopCancelTask(RegionManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        Logger.debug("Exit loop cancelled by region manager reset");
    }
}
