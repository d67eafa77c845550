package com.garrotor.advert.beacon;

import android.os.Binder;

/**
 * In-process binder; clients cast it to reach the service instance directly.
 */
public class BeaconService$LocalBinder extends Binder
{
	final BeaconService service;

	public BeaconService$LocalBinder(BeaconService service)
	{
		super();
		this.service = service;
	}

	public BeaconService getInstance()
	{
		return service;
	}
}
