/*
 * Receives the result of a set-alias request and reports it to the caller's status callback. The
 * requested alias is stored in the manager only on success, before the success message is built;
 * on failure the manager keeps its previous alias.
 */
package com.elnotec.sdk.alias;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.elnotec.system.classes.ELNOTECStatusCallback;
import com.elnotec.system.logging.Logger;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public final class SetAliasHandler extends JsonHttpResponseHandler
{
  final RegistrationManager manager;
  final String alias;
  final ELNOTECStatusCallback callback;

  public SetAliasHandler(RegistrationManager manager, String alias, ELNOTECStatusCallback callback)
  {
    this.manager = manager;
    this.alias = alias;
    this.callback = callback;
  }

  @Override
  public final void onSuccess(int statusCode, Header[] headers, JSONObject response)
  {
    Logger.debug( "Set alias success!");
    Logger.debug( "Set alias response: " + response.toString());
    manager.alias = alias;
    callback.onSuccess("Alias successfully set to: " + manager.alias);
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
    // The message shows the requested alias next to the unchanged one the manager still holds; for
    // example, requesting b while the manager holds a reports both b and a.
    callback.onFailure("Failed to set alias: " + alias + ". Current alias is: " + manager.alias);
  }
}
