/*
 * Handles cancellation of the Play services resolution dialog shown on connection failure: it
 * reaches the helper through the connection callbacks, clears its dialog reference and completes
 * the pending request without a location.
 */
package com.sydania.news.location;

import android.content.DialogInterface;
import android.util.Log;

class RestoreCancelListener implements DialogInterface.OnCancelListener {

    final LocationConnectionCallbacks outer;


    RestoreCancelListener(LocationConnectionCallbacks outer) {
        this.outer = outer;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Log.i(LocationHelper.TAG, "Restore cancelled");
        outer.helper.dialog = null;
        if (outer.helper.callback != null) {
            outer.helper.callback.onComplete();
            outer.helper.callback = null;
        }
    }
}
