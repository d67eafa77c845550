/*
 * Handles the first LAT check result: it stores the result's text for later change detection,
 * builds the components, then requests configuration.
 */
package com.garrotor.advert.adattribution;

import com.garrotor.advert.payload.LatInfo;

class VerveSupportService$3 implements LatChecker.LatCheckerListener {
  final VerveSupportService service;

  VerveSupportService$3(VerveSupportService service) {
    this.service = service;
  }

  @Override
  public void onLatInfoReceived(LatInfo latInfo) {
    service.lastLatInfo = latInfo.toString();
    service.createComponents(latInfo);
    service.requestConfiguration();
  }
}
