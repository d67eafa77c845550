/*
 * Callback for the regions query; on success or failure it asks the owner to schedule the next
 * query with the same task id.
 */
package com.garrotor.advert.adattribution;

import java.util.List;

class QueryDoneCallback implements GetRegionsCallback
{
  final AdvAttributionHandler owner;
  final int taskId;

  QueryDoneCallback(AdvAttributionHandler owner, int taskId)
  {
    this.owner = owner;
    this.taskId = taskId;
  }

  @Override
  public void onRegionsReceived(List<Object> list) {
    owner.scheduleNextQuery(taskId);
  }

  @Override
  public void onRegionsFailed(Exception e) {
    owner.scheduleNextQuery(taskId);
  }
}
