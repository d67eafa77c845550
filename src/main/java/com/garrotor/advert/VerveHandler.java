/*
 * Abstract base that runs execute() once or repeatedly after a fixed delay through an Android
 * Handler. repeatDelayed creates a Handler and a Repeater and posts it. After each run the
 * Repeater replaces itself through restartTask and scheduleNext. stopRepeat cancels it, or waits
 * through stopRequested while execute() is running.
 */
package com.garrotor.advert;

import android.os.Handler;

public abstract class VerveHandler {

  private boolean running;
  boolean singleShot;
  private Handler handler;
  private Repeater repeatTask;
  private int intervalMs;
  volatile boolean executing;
  volatile boolean stopRequested;

  private void cancelTask()
  {
    if (this.repeatTask != null) {
      repeatTask.cancel();

      if (handler != null) {
        handler.removeCallbacks(repeatTask);
      }

      repeatTask = null;
    }
    handler = null;
  }

  void restartTask()
  {
    cancelTask();
    // The no-argument Handler binds to the calling thread's Looper, so restartTask needs a thread
    // that has one.
    handler = new Handler();
    repeatTask = new Repeater(this);
  }

  public void repeatDelayed(int timeoutMs)
  {
    if (!running)
    {
      running = true;
      intervalMs = timeoutMs;
      restartTask();

      scheduleNext();
    }
    else
    {
      AdSdkLogger.logDebug("VerveHandler is already running, call stopRepeat first");
    }
  }

  public void single (int timeoutMs)
  {
    singleShot = true;
    repeatDelayed(timeoutMs);
  }

  final void scheduleNext()
  {
    if (handler != null && repeatTask != null) {
      handler.postDelayed(repeatTask, intervalMs);
    }
  }

  public void stopRepeat()
  {
    // A stop made inside execute() would be undone when the Repeater restarts the task, so the
    // stop is deferred until execute() returns.
    if (!executing) {
      running = false;
      singleShot = false;
      cancelTask();
    }
    else {
      stopRequested = true;
    }
  }

  public boolean isRunning()
  {
    return running;
  }

  public abstract void execute();

}
