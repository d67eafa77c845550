/*
 * Keeps the current actions sorted into proximity, entry, exit and verified lists, and routes
 * region and Wi-Fi events to them. updateActions reconciles these lists with a server array by id:
 * it first marks every action stale and then drops those not seen again. Each event is offered to
 * every action through tryFire with a FireActionTask. That task calls fireAction, which posts a
 * webhook where needed, publishes an event, logs the firing and records the fire time. getInstance
 * creates the single instance lazily, and its constructor registers it with regionMonitor and
 * starts that handler.
 */
package com.elnotec.sdk.actions;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.elnotec.sdk.ELNOTECService;
import com.elnotec.sdk.actions.verification.VerifiedAction;
import com.elnotec.sdk.alias.ApiClient;
import com.elnotec.sdk.events.EventDispatcher;
import com.elnotec.sdk.config.Feature;
import com.elnotec.sdk.config.FeatureFlags;
import com.elnotec.sdk.location.LocationFix;
import com.elnotec.sdk.location.LocationManager;
import com.elnotec.sdk.location.RoxLocation;
import com.elnotec.sdk.messages.ROXEventInfo;
import com.elnotec.sdk.regions.RegionEventBinding;
import com.elnotec.sdk.regions.SignalEventType;
import com.elnotec.sdk.regions.wifi.RegionActionHandler;
import com.elnotec.sdk.regions.wifi.RegionListener;
import com.elnotec.sdk.regions.wifi.WifiNetwork;
import com.elnotec.sdk.signals.SignalInfo;
import com.elnotec.system.exceptions.IncorrectROXIMITYJSON;
import com.elnotec.system.logging.Logger;
import com.elnotec.system.util.TimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActionManager
  implements RegionListener
{
  public static ActionManager instance = null;
  private Map actionMap = new HashMap();
  private List proximityActions = new ArrayList();
  private List entryActions = new ArrayList();
  private List exitActions = new ArrayList();
  private List verifiedActions = new ArrayList();
  public RegionActionHandler regionMonitor = new RegionActionHandler();

  /**
   * Local broadcast sent after a successful webhook post. The action and trigger are nested under
   * "com.elnotec.broadcast" in the string extra "broadcast_json".
   */
  static void broadcastWebhookPosted(Action paramAction, ActionRef paramActionRef)
  {
    Intent localIntent = new Intent("com.elnotec.sdk.webhook_posted");
    try
    {
      JSONObject localJSONObject1 = new JSONObject();
      localJSONObject1.put("action", paramAction.toBaseJson());
      localJSONObject1.put("trigger", paramActionRef.toTriggerJson());
      JSONObject localJSONObject2 = new JSONObject();
      localJSONObject2.put("com.elnotec.broadcast", localJSONObject1);
      localIntent.putExtra("broadcast_json", localJSONObject2.toString());
      // LocalBroadcastManager delivers only to receivers within this app's process.
      LocalBroadcastManager.getInstance(ELNOTECService.appContext).sendBroadcast(localIntent);
    }
    catch (JSONException localJSONException)
    {
      Logger.error( "Couldn't create webhookPosted json to be broadcast");
    }
  }

  /**
   * Only webhook actions make a network call, and any setup failure there is logged without
   * stopping the rest. The event, the fired log entry and markFired follow in every case, before
   * the webhook result is known; WebhookCallback logs the outcome later under the same correlation
   * id.
   */
  static void fireAction(ActionManager paramActionManager, Action paramAction, ActionRef paramActionRef)
  {
    if (paramAction.action.equalsIgnoreCase("webhook")) {
      try
      {
        URL localURL = new URL(paramAction.url);
        JSONObject localJSONObject = new JSONObject();
        localJSONObject.putOpt("trigger", paramActionRef.getSignal().toJson());
        localJSONObject.putOpt("action", paramAction.toBaseJson());
        localJSONObject.putOpt("ts", TimeUtil.timestamp());
        RoxLocation localRoxLocation = LocationManager.getInstance().getRoxLocation();
        if (localRoxLocation != null) {
          localJSONObject.putOpt("location", localRoxLocation.toJson());
        }
        ApiClient.getInstance().sendWebhook(localURL, localJSONObject, 3, new WebhookCallback(paramActionManager, paramAction, paramActionRef));
      }
      catch (MalformedURLException localMalformedURLException)
      {
        Logger.exception( "Couldn't post webhook, " + paramAction.url + " is malformed", localMalformedURLException);
      }
      catch (JSONException localJSONException)
      {
        Logger.exception( "Couldn't post webhook, error converting to json", localJSONException);
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        Logger.exception( "Couldn't post webhook, unsupported encoding", localUnsupportedEncodingException);
      }
    }
    EventDispatcher localEventDispatcher = EventDispatcher.getInstance();
    String str1 = paramAction.id;
    String str2 = paramAction.correlationId;
    LocationFix localLocationFix = EventDispatcher.getLastLocation();
    // The event is posted only when the trigger is also an ActionDefinition. The action is looked
    // up again by id, so localAction is null if that id is no longer in any list.
    if ((paramActionRef instanceof ActionDefinition))
    {
      Action localAction = getInstance().actionById(str1);
      EventDispatcher.postEvent(new ROXEventInfo((ActionDefinition)paramActionRef, localAction, localLocationFix));
    }
    localEventDispatcher.getActionLog().logAction("fired", str1, str2, paramActionRef.getSignal());
    paramAction.markFired();
  }

  /**
   * Not public; code outside this package uses the shared instance from getInstance.
   */
  protected ActionManager()
  {
    RegionActionHandler localRegionActionHandler = regionMonitor;
    localRegionActionHandler.listeners.add(this);
    localRegionActionHandler.start();
  }


  /**
   * Creates the instance on the first call; later calls return the same object.
   */
  public static ActionManager getInstance()
  {
    if (instance == null) {
      instance = new ActionManager();
    }
    return instance;
  }
  /**
   * An incoming element whose id matches an existing action updates that action in place and
   * clears its stale flag; otherwise a new action is built according to its event field. Actions
   * still stale after the loop are removed. Each element is handled in its own try, so a malformed
   * element is logged and skipped without affecting the others.
   */
  public final void updateActions(JSONArray paramJSONArray)
  {
    Iterator localIterator = allActions().iterator();
    while (localIterator.hasNext())
    {
      Action localAction = (Action)localIterator.next();
      localAction.stale = true;
    }
    for (int j = 0; j < paramJSONArray.length(); j++) {
      try
      {
        JSONObject localJSONObject2 = paramJSONArray.getJSONObject(j);
        Object localObject2 = findActionById(localJSONObject2.getString("id"));
        if (localObject2 != null)
        {
          ((Action)localObject2).updateFromJson(localJSONObject2);
          ((Action)localObject2).stale = false;
        }
        else
        {
          JSONObject localJSONObject3 = paramJSONArray.getJSONObject(j);
          try
          {
            localObject2 = localJSONObject3.getString("event");
            // far, near and immediate all produce a ProximityAction, and all comparisons ignore
            // case. An unknown event throws IncorrectROXIMITYJSON, which is logged, and the
            // element is skipped.
            if ((((String)localObject2).equalsIgnoreCase("far")) || (((String)localObject2).equalsIgnoreCase("near")) || (((String)localObject2).equalsIgnoreCase("immediate"))) {
              localObject2 = new ProximityAction(localJSONObject3);
            } else if (((String)localObject2).equalsIgnoreCase("entry")) {
              localObject2 = new EntryAction(localJSONObject3);
            } else if (((String)localObject2).equalsIgnoreCase("exit")) {
              localObject2 = new ExitAction(localJSONObject3);
            } else if (((String)localObject2).equalsIgnoreCase("verified")) {
              localObject2 = new VerifiedAction(localJSONObject3);
            } else if (((String)localObject2).equalsIgnoreCase("dwell_inside")) {
              localObject2 = new DwellAction(localJSONObject3);
            } else {
              throw new IncorrectROXIMITYJSON();
            }
            if ((localObject2 instanceof ProximityAction)) {
              proximityActions.add((ProximityAction)localObject2);
            } else if ((localObject2 instanceof EntryAction)) {
              entryActions.add((EntryAction)localObject2);
            } else if ((localObject2 instanceof ExitAction)) {
              exitActions.add((ExitAction)localObject2);
            } else if (((localObject2 instanceof VerifiedAction)) && (!FeatureFlags.getInstance().isEnabled(Feature.PLACE_VERIFICATION_OFF))) {
              verifiedActions.add((VerifiedAction)localObject2);
            }
          }
          catch (JSONException localJSONException1)
          {
            Logger.exception( "Couldn't create action from JSON", localJSONException1);
          }
          catch (IncorrectROXIMITYJSON localIncorrectROXIMITYJSON)
          {
            Logger.debug( "Incorrect ROX JSON for action");
          }
        }
      }
      catch (JSONException localJSONException2)
      {
        Logger.exception( "Couldn't get actions array json", localJSONException2);
      }
    }
    // The loop walks a fresh copy from allActions, so removing from the category lists does not
    // disturb it. New actions start with stale false and are kept.
    Iterator localIterator1 = allActions().iterator();
    while (localIterator1.hasNext())
    {
      Action localAction = (Action)localIterator1.next();
      if (localAction.stale)
      {
        if ((localAction instanceof ProximityAction)) {
          proximityActions.remove(localAction);
        } else if ((localAction instanceof EntryAction)) {
          entryActions.remove(localAction);
        } else if ((localAction instanceof ExitAction)) {
          exitActions.remove(localAction);
        } else if ((localAction instanceof VerifiedAction)) {
          verifiedActions.remove(localAction);
        }
      }
    }
  }
  /**
   * Builds a new list on each call, in the order proximity, entry, exit, verified; actions are
   * offered events and searched by id in that order.
   */
  private List allActions()
  {
    ArrayList localArrayList = new ArrayList();
    localArrayList.addAll(proximityActions);
    localArrayList.addAll(entryActions);
    localArrayList.addAll(exitActions);
    localArrayList.addAll(verifiedActions);
    return localArrayList;
  }

  private Action actionById(String paramString)
  {
    return findActionById(paramString);
  }
  /**
   * Linear search by exact, case-sensitive id; returns the first match or null.
   */
  private Action findActionById(String paramString)
  {
    Iterator localIterator = allActions().iterator();
    while (localIterator.hasNext())
    {
      Action localAction = (Action)localIterator.next();
      if (localAction.id.equals(paramString)) {
        return localAction;
      }
    }
    return null;
  }

  /**
   * Every action sees the event and decides for itself, so one event can fire several actions.
   */
  public final void onRegionSignal(RegionEventBinding paramRegionEventBinding)
  {
    Iterator localIterator = allActions().iterator(); while (localIterator.hasNext())
    {
      Action localAction = (Action)localIterator.next();
      localAction.tryFire(paramRegionEventBinding, new FireActionTask(this, localAction, paramRegionEventBinding));
    }
  }
  /**
   * When WIFI_SCANNING_ACTIONS_ON is enabled, records each network from the scanned and unscanned
   * collections in the map; no action is offered these events. Both keys are expected to be
   * present while the flag is on.
   */
  @Override
  public final void onWifiScan(Map paramMap)
  {
    Object localObject3;
    if (FeatureFlags.getInstance().isEnabled(Feature.WIFI_SCANNING_ACTIONS_ON))
    {
      Object localObject1 = (Collection)paramMap.get("scanned");
      Object localObject2 = (Collection)paramMap.get("unscanned");
      localObject3 = ((Collection)localObject1).iterator();
      while (((Iterator)localObject3).hasNext())
      {
        WifiNetwork localWifiNetwork = (WifiNetwork)((Iterator)localObject3).next();
        EventDispatcher.getInstance().recordWifiScan(localWifiNetwork, "scanned");
      }
      localObject3 = ((Collection)localObject2).iterator();
      while (((Iterator)localObject3).hasNext())
      {
        localObject1 = (WifiNetwork)((Iterator)localObject3).next();
        EventDispatcher.getInstance().recordWifiScan((WifiNetwork)localObject1, "unscanned");
      }
      Logger.debug( "Currently not triggering actions on scanned wifi data");
    }
  }
  /**
   * A connection sends ENTRY for the network, plus an EXIT for the previous network when it
   * differs by reference from the current one, and that previous network is recorded as well. A
   * disconnection sends EXIT. The given network is recorded last in both cases. Nothing happens
   * when WIFI_CONNECTION_ACTIONS_OFF is enabled or the network is null.
   */
  @Override
  public final void onWifiConnection(WifiNetwork paramWifiNetwork)
  {
    if ((!FeatureFlags.getInstance().isEnabled(Feature.WIFI_CONNECTION_ACTIONS_OFF)) && (paramWifiNetwork != null))
    {
      if (paramWifiNetwork.isConnected())
      {
        RegionEventBinding localRegionEventBinding = new RegionEventBinding(paramWifiNetwork, SignalEventType.ENTRY);
        onRegionSignal(localRegionEventBinding);
        if ((RegionActionHandler.previousNetwork != null) && (RegionActionHandler.previousNetwork != RegionActionHandler.currentNetwork))
        {
          localRegionEventBinding = new RegionEventBinding(RegionActionHandler.previousNetwork, SignalEventType.EXIT);
          onRegionSignal(localRegionEventBinding);
          EventDispatcher.getInstance().recordWifiConnection(RegionActionHandler.previousNetwork);
        }
      }
      else
      {
        RegionEventBinding localRegionEventBinding1 = new RegionEventBinding(paramWifiNetwork, SignalEventType.EXIT);
        onRegionSignal(localRegionEventBinding1);
      }
      EventDispatcher.getInstance().recordWifiConnection(paramWifiNetwork);
    }
  }

  /**
   * Checks proximity actions only. Signal ids are stored upper-cased, so the given id must be in
   * upper case to match.
   */
  public final boolean hasActionForSignal(SignalInfo paramSignalInfo)
  {
    Iterator localIterator = proximityActions.iterator();
    while (localIterator.hasNext())
    {
      ProximityAction localProximityAction = (ProximityAction)localIterator.next();
      if (localProximityAction.signalIds.contains(paramSignalInfo.signalId)) {
        return true;
      }
    }
    return false;
  }
}
