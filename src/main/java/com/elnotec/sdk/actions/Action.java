/*
 * Holds one server-defined action parsed from JSON and decides whether a region event should fire
 * it. updateFromJson fills the fields, and for a few specific ids it injects fixed prerequisites
 * or signal ids before parsing. tryFire checks signal and region matching, the valid-time windows,
 * the frequency mute and the prerequisites, and runs the supplied task only if canFire also
 * agrees. Last-fired times live in the default shared preferences: markFired writes the current
 * time under the action id, and FrequencyStore reads it back for this action's mute and for other
 * actions' prerequisites. toBaseJson and toJson serialise the action for webhooks, broadcasts and
 * events.
 */
package com.elnotec.sdk.actions;

import android.content.Context;
import android.preference.PreferenceManager;

import com.elnotec.sdk.ELNOTECService;
import com.elnotec.sdk.regions.RegionEventBinding;
import com.elnotec.system.logging.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Action
  implements ActionDefinition
{
  protected String message;
  /**
   * Minimum gap between firings in minutes; isValidNow adds frequency * 60000 ms to the last-fired
   * time, and 0 means no mute.
   */
  protected int frequency;
  protected Set prereqs = new HashSet();
  protected List validTimes = new ArrayList();
  String action;
  /**
   * Set by ActionManager.updateActions to mark actions absent from the latest server array;
   * actions still true after that pass are removed.
   */
  public boolean stale;
  public List tags = new ArrayList();
  public String id;
  public String name;
  String url;
  private String event;
  private String textColor;
  private String backgroundColor;
  private String heroImageUrl;
  private String adIconImageUrl;
  /**
   * Signal ids are stored upper-cased by parseSignalIds, so lookups must use the upper-case form.
   */
  public Set signalIds = new HashSet();
  /**
   * Replaced with a new random UUID each time tryFire finds a match, and carried into the fired,
   * posted and failed log entries and into toJson.
   */
  public String correlationId;

  /**
   * The id is read only here, because updateFromJson compares it against the fixed ids and
   * ActionManager matches later updates to this action by it.
   */
  public Action(JSONObject paramJSONObject)
    throws JSONException
  {
    id = paramJSONObject.optString("id");
    updateFromJson(paramJSONObject);
  }

  /**
   * Refreshes every field except id from the JSON, and may be called again on an existing action
   * with newer JSON.
   */
  public final void updateFromJson(JSONObject paramJSONObject)
    throws JSONException
  {
    url = paramJSONObject.optString("url");
    name = paramJSONObject.optString("name");
    action = paramJSONObject.optString("action");
    event = paramJSONObject.optString("event");
    textColor = paramJSONObject.optString("text_color");
    backgroundColor = paramJSONObject.optString("background_color");
    heroImageUrl = paramJSONObject.optString("hero_image_url");
    adIconImageUrl = paramJSONObject.optString("ad_icon_image_url");
    frequency = paramJSONObject.optInt("frequency");
    message = paramJSONObject.optString("message");
    // tags is replaced only when meta.tags is present; otherwise the earlier tags are kept.
    JSONArray localJSONArray5 = paramJSONObject.optJSONObject("meta").optJSONArray("tags");
    if (localJSONArray5 != null)
    {
      tags.clear();
      for (int j = 0; j < localJSONArray5.length(); j++)
      {
        tags.add(localJSONArray5.optString(j));
      }
    }

    // Built-in prerequisites and signal ids for specific actions
    if (id.equalsIgnoreCase("56d8bee4427eb84a01920a9f"))
    {
      // This injection runs before signal_ids and prereqs are parsed below, so the added entries
      // take part in the checks; at most one branch applies per id.
      paramJSONObject = addHardcodedPrereq(paramJSONObject, "56d8be86427eb8475563eee9", 3, 0, true);
    }
    else if (id.equalsIgnoreCase("56d8bf14427eb8494e3955eb"))
    {
      paramJSONObject = addHardcodedPrereq(paramJSONObject, "56d8be86427eb8475563eee9", 3, 0, false);
    }
    else if (id.equalsIgnoreCase("56d8ceb97311cc5addff4139"))
    {
      paramJSONObject = addHardcodedPrereq(paramJSONObject, "56d755a37311cc6e5e2db9d1", 120, 10, true);
    }
    else if (id.equalsIgnoreCase("5728ee34427eb86b7184dbc7"))
    {
      paramJSONObject = addHardcodedPrereq(paramJSONObject, "5728f69f7311cc1dcfdf0636", 120, 0, true);
    }
    else if (id.equalsIgnoreCase("56e2113b427eb830ee85c3fa"))
    {
      paramJSONObject = addHardcodedPrereq(paramJSONObject, "5728fae97311cc1e5abaa510", 3, 0, true);
    }
    else
    {
      if (id.equalsIgnoreCase("57508d7e7311cc7a45ee2317"))
      {
        JSONArray localJSONArray3 = new JSONArray();
        localJSONArray3.put("564c1c0769702d30685fc700");
        paramJSONObject = addSignalIds(paramJSONObject, localJSONArray3);
      }
      else if (id.equalsIgnoreCase("56c6091f427eb856e6bd143d"))
      {
        JSONArray localJSONArray3 = new JSONArray();
        localJSONArray3.put("564c184a69702d3068c91500");
        paramJSONObject = addSignalIds(paramJSONObject, localJSONArray3);
      }
    }
    // signalIds is replaced only when signal_ids is present, whereas prereqs and validTimes below
    // are always cleared and rebuilt.
    JSONArray localJSONArray4 = paramJSONObject.optJSONArray("signal_ids");
    if (localJSONArray4 != null)
    {
      signalIds = parseSignalIds(localJSONArray4);
    }
    JSONArray localJSONArray1 = paramJSONObject.optJSONArray("prereqs");
    prereqs.clear();
    for (int i = 0; i < localJSONArray1.length(); i++)
    {
      prereqs.add(new Prerequisite(localJSONArray1.getJSONObject(i)));
    }
    JSONArray localJSONArray2 = paramJSONObject.optJSONArray("valid_times");
    validTimes.clear();
    for (int i = 0; i < localJSONArray2.length(); i++)
    {
      validTimes.add(new ValidTime(localJSONArray2.getJSONObject(i)));
    }
  }

  /**
   * Overwrites any signal_ids already in the JSON with the given array; the passed object is
   * modified and returned.
   */
  private static JSONObject addSignalIds(JSONObject paramJSONObject, JSONArray paramJSONArray)
  {
    try
    {
      paramJSONObject.putOpt("signal_ids", paramJSONArray);
    }
    catch (JSONException localJSONException)
    {
      Logger.debug( "failed to hardcode signal ids");
    }
    return paramJSONObject;
  }

  /**
   * Appends a prerequisite with the given id, max and min minutes and fired flag to the prereqs
   * array of the passed object, modifying it in place. If prereqs is absent, getJSONArray throws,
   * the error is logged and the object comes back unchanged.
   */
  private static JSONObject addHardcodedPrereq(JSONObject paramJSONObject, String paramString, int paramInt1, int paramInt2, boolean paramBoolean)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.putOpt("id", paramString);
      localJSONObject.putOpt("max_minutes", Integer.valueOf(paramInt1));
      localJSONObject.putOpt("min_minutes", Integer.valueOf(paramInt2));
      localJSONObject.putOpt("fired", Boolean.valueOf(paramBoolean));
      Object localObject = paramJSONObject.getJSONArray("prereqs");
      ((JSONArray)localObject).put(localJSONObject);
      paramJSONObject.putOpt("prereqs", localObject);
    }
    catch (JSONException localJSONException)
    {
      Logger.debug( "Failed to implant hardcoded prereq");
    }
    return paramJSONObject;
  }

  /**
   * Upper-casing collapses ids that differ only by case into one set entry.
   */
  private static Set parseSignalIds(JSONArray paramJSONArray)
    throws JSONException
  {
    HashSet localHashSet = new HashSet();
    for (int i = 0; i < paramJSONArray.length(); i++)
    {
      localHashSet.add(paramJSONArray.getString(i).toUpperCase());
    }
    return localHashSet;
  }

  /**
   * Returns true when the signal, region and time checks all pass, even if canFire then blocks the
   * task, so true means matched rather than fired. The correlation id is renewed on every match,
   * before canFire is asked.
   */
  public boolean tryFire(RegionEventBinding paramRegionEventBinding, Runnable paramRunnable)
  {
    if ((matchesSignal(paramRegionEventBinding)) && (matchesRegion(paramRegionEventBinding)) && (isValidNow()))
    {
      correlationId = UUID.randomUUID().toString();
      if (canFire()) {
        paramRunnable.run();
      }
      return true;
    }
    return false;
  }

  /**
   * The base versions of matchesSignal, matchesRegion and canFire all return false, so a plain
   * Action never passes tryFire unless a subclass overrides them.
   */
  public boolean matchesSignal(RegionEventBinding paramRegionEventBinding)
  {
    return false;
  }

  public boolean matchesRegion(RegionEventBinding paramRegionEventBinding)
  {
    return false;
  }

  public boolean canFire()
  {
    return false;
  }

  /**
   * Passes only if now lies inside every valid-time window, the frequency mute has expired and the
   * prerequisites hold; an empty validTimes list sets no time limit.
   */
  public final boolean isValidNow()
  {
    boolean bool = false;
    Iterator localIterator = validTimes.iterator();
    while (localIterator.hasNext())
    {
      ValidTime localValidTime = (ValidTime)localIterator.next();
      int i = 1;
      // A start must be strictly before now and an end strictly after now, and a null bound is
      // open. For example, start = now + 1 ms gives i = 0, so the action is rejected.
      if ((localValidTime.startTime != null) && (localValidTime.startTime.longValue() - System.currentTimeMillis() >= 0L))
      {
        i = 0;
      }
      int j;
      if (((localValidTime.endTime == null) || (localValidTime.endTime.longValue() - System.currentTimeMillis() > 0L)) && (i != 0)) {
        j = 1;
      } else {
        j = 0;
      }
      if (j == 0)
      {
        Logger.debug( "Action - " + message + "     not a valid time");
        return false;
      }
    }
    Logger.debug( "Action - " + message + "     current time is valid");
    // An id that never fired reads back as 0, so l is far in the past and no mute applies.
    // Example: last fired at t with frequency 5 gives l = t + 300000 ms, so the action stays muted
    // for five minutes.
    long l = FrequencyStore.getLastFired(id) + frequency * 60L * 1000;
    Logger.debug( "Action - " + message + "  trigger mute time " + (l - System.currentTimeMillis()));
    double d = l - System.currentTimeMillis();
    if (d > 0.0D)
    {
      Logger.debug( "Action - " + message + "     muted due to frequency, unmuted in " + d / 60000.0D + " minutes");
    }
    else
    {
      Logger.debug( "Action - " + message + "     trigger not muted");
      if (!prereqsCompleted())
      {
        Logger.debug( "Action - " + message + "     muted due to uncompleted prereqs");
      }
      else
      {
        bool = true;
      }
    }
    return bool;
  }

  /**
   * A prerequisite with fired = true requires that its action fired within its window; one with
   * fired = false requires that it did not. The first failure returns false, and an empty set
   * returns true.
   */
  private boolean prereqsCompleted()
  {
    Iterator localIterator = prereqs.iterator();
    while (localIterator.hasNext())
    {
      Prerequisite localPrerequisite = (Prerequisite)localIterator.next();
      // minutes since the prerequisite action last fired
      double d = ((double)System.currentTimeMillis() - FrequencyStore.getLastFired(localPrerequisite.id)) * 0.001D * 0.0166667D;
      // d turns milliseconds into minutes through * 0.001 * 0.0166667, which is roughly dividing
      // by 60000: 180000 ms gives about 3.0. A prerequisite that never fired reads as fired at 0,
      // which gives a very large d.
      if (localPrerequisite.fired)
      {
        if (!localPrerequisite.isWithinWindow(d)) {
          return false;
        }
      }
      else if (localPrerequisite.isWithinWindow(d)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Stores the current ms time under the action id in the default shared preferences, the same
   * place FrequencyStore.getLastFired reads for mutes and prerequisites; commit writes
   * synchronously.
   */
  public void markFired()
  {
    Context localContext = ELNOTECService.appContext;
    String str = id;
    long l = System.currentTimeMillis();
    PreferenceManager.getDefaultSharedPreferences(localContext).edit().putLong(str, l).commit();
  }

  /**
   * putOpt drops null values, so an open bound is left out of its object rather than written as
   * null.
   */
  private JSONArray validTimesJson()
  {
    JSONArray localJSONArray = new JSONArray();
    Iterator localIterator = validTimes.iterator();
    while (localIterator.hasNext())
    {
      ValidTime localValidTime = (ValidTime)localIterator.next();
      try
      {
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.putOpt("start", localValidTime.startTime);
        localJSONObject.putOpt("end", localValidTime.endTime);
        localJSONArray.put(localJSONObject);
      }
      catch (JSONException localJSONException)
      {
        Logger.debug( "cannot output action times json");
      }
    }
    return localJSONArray;
  }

  /**
   * Fields are written as held; because they come from optString, absent inputs appear as empty
   * strings rather than being left out.
   */
  public final JSONObject toBaseJson()
    throws JSONException
  {
    JSONObject localJSONObject = new JSONObject();
    localJSONObject.putOpt("action", action);
    localJSONObject.putOpt("event", event);
    localJSONObject.putOpt("id", id);
    localJSONObject.putOpt("message", message);
    localJSONObject.putOpt("frequency", Integer.valueOf(frequency));
    localJSONObject.putOpt("url", url);
    localJSONObject.putOpt("ad_icon_image_url", adIconImageUrl);
    localJSONObject.putOpt("hero_image_url", heroImageUrl);
    localJSONObject.putOpt("background_color", backgroundColor);
    localJSONObject.putOpt("text_color", textColor);
    return localJSONObject;
  }

  /**
   * Adds name, tags, the current correlation id and the valid times to the base JSON.
   * correlation_id is left out until tryFire first sets it, and any JSON error yields an empty
   * object.
   */
  @Override
  public JSONObject toJson()
  {
    JSONObject localJSONObject;
    try
    {
      localJSONObject = toBaseJson();
      localJSONObject.putOpt("name", name);
      localJSONObject.putOpt("tags", new JSONArray(tags));
      localJSONObject.putOpt("correlation_id", correlationId);
      localJSONObject.putOpt("valid_times", validTimesJson());
    }
    catch (JSONException localJSONException)
    {
      Logger.debug( "JSON Error making public action json");
      localJSONObject = new JSONObject();
    }
    return localJSONObject;
  }
}
