package com.garrotor.advert.payload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;

import com.garrotor.advert.configuration.Configuration;
import com.garrotor.advert.configuration.ConfigurationRequest;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayloadManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LocalServer server;

    @After
    public void tearDown() throws Exception {
        server.stop();
        // the other URLs pointAppHere set go back to the shared stand-in: an App of a later class
        // that called this stopped server would hold up every AsyncTask of the sandbox
        LocalServer.shared(0).pointAppHere();
        System.clearProperty("news.server.sdkconfig");
        System.clearProperty("news.server.geo");
    }

    /**
     * A start_collect alarm collects a battery item (as the collect keys allow); start_deliver posts
     * the waiting items with the device id (ad tracking not limited) and drops them once accepted.
     */
    @Test
    public void collectsBatteryItemAndDeliversIt() throws Exception {
        server = new LocalServer(folder.newFolder("data"), folder.newFolder("state"), 0).pointAppHere();
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        Configuration configuration = new ConfigurationRequest(null).getDefaultConfiguration();
        PayloadManager manager = new PayloadManager(app, new LatInfo(false, "device-1", "androidid"), configuration, false);
        manager.setSessionId("1700000000");

        manager.collect("battery");
        JsonObject battery = PayloadManager.readPending(app).getAsJsonArray("battery").get(0).getAsJsonObject();
        assertEquals("u", battery.get("state").getAsString());
        assertEquals("90.0", battery.get("level").getAsString());
        assertEquals("1700000000", battery.get("sessionID").getAsString());

        manager.deliver();
        for (int i = 0; i < 250 && PayloadManager.readPending(app).size() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(0, PayloadManager.readPending(app).size());
        assertEquals(1, server.adSdk.payloads.size());
        assertEquals("u", server.adSdk.payloads.get(0).getAsJsonArray("battery").get(0).getAsJsonObject().get("state").getAsString());
        assertTrue(server.adSdk.payloadQueries.get(0).contains("deviceID=device-1"));
    }

    /**
     * A heading collection listens to the compass for the heading duration (5 s) and keeps the last
     * reading: lying flat and pointing east gives a magnetic heading of 90 degrees, with no location
     * no true heading; start_deliver posts the item.
     */
    @Test
    public void collectsHeadingItemAfterListeningAndDeliversIt() throws Exception {
        server = new LocalServer(folder.newFolder("data"), folder.newFolder("state"), 0).pointAppHere();
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        PayloadManager manager = new PayloadManager(app, new LatInfo(false, "device-1", "gaid"),
                new ConfigurationRequest(null).getDefaultConfiguration(), false);

        manager.collect("heading");
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 0, 9.81f}).build());
        // north lies along the device's -x axis, the field pointing down as in the northern hemisphere
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[] {-22, 0, -40}).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertFalse(PayloadManager.readPending(app).has("heading"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(sensors.getListeners().isEmpty());
        JsonObject heading = PayloadManager.readPending(app).getAsJsonArray("heading").get(0).getAsJsonObject();
        assertEquals(90, Double.parseDouble(heading.get("magnetic").getAsString()), 0.5);
        assertEquals("N/A", heading.get("true").getAsString());

        manager.deliver();
        for (int i = 0; i < 250 && server.adSdk.payloads.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(heading, server.adSdk.payloads.get(0).getAsJsonArray("heading").get(0));
    }
}
