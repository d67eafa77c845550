/*
 * Handles cancellation of the permission rationale dialog by completing the pending location
 * request with no new location; cancelling also dismisses, so LocationDismissListener clears the
 * dialog field.
 */
package com.sydania.news.location;

import android.content.DialogInterface;
import android.util.Log;

class LocationCancelListener implements DialogInterface.OnCancelListener {

    final LocationHelper helper;


    LocationCancelListener(LocationHelper helper) {
        this.helper = helper;
    }


    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Log.i(LocationHelper.TAG, "Explanation failed");
        if (helper.callback != null) {
            helper.callback.onComplete();
            helper.callback = null;
        }
    }
}
