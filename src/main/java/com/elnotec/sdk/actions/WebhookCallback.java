package com.elnotec.sdk.actions;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.elnotec.sdk.events.EventDispatcher;
import com.elnotec.system.logging.Logger;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Logs the webhook post outcome. Success logs "posted" and sends the webhook_posted broadcast, and
 * failure logs "failed".
 */
final class WebhookCallback extends JsonHttpResponseHandler
{
  final ActionManager manager;
  final Action action;
  final ActionRef trigger;

  WebhookCallback(ActionManager paramActionManager, Action paramAction, ActionRef paramActionRef)
  {
    manager = paramActionManager;
    action = paramAction;
    trigger = paramActionRef;
  }

  @Override
  public final void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
  {
    Logger.debug( "Webhook posted success!");
    Logger.debug( "Webhook response: " + paramJSONObject.toString());
    EventDispatcher localEventDispatcher = EventDispatcher.getInstance();
    String str1 = action.id;
    // correlationId is read when the response arrives. A later match of the same action may
    // already have replaced it.
    String str2 = action.correlationId;
    localEventDispatcher.getActionLog().logAction("posted", str1, str2, trigger.getSignal());
    ActionManager.broadcastWebhookPosted(action, trigger);
  }

  @Override
  public final void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject)
  {
    // The response body and throwable may each be null. Each then adds an empty string to the log.
    String str1 = "";
    if (paramJSONObject != null)
    {
      str1 = ": " + paramJSONObject.toString();
    }
    String str2 = "";
    if (paramThrowable != null)
    {
      str2 = ": " + paramThrowable.getLocalizedMessage();
    }
    Logger.error( "Webhook post failure " + paramInt + str1);
    Logger.debug( "Webhook post failure throwable:" + str2);
    EventDispatcher localEventDispatcher = EventDispatcher.getInstance();
    String str3 = action.id;
    String str4 = action.correlationId;
    localEventDispatcher.getActionLog().logAction("failed", str3, str4, trigger.getSignal());
  }
}
