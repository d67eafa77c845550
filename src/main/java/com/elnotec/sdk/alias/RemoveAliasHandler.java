package com.elnotec.sdk.alias;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.elnotec.system.classes.ELNOTECStatusCallback;
import com.elnotec.system.logging.Logger;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Handles the remove-alias response. Success and failure both report the manager's alias to the
 * callback.
 */
public final class RemoveAliasHandler extends JsonHttpResponseHandler
{
  final RegistrationManager manager;
  final ELNOTECStatusCallback callback;

  public RemoveAliasHandler(RegistrationManager paramRegistrationManager, ELNOTECStatusCallback paramELNOTECStatusCallback)
  {
    manager = paramRegistrationManager;
    callback = paramELNOTECStatusCallback;
  }

  @Override
  public final void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
  {
    Logger.debug( "Remove alias success!");
    Logger.debug( "Remove alias response: " + paramJSONObject.toString());
    // Called before the callback, so the success message shows manager.alias as it stands after
    // loadApplicationId.
    manager.loadApplicationId();
    callback.onSuccess("Alias set to: " + manager.alias);
  }

  @Override
  public final void onFailure(int paramInt, Header[] paramArrayOfHeader, Throwable paramThrowable, JSONObject paramJSONObject)
  {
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
    Logger.error( "Set alias failure " + paramInt + str1);
    Logger.warn( "Set alias failure throwable: " + str2);
    // Nothing is changed on failure, so this reports the alias the manager already held.
    callback.onFailure("Failed to remove alias. Current alias is: " + manager.alias);
  }
}
