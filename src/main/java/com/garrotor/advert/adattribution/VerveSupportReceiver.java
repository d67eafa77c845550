package com.garrotor.advert.adattribution;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrotor.advert.internal.WakeLockManager;

/**
 * Target of the SDK's alarms (ScheduleHelper): takes a wake lock and hands the alarm's action and
 * extras, with the lock id, to VerveSupportService, which releases the lock when done.
 */
public class VerveSupportReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(context.getApplicationContext(), VerveSupportService.class);
		serviceIntent.setAction(intent.getAction());
		if (intent.getExtras() != null) {
			serviceIntent.putExtras(intent.getExtras());
		}
		int lockId = WakeLockManager.instance().lockForIntent(context, serviceIntent);
		if (!SupportServiceUtils.startSupportService(context, serviceIntent)) {
			WakeLockManager.instance().releaseLock(lockId);
		}
	}
}
