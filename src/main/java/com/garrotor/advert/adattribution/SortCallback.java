/*
 * Receives the regions loaded from the database for the sort task and passes them to
 * applyRegionChanges. When there are too many, they first go through GeofenceRegionsSortTask with
 * the stored location.
 */
package com.garrotor.advert.adattribution;

import android.location.Location;

import java.util.List;

class SortCallback implements RegionsLoadedListener
{
  final AdvAttributionHandler owner;
  final int taskId;
  final Location location;


  SortCallback(AdvAttributionHandler owner, int taskId, Location location)
  {
    this.owner = owner;
    this.taskId = taskId;
    this.location = location;
  }


  @Override
  public void onRegionsLoaded(List<GeofenceRegion> regions) {

    // For example, 99 regions are applied as loaded, while 100 are sorted first.
    if (regions.size() < AdvAttributionHandler.MAX_SORTED_REGIONS)
    {
      owner.applyRegionChanges(regions, taskId);
    }
    else {
      new GeofenceRegionsSortTask(regions, location,
          AdvAttributionHandler.MAX_SORTED_REGIONS, new SortFinishedListener(this), taskId).execute();
    }
  }
}
