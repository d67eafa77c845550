/*
 * Builds the SDK version strings from fixed parts: "1.5" for the short form and "1.5.0" for the
 * full form.
 */
package com.optimizely;

public final class SdkInfo {

    public static String getFullVersion() {
        return String.format("%s.%s.%s", "1", "5",
                             stripBuildSuffix("0"));
    }

    /**
     * Keeps the text before the first dash, so "0-beta" gives "0"; input without a dash is
     * returned unchanged.
     */
    static String stripBuildSuffix(String pointRelease) {
        int dashPosition = pointRelease.indexOf("-");

        if (dashPosition != -1) {
            return pointRelease.substring(0, dashPosition);
        }

        return pointRelease;
    }

    public static String getShortVersion() {
        return String.format("%s.%s", "1", "5");
    }
}
