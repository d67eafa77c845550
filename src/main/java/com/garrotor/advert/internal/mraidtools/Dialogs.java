/*
 * Builds the progress dialog without showing it; the caller shows it. The dialog is cancelable, so
 * the back key and its negative button both end in the given OnCancelListener.
 */
package com.garrotor.advert.internal.mraidtools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialogs shown by the ad's JavaScript bridge.
 */
public final class Dialogs {
    private Dialogs() {
    }

    /** An indeterminate progress dialog whose one button cancels it. */
    public static ProgressDialog createProgressDialog(Context context, DialogInterface.OnCancelListener cancelListener, String message, String cancelLabel) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setMessage(message);
        dialog.setOnCancelListener(cancelListener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // cancel() rather than dismiss(), because only cancel runs the OnCancelListener.
                d.cancel();
            }
        });
        return dialog;
    }
}
