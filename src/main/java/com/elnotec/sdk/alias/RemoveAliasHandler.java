/*
 * Receives the result of a remove-alias request and reports it to the caller's status callback. On
 * success the manager reloads its application id, and the message shows the alias the manager
 * holds after that reload. On failure manager.alias is left as it was and reported as the current
 * alias.
 */
package com.elnotec.sdk.alias;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.elnotec.system.classes.ELNOTECStatusCallback;
import com.elnotec.system.logging.Logger;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public final class RemoveAliasHandler extends JsonHttpResponseHandler
{
  final RegistrationManager manager;
  final ELNOTECStatusCallback callback;

  public RemoveAliasHandler(RegistrationManager manager, ELNOTECStatusCallback callback)
  {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public final void onSuccess(int statusCode, Header[] headers, JSONObject response)
  {
    Logger.debug( "Remove alias success!");
    Logger.debug( "Remove alias response: " + response.toString());
    // The reload must come before the message is built, so the reported alias reflects it.
    manager.loadApplicationId();
    callback.onSuccess("Alias set to: " + manager.alias);
  }

  @Override
  public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
  {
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
    Logger.error( "Set alias failure " + statusCode + responseText);
    Logger.warn( "Set alias failure throwable: " + throwableText);
    callback.onFailure("Failed to remove alias. Current alias is: " + manager.alias);
  }
}
