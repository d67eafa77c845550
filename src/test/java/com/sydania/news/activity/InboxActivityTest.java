/*
 * Tests the inbox screen with push messages injected as broadcasts. Before each test the served
 * manifest is written to the app's files and reloaded, push state is cleared, and PushManager
 * applies that manifest's push behavior, so a message sent afterwards reaches the inbox. After
 * each test the push SDK and the PushManager singleton are cleared again. One test delivers a
 * message and checks its row, its day header and what a tap does; the other checks the empty
 * state.
 */
package com.sydania.news.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.resources.ViewIds;
import com.sydania.news.App;
import com.sydania.news.push.PushManager;
import com.sydania.news.support.SharedPrefs;
import com.urbanairship.UAirship;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;

import server.LocalServer;

/** Pushes delivered to the active provider land in the inbox screen, grouped by day. */
@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {
    /**
     * Shared server; its base builds the story URL that the push carries.
     */
    private static LocalServer server;
    /**
     * Set in setUpPush before every test.
     */
    private App app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.shared(0).pointAppHere();
    }

    @Before
    public void setUpPush() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        // Writes the server's manifest to the file where the app keeps its saved copy. With the
        // server_manifest flag set, reloadManifest then uses the served manifest.
        Files.write(new File(app.getFilesDir(), "client_manifest.xml").toPath(), server.read("/client_manifest.xml"));
        SharedPrefs.putBoolean("server_manifest", true);
        app.reloadManifest(false);
        // Push state is cleared first, so applySettings below sets it up anew for this manifest.
        landPush();
        PushManager.getInstance(app).applySettings(app.getManifest().getPushBehavior());
    }

    /** Push state is process-wide: each test starts and leaves it unset. */
    @After
    public void landPush() throws Exception {
        // UAirship.land shuts down the push SDK's shared instance.
        UAirship.land();
        // PushManager keeps its singleton in a private static field. Setting the field to null by
        // reflection drops the instance that later tests would otherwise reuse.
        java.lang.reflect.Field instance = PushManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void pushLandsUnderItsDayWithTheServedHeadlineAndOpensRead() throws Exception {
        // story_url points at a feed on the server. The row's headline comes from that feed, not
        // from the alert text.
        String storyUrl = server.base() + "/feeds/local.xml";
        // The platform's action for an incoming cloud message, addressed to this package only.
        // _uamid is the message id that is later looked up in the inbox.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .setPackage(app.getPackageName())
                .putExtra("_uamid", "m1")
                .putExtra("com.urbanairship.push.ALERT", "Alert text")
                .putExtra("category", "Local")
                .putExtra("story_url", storyUrl));
        // Runs the receiver's queued main-thread work, so the message is stored before the inbox
        // opens.
        shadowOf(Looper.getMainLooper()).idle();

        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        RecyclerView list = (RecyclerView) inbox.findViewById(ViewIds.frn_inbox_list);
        TextView headline = null;
        // Row 1 holds the message because row 0 is its day header. The loop polls up to 100 times,
        // about 5 s, because the headline is fetched from the server in the background.
        for (int i = 0; i < 100 && (headline == null || !"Library opens new reading room".contentEquals(headline.getText())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // The screen is never attached to a window, so the list is measured and laid out by
            // hand at 480x800; only then does the layout manager create its rows.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            View row = list.getLayoutManager().findViewByPosition(1);
            headline = row == null ? null : (TextView) row.findViewById(ViewIds.frn_text_story_headline);
        }
        assertEquals("Library opens new reading room", headline.getText().toString());
        TextView day = (TextView) list.getLayoutManager().findViewByPosition(0).findViewById(ViewIds.frn_timestamp);
        // The header shows the day in the default locale's medium date format. It is compared with
        // today because the message was received during this test.
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date()), day.getText().toString());
        // The empty-state text is gone once a message exists.
        assertEquals(View.GONE, inbox.findViewById(ViewIds.frn_text_empty).getVisibility());

        // The tap both marks the message read in the push SDK's inbox and starts the story screen.
        list.getLayoutManager().findViewByPosition(1).performClick();
        assertTrue(UAirship.shared().getInbox().getMessage("m1").isRead());
        Intent story = shadowOf(inbox).getNextStartedActivity();
        assertEquals(StoryActivity.class.getName(), story.getComponent().getClassName());
        // Checks only that some extra holds the story URL, whatever its key.
        assertTrue(story.getExtras().toString().contains(storyUrl));
    }

    @Test
    public void emptyInboxShowsItsEmptyText() {
        // Nothing is delivered in this test, so the inbox opens in its empty state.
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        TextView empty = (TextView) inbox.findViewById(ViewIds.frn_text_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The literal is the default-locale string.
        assertEquals("No messages yet.", empty.getText().toString());
        // The unread count must be zero, matching the empty list.
        assertFalse(PushManager.getInstance(app).getUnreadCount() > 0);
    }
}
