/*
 * Clears the helper's dialog reference on any dismissal, so disconnect only dismisses a dialog
 * still showing.
 */
package com.sydania.news.location;

import android.content.DialogInterface;

class LocationDismissListener implements DialogInterface.OnDismissListener {

    final LocationHelper helper;


    LocationDismissListener(LocationHelper helper) {
        this.helper = helper;
    }


    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        helper.dialog = null;
    }
}
