package com.sydania.news.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.urbanairship.UAirship;
import com.urbanairship.richpush.RichPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import server.LocalServer;

/** The app's first start sets push up; a push delivered to the device lands in the inbox; opening its notification marks it read. */
@RunWith(RobolectricTestRunner.class)
public class AirshipPushTest {

    /** App fetches its user at start: from the shared stand-in, not a host that fails (which would hold up the sandbox's AsyncTasks). */
    @org.junit.BeforeClass
    public static void pointAppAtSharedServer() throws Exception {
        LocalServer.shared(0).pointAppHere();
        landPush();
    }

    /** Push state is process-wide: forgotten, each test's App start sets it up anew. */
    @org.junit.After
    public void forgetPush() throws Exception {
        landPush();
    }

    /** Forgets the process-wide push state, so that the next App start sets push up anew. */
    public static void landPush() throws Exception {
        UAirship.land();
        java.lang.reflect.Field instance = PushManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void firstStartWithTheBundledManifestSetsPushUp() {
        assertEquals("airship", PushManager.getInstance(RuntimeEnvironment.getApplication()).getActiveProviderId());
        assertTrue(UAirship.shared().getPushManager().getUserNotificationsEnabled());
        assertTrue(UAirship.shared().getPushManager().getTags().containsAll(Arrays.asList("breaking", "weather")));
    }

    @Test
    public void deliveredPushLandsInInboxAndOpeningMarksItRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushProviderConfig airship = new PushProviderConfig();
        airship.setProviderId("airship");
        PushConfig config = new PushConfig();
        config.addProvider(airship);
        PushManager pushManager = PushManager.getInstance(app);
        pushManager.applySettings(config);
        final int[] reported = {-1};
        pushManager.getActiveProvider().setUnreadListener(count -> reported[0] = count);

        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app.getPackageName())
                .putExtra("_uamid", "m1")
                .putExtra("com.urbanairship.push.ALERT", "Storm warning")
                .putExtra("category", "weather")
                .putExtra("com.urbanairship.listing.field2", "http://127.0.0.1/story/1"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, pushManager.getUnreadCount());
        assertEquals(1, reported[0]);
        RichPushMessage message = UAirship.shared().getInbox().getMessage("m1");
        assertEquals("Storm warning", message.getTitle());
        assertEquals("weather", message.getExtras().getString("category"));

        List<Notification> shown = shadowOf((NotificationManager)
                app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        shown.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, pushManager.getUnreadCount());
        assertEquals(0, reported[0]);
    }
}
