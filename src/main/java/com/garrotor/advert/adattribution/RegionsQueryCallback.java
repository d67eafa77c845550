/*
 * Takes the stored regions loaded at start-up and registers them silently through
 * SilentAddCallback, which then starts a query; when nothing is stored, the query starts at once
 * with task id 0.
 */
package com.garrotor.advert.adattribution;

import java.util.List;

class RegionsQueryCallback implements RegionsLoadedListener
{
  final AdvAttributionHandler owner;
  final int taskId;

  RegionsQueryCallback(AdvAttributionHandler owner, int taskId)
  {
    this.owner = owner;
    this.taskId = taskId;
  }

  @Override
  public void onRegionsLoaded(List<GeofenceRegion> list) {
    if (list != null && !list.isEmpty()) {
      SupportServiceUtils.addGeofences(owner.context, SupportServiceUtils.toGeofences(list),
          new SilentAddCallback(owner, list, taskId));
    }
    else {
      // start query task now
      owner.runQueryTask(0);
    }
  }
}
