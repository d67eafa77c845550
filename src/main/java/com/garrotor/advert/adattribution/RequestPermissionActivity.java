/*
 * onCreate reads the permission and the request code from its starting intent. When the permission
 * is already granted it answers at once; otherwise it asks the system and answers from
 * onRequestPermissionsResult. Both paths end in sendResult, which broadcasts and finishes. A
 * missing permission extra finishes the activity with no broadcast.
 */
package com.garrotor.advert.adattribution;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

/**
 * A window-less activity that asks for one runtime permission and broadcasts the answer locally
 * as "RequestPermissionActivity.Broadcast" with the permission name, the request code and the
 * result.
 */
public class RequestPermissionActivity extends Activity {

    /**
     * The same key names the permission in the starting intent and in the broadcast, so a receiver
     * reads the result with these constants.
     */
    public static final String EXTRA_PERMISSION_CODE = "RequestPermissionActivity.BroadCast.Permission";
    public static final String EXTRA_PERMISSION_RESULT = "RequestPermissionActivity.BroadCast.Result";
    public static final String EXTRA_REQUEST_CODE = "RequestPermissionActivity.BroadCast.RequestCode";
    static final String BROADCAST = "RequestPermissionActivity.Broadcast";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String permission = getIntent().getStringExtra(EXTRA_PERMISSION_CODE);
        // A missing request code is treated as 0.
        int requestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 0);
        if (permission == null) {
            finish();
        } else if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            sendResult(permission, requestCode, true);
        } else {
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An interrupted request delivers empty grantResults, which counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // The name is read again from the intent, because the permissions array can be empty when
        // the request is interrupted.
        sendResult(getIntent().getStringExtra(EXTRA_PERMISSION_CODE), requestCode, granted);
    }

    private void sendResult(String permission, int requestCode, boolean granted) {
        Intent result = new Intent(BROADCAST);
        result.putExtra(EXTRA_PERMISSION_CODE, permission);
        result.putExtra(EXTRA_REQUEST_CODE, requestCode);
        result.putExtra(EXTRA_PERMISSION_RESULT, granted);
        // The local broadcast stays inside this app's process.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(result);
        finish();
    }
}
