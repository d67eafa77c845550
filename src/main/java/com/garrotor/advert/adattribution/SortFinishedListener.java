/*
 * Applies the sorted region list from GeofenceRegionsSortTask through the parent SortCallback's
 * handler, keeping the parent's task id.
 */
package com.garrotor.advert.adattribution;

import java.util.List;

class SortFinishedListener implements GeofenceRegionsSortTask.Listener {

  final SortCallback parent;


  SortFinishedListener(SortCallback parnet)
  {
    this.parent = parnet;
  }


  @Override
  public void onFinished(List<GeofenceRegion> sortedList)
  {
    parent.owner.applyRegionChanges(sortedList, parent.taskId);
  }
}
