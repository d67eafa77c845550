/*
 * Counts received messages in a static in-memory counter and logs each new total.
 */
package com.elnotec.sdk.gcm;

import com.elnotec.system.logging.Logger;

public final class Analytics {
    public static int gcmReceipts;

    public static void logGcmReceipt() {
        gcmReceipts++;
        Logger.debug("GCM messages received: " + gcmReceipts);
    }
}
