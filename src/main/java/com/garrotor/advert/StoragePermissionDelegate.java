package com.garrotor.advert;

/**
 * Lets the app decide whether the SDK may ask the user for storage permission itself.
 */
public interface StoragePermissionDelegate {
    boolean shouldAdLibraryRequestStoragePermission();
}
