/*
 * Handles the OK button of the permission rationale dialog by requesting coarse location
 * permission from the attached activity; permissionRequested is set first so fetchLocation shows
 * no second prompt until onRequestPermissionsResult resets it.
 */
package com.sydania.news.location;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

class LocationRetryClickListener implements DialogInterface.OnClickListener {

    final LocationHelper helper;


    LocationRetryClickListener(LocationHelper helper) {
        this.helper = helper;
    }


    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Log.i(LocationHelper.TAG, "Explanation worked");
        helper.permissionRequested = true;
        ActivityCompat.requestPermissions(helper.activity, new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                LocationHelper.PERMISSION_LOCATION_REQUEST_CODE);
    }
}
