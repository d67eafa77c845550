/*
 * Builds one action from a JSON object. The constructor maps the "event" and "action" strings to
 * enums, ignoring case, and copies the other keys into fields; the getters then read those fields
 * back. A missing key becomes an empty string, a frequency of -1 or a null array, depending on the
 * field. getTags and the two date getters read the stored JSON arrays each time they are called,
 * so nothing is parsed further up front.
 */
package com.elnotec.sdk.messages;

import com.elnotec.sdk.actions.ActionTriggerEvent;
import com.elnotec.system.logging.Logger;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ELNOTECAction
{
    private ActionPresentationType presentationType;
    private ActionTriggerEvent triggerEvent;
    private String actionId, correlationId, name, message, url;
    private JSONArray tags, validTimes;
    private long frequency;

    ELNOTECAction(JSONObject actionJson)
    {
        String presentationType = actionJson.optString("action");
        String triggerEvent = actionJson.optString("event");
        // "far", "near" and "immediate" all become PROXIMITY, and "verified" counts as ENTRY the
        // same as "entry". Any other value, including the empty string optString gives for a
        // missing key, falls through to NONE.
        if (triggerEvent.equalsIgnoreCase("far") || triggerEvent.equalsIgnoreCase("near") || triggerEvent.equalsIgnoreCase("immediate"))
            this.triggerEvent = ActionTriggerEvent.PROXIMITY;
        else if (triggerEvent.equalsIgnoreCase("entry") || triggerEvent.equalsIgnoreCase("verified"))
            this.triggerEvent = ActionTriggerEvent.ENTRY;
        else if (triggerEvent.equalsIgnoreCase("exit"))
            this.triggerEvent = ActionTriggerEvent.EXIT;
        else
            this.triggerEvent = ActionTriggerEvent.NONE;

        // "webhook" and "place" map to WEBHOOK_POSTED and PLACE_VERIFIED, which are not the
        // literal names; any unmatched string gives NONE.
        if (presentationType.equalsIgnoreCase("notification"))
            this.presentationType = ActionPresentationType.NOTIFICATION;
        else if (presentationType.equalsIgnoreCase("request"))
            this.presentationType = ActionPresentationType.REQUEST;
        else if (presentationType.equalsIgnoreCase("webview"))
            this.presentationType = ActionPresentationType.WEBVIEW;
        else if (presentationType.equalsIgnoreCase("webhook"))
            this.presentationType = ActionPresentationType.WEBHOOK_POSTED;
        else if (presentationType.equalsIgnoreCase("place"))
            this.presentationType = ActionPresentationType.PLACE_VERIFIED;
        else this.presentationType = ActionPresentationType.NONE;

        actionId = actionJson.optString("id");
        correlationId = actionJson.optString("correlation_id");
        name = actionJson.optString("name");
        message = actionJson.optString("message");
        // The fallback of -1 is used when "frequency" is missing or can't be read as a number.
        frequency = actionJson.optLong("frequency", -1);
        // This stays null when "tags" is missing or isn't an array; getTags handles that null by
        // returning an empty set.
        tags = actionJson.optJSONArray("tags");
        url = actionJson.optString("url");
        validTimes = actionJson.optJSONArray("valid_times");
    }

    public ActionPresentationType getPresentationType()
    {
        return presentationType;
    }
    public ActionTriggerEvent getTriggerEvent()
    {
        return triggerEvent;
    }
    public String getId()
    {
        return actionId;
    }
    public String getName() { return name; }
    public String getMessage() { return message; }
    public Set getTags()
    {
        // A new set is built on every call, so changing it doesn't touch the stored array;
        // duplicates collapse and numbers become strings, e.g. ["a","a",3] gives {"a","3"}.
        Set<String> tagsSet = new HashSet<String>();
        if (tags != null)
        {
            for (int i = 0; i < tags.length(); i++)
            {
                String tag = tags.optString(i);
                tagsSet.add(tag);
            }
        }
        return tagsSet;
    }
    public String getCorrelationId()
    {
        return correlationId;
    }
    public String getUrl()
    {
        return url;
    }
    public long getFrequencyMin()
    {
        return frequency;
    }
    public long getActiveStartDate()
    {
        // Only the first valid_times entry is read, so any later windows are ignored; a missing
        // array, an empty array or a missing "start" all end in the fallback of 0.
        if (validTimes != null)
        {
            try {
                return validTimes.getJSONObject(0).getLong("start");
            } catch (JSONException e)
            {
                Logger.debug("JSON ERROR: " + e);
            }
        }
        return 0;
    }
    public long getExpiresDate()
    {
        // This is the same lookup for "end"; the fallback Long.MAX_VALUE means an action with no
        // readable end date never expires by this check.
        if (validTimes != null)
        {
            try {
                return validTimes.getJSONObject(0).getLong("end");
            } catch (JSONException e)
            {
                Logger.debug("JSON ERROR: " + e);
            }
        }
        return Long.MAX_VALUE;
    }
}
