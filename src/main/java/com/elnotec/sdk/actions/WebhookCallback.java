/*
 * Handles the reply to an action's webhook post. Success logs a posted entry under the action's
 * current correlation id and sends the webhook-posted local broadcast. Failure logs the status,
 * body and error text, plus a failed entry. The fired entry is written earlier by fireAction, not
 * here.
 */
package com.elnotec.sdk.actions;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.elnotec.sdk.events.EventDispatcher;
import com.elnotec.system.logging.Logger;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

final class WebhookCallback extends JsonHttpResponseHandler
{
  final ActionManager manager;
  final Action action;
  final ActionRef trigger;

  WebhookCallback(ActionManager manager, Action action, ActionRef trigger)
  {
    this.manager = manager;
    this.action = action;
    this.trigger = trigger;
  }

  @Override
  public final void onSuccess(int statusCode, Header[] headers, JSONObject response)
  {
    Logger.debug( "Webhook posted success!");
    Logger.debug( "Webhook response: " + response.toString());
    EventDispatcher.getInstance().getActionLog().logAction("posted", action.id, action.correlationId, trigger.getSignal());
    ActionManager.broadcastWebhookPosted(action, trigger);
  }

  @Override
  public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
  {
    // The body and throwable text are each added only when present, so a failure without a body
    // logs just the status code.
    String responseText = "";
    if (errorResponse != null)
    {
      responseText = ": " + errorResponse.toString();
    }
    String throwableText = "";
    if (throwable != null)
    {
      throwableText = ": " + throwable.getLocalizedMessage();
    }
    Logger.error( "Webhook post failure " + statusCode + responseText);
    Logger.debug( "Webhook post failure throwable:" + throwableText);
    EventDispatcher.getInstance().getActionLog().logAction("failed", action.id, action.correlationId, trigger.getSignal());
  }
}
