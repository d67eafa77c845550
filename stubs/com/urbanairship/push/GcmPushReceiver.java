/*
 * Stand-in for Urban Airship's receiver of GCM messages (com.urbanairship, not served): hands the
 * message's extras to PushManager.deliverPush. It is how a push reaches the library on this
 * device; declared in the manifest for the GCM receive action.
 */
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.UAirship;

public class GcmPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (UAirship.isFlying() && intent.getExtras() != null) {
            UAirship.shared().getPushManager().deliverPush(intent.getExtras());
        }
    }
}
