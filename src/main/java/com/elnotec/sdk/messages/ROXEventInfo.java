/*
 * Holds one triggered event as a Serializable snapshot. The constructor stores the signal and
 * action definitions as JSON strings, along with the location coordinates, the accuracy and the
 * creation time. The getters parse those strings into ELNOTECSignal and ELNOTECAction on first use
 * and cache the results. getEventLocation builds an Android Location from the stored numbers.
 */
package com.elnotec.sdk.messages;

import android.location.Location;

import com.elnotec.sdk.actions.ActionDefinition;
import com.elnotec.sdk.location.LocationFix;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ROXEventInfo implements Serializable
{
    private String signalJson, actionJson;
    private double latitude, longitude;
    private float accuracy;
    private long timestamp;
    private ELNOTECSignal signal;
    private ELNOTECAction action;

    public ROXEventInfo(ActionDefinition signalDef, ActionDefinition actionDef, LocationFix location)
    {
        signalJson = signalDef.toJson().toString();
        actionJson = actionDef.toJson().toString();
        longitude = location.longitude;
        latitude = location.latitude;
        accuracy = location.accuracy;
        // The timestamp is the moment this object is built, not the time of the location fix.
        timestamp = System.currentTimeMillis();
    }

    public ELNOTECSignal getELNOTECSignal()
    {
        // If parsing fails, the stack trace is printed and null is returned; the cache stays null,
        // so the next call tries to parse again.
        if (signal == null)
        {
            try
            {
                signal = new ELNOTECSignal(new JSONObject(signalJson));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return signal;
    }
    public ELNOTECAction getELNOTECAction()
    {
        // This is the same lazy parse-and-cache as getELNOTECSignal, applied to the stored action
        // JSON.
        if (action == null)
        {
            try
            {
                action = new ELNOTECAction(new JSONObject(actionJson));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return action;
    }

    public long getTimestamp()
    {
        return timestamp;
    }
    /**
     * Returns a new Location on each call with provider "ELNOTEC". Only latitude, longitude and
     * accuracy are set; every other field keeps its default.
     */
    public Location getEventLocation()
    {
        Location locationShim = new Location("ELNOTEC");
        locationShim.setLatitude(latitude);
        locationShim.setLongitude(longitude);
        locationShim.setAccuracy(accuracy);
        return locationShim;
    }
}
