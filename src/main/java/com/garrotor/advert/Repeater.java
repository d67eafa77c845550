/*
 * Runnable that a VerveHandler posts. Each run calls execute() with the executing flag set, then
 * stops for a pending stop request, posts a fresh Repeater for the next interval, or ends a
 * single-shot run.
 */
package com.garrotor.advert;

class Repeater implements Runnable
{
  final VerveHandler handler;
  private volatile boolean active;

  Repeater(VerveHandler handler)
  {
    this.handler = handler;
    active = true;
  }

  @Override
  public void run()
  {
    // cancel() clears this flag, so a run already posted does nothing.
    if (active) {
      handler.executing = true;
      handler.execute();
      handler.executing = false;

      if (handler.stopRequested) {
        handler.stopRequested = false;
        handler.stopRepeat();
      }
      else if (!handler.singleShot) {
        handler.restartTask();
        handler.scheduleNext();
      } else {
        handler.stopRepeat();
      }
    }
  }

  public void cancel()
  {
    active = false;
  }
}
