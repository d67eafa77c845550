/*
 * A Runnable handed to Action.tryFire; when run, it fires the action through
 * ActionManager.fireAction, using the binding's action reference as the trigger. If the action or
 * that reference is null, it only logs.
 */
package com.elnotec.sdk.actions;

import com.elnotec.sdk.regions.RegionEventBinding;
import com.elnotec.system.logging.Logger;

final class FireActionTask
  implements Runnable
{
  final ActionManager manager;
  final Action action;
  final RegionEventBinding signal;

  FireActionTask(ActionManager manager, Action action, RegionEventBinding signal)
  {
    this.manager = manager;
    this.action = action;
    this.signal = signal;
  }

  @Override
  public final void run()
  {
    if ((action == null) || (signal.action == null))
    {
      Logger.debug( "tried to fire and null action or a null signal");
      return;
    }
    ActionManager.fireAction(manager, action, signal.action);
  }
}
