/*
 * Checks PollingThread's polling loop. poll runs again every getPollingPeriod milliseconds. An
 * exception thrown from poll does not end polling. stopPolling called inside poll stops it.
 * Setting a new callback starts polling again. resumePolling after release throws
 * IllegalStateException.
 */
package com.belronor.android.framework.polling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PollingThreadTest {

    /** Lets the test's clock run until the latch opens. */
    private static void runUntil(CountDownLatch latch) throws InterruptedException {
        // Up to 200 rounds, each waiting 10 ms on the latch and moving the looper 10 ms; the
        // assertion fails if the latch never reached zero.
        for (int i = 0; i < 200 && !latch.await(10, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, latch.getCount());
    }

    @Test
    public void pollsEveryPeriodPastFailuresUntilStoppedEvenDuringAPollAndRefusesWorkAfterRelease() throws Exception {
        final CountDownLatch threePolls = new CountDownLatch(3);
        final AtomicInteger polls = new AtomicInteger();
        final PollingThread thread = new PollingThread("test-polling");
        thread.setDataPollingCallback(new PollingCallback() {
            @Override
            public void poll() {
                polls.incrementAndGet();
                threePolls.countDown();
                // The second poll throws, so a third poll proves the thread survived the failure.
                if (polls.get() == 2) {
                    throw new IllegalStateException("a failed poll does not end the polling");
                }
                if (polls.get() == 3) {
                    // Stopping is requested from inside the running poll.
                    thread.stopPolling();
                }
            }

            @Override
            public long getPollingPeriod() {
                return 10L;
            }
        });
        thread.start();
        runUntil(threePolls);
        // A further 100 ms of looper time and 50 ms of real time give a stray fourth poll the
        // chance to happen; the count must stay at 3.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        Thread.sleep(50);
        assertEquals(3, polls.get());

        final CountDownLatch resumed = new CountDownLatch(1);
        // No resumePolling call is made: installing a new callback after stopPolling is enough to
        // start polling again.
        thread.setDataPollingCallback(new PollingCallback() {
            @Override
            public void poll() {
                resumed.countDown();
            }

            @Override
            public long getPollingPeriod() {
                return 10L;
            }
        });
        runUntil(resumed);

        // After release the thread refuses to resume and throws IllegalStateException.
        thread.release();
        try {
            thread.resumePolling();
            throw new AssertionError("a released thread resumed");
        } catch (IllegalStateException expected) {
        }
    }
}
