/*
 * Stand-in for Urban Airship's UAirship (com.urbanairship, not served by a registry): the
 * process-wide entry point that takeOff creates, holding the push manager and the rich push inbox.
 * No server: pushes reach it through push.GcmPushReceiver on this device.
 */
package com.urbanairship;

import android.app.Application;
import android.content.Context;

import com.urbanairship.push.PushManager;
import com.urbanairship.richpush.RichPushInbox;

public class UAirship {

    /** Told once the instance is ready, on the calling thread of takeOff. */
    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static UAirship sharedAirship;

    private final Context context;
    private final AirshipConfigOptions options;
    private final PushManager pushManager;
    private final RichPushInbox inbox = new RichPushInbox();

    UAirship(Context context, AirshipConfigOptions options) {
        this.context = context;
        this.options = options;
        this.pushManager = new PushManager(context, inbox);
    }

    /** A second takeOff is ignored, as the library allows one per process. */
    public static synchronized void takeOff(Application application, AirshipConfigOptions options,
                                            OnReadyCallback callback) {
        if (application == null) {
            throw new IllegalArgumentException("Application argument must not be null");
        }
        if (sharedAirship == null) {
            sharedAirship = new UAirship(application, options);
        }
        if (callback != null) {
            callback.onAirshipReady(sharedAirship);
        }
    }

    /** Throws IllegalStateException before takeOff. */
    public static synchronized UAirship shared() {
        if (sharedAirship == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sharedAirship;
    }

    public static synchronized boolean isFlying() {
        return sharedAirship != null;
    }

    /** Forgets the instance, so a test can take off again. */
    public static synchronized void land() {
        sharedAirship = null;
    }

    public Context getApplicationContext() {
        return context;
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return options;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public RichPushInbox getInbox() {
        return inbox;
    }
}
