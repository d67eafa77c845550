package com.sydania.news.crashreport;

import static org.junit.Assert.assertTrue;

import net.hockeyapp.android.ExceptionHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** The app's start registers the crash manager, whose handler catches the app's uncaught exceptions. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {

    /** An earlier class's App registered it too: this class's App starts with no handler. */
    @BeforeClass
    public static void noHandlerYet() throws Exception {
        LocalServer.shared(0).pointAppHere();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void appStartRegistersTheCrashManager() {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
    }
}
