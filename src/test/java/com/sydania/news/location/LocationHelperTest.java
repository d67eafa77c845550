package com.sydania.news.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

/**
 * A location fed to Android's LocationManager reaches the app's LocationHelper through the fused
 * location stand-in: connect, request, then the update completes the pending request.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

    /** App fetches its user at start: from the shared stand-in, not a host that fails (which would hold up the sandbox's AsyncTasks). */
    @org.junit.BeforeClass
    public static void pointAppAtSharedServer() throws Exception {
        LocalServer.shared(0).pointAppHere();
    }

    @Test
    public void fedLocationCompletesRequest() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationHelper helper = LocationHelper.getInstance();
        final boolean[] completed = {false};

        helper.connect(activity);
        helper.requestLocation(new LocationCompletionCallback() {
            @Override
            public void onComplete() {
                completed[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        Location fed = new Location(LocationManager.NETWORK_PROVIDER);
        fed.setLatitude(45.52);
        fed.setLongitude(-122.68);
        fed.setTime(System.currentTimeMillis());
        // the singleton's client keeps the App it was built with (an earlier test's, in a full run)
        Context client = helper.apiClient.getContext();
        shadowOf((LocationManager) client.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fed);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(completed[0]);
        assertTrue(helper.isLocationAvailable());
        assertEquals(45.52, helper.getLocation().getLatitude(), 1e-9);
        helper.disconnect(activity);
    }

    @Test
    public void unresolvableConnectionFailureCompletesTheWaitingRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationHelper helper = LocationHelper.getInstance();
        final boolean[] completed = {false};

        helper.connect(activity);
        helper.requestLocation(new LocationCompletionCallback() {
            @Override
            public void onComplete() {
                completed[0] = true;
            }
        });
        // Play services answers the connection with an error that no dialog can resolve.
        new LocationConnectionCallbacks(helper).onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));

        assertTrue(completed[0]);
        helper.disconnect(activity);
    }
}
