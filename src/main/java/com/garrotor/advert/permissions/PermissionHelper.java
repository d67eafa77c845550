/*
 * Answers permission questions: whether a permission is granted, and whether the app's manifest
 * asks for it. Permission requests are handed to a separate activity. The manifest checks read the
 * package's requested permissions through PackageManager. requestPermission passes the permission
 * string and the caller's code along, and the answer comes back as a broadcast rather than as a
 * return value.
 */
package com.garrotor.advert.permissions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garrotor.advert.adattribution.RequestPermissionActivity;
import com.garrotor.advert.internal.Utils;

import java.util.Arrays;
import java.util.List;

/**
 * Permission checks, the permissions the app's manifest asks for, and permission requests through
 * RequestPermissionActivity.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static boolean hasFINEPermission(Context context) {
        return Utils.checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasCOARSEPermission(Context context) {
        return Utils.checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasLocationPermission(Context context) {
        // True when either fine or coarse location is granted.
        return hasFINEPermission(context) || hasCOARSEPermission(context);
    }

    public static boolean hasStoragePermission(Context context) {
        return Utils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean manifestIncludesFineLocation(Context context) {
        return requestedPermissions(context).contains(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean manifestIncludesBluetoothAndAdmin(Context context) {
        List<String> requested = requestedPermissions(context);
        // Both permissions must be listed; having only one of them gives false.
        return requested.contains(Manifest.permission.BLUETOOTH) && requested.contains(Manifest.permission.BLUETOOTH_ADMIN);
    }

    private static List<String> requestedPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return Arrays.asList(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // own package
        }
        // An empty list when the package info lacks requested permissions or cannot be found, so
        // the manifest checks give false instead of throwing.
        return Arrays.asList(new String[0]);
    }

    /**
     * Opens RequestPermissionActivity, which asks for the permission and broadcasts the answer
     * with the request code.
     */
    public static void requestPermission(Context context, Permission permission, int requestCode) {
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        // Passes the manifest permission string, not the enum constant.
        intent.putExtra(RequestPermissionActivity.EXTRA_PERMISSION_CODE, permission.name);
        intent.putExtra(RequestPermissionActivity.EXTRA_REQUEST_CODE, requestCode);
        // Needed because the context may not be an activity, and Android requires a new task to
        // start an activity from outside one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
