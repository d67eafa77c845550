/*
 * Restarts service setup once the SDK finishes initializing, by calling the service's initialize
 * step from the SDK's initialization callback.
 */
package com.garrotor.advert.adattribution;

import com.garrotor.advert.VerveAdSDK;

class VerveSupportService$1 implements VerveAdSDK.InitializationListener {
  final VerveSupportService service;

  VerveSupportService$1(VerveSupportService service) {
    this.service = service;
  }

  @Override
  public void onInitialized(VerveAdSDK sdk) {
    service.initialize();
  }
}
