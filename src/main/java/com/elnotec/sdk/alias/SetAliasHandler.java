package com.elnotec.sdk.alias;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.elnotec.system.classes.ELNOTECStatusCallback;
import com.elnotec.system.logging.Logger;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Handles the set-alias response. The manager's alias changes only on success, so after a failure
 * it still holds the earlier value.
 */
public final class SetAliasHandler extends JsonHttpResponseHandler
{
  final RegistrationManager manager;
  final String alias;
  final ELNOTECStatusCallback callback;

  public SetAliasHandler(RegistrationManager paramRegistrationManager, String paramString, ELNOTECStatusCallback paramELNOTECStatusCallback)
  {
    manager = paramRegistrationManager;
    alias = paramString;
    callback = paramELNOTECStatusCallback;
  }

  @Override
  public final void onSuccess(int paramInt, Header[] paramArrayOfHeader, JSONObject paramJSONObject)
  {
    Logger.debug( "Set alias success!");
    Logger.debug( "Set alias response: " + paramJSONObject.toString());
    // Assigned before the callback so the success message reports the new alias.
    manager.alias = alias;
    callback.onSuccess("Alias successfully set to: " + manager.alias);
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
    // manager.alias is still the previous value here, because only onSuccess assigns it.
    callback.onFailure("Failed to set alias: " + alias + ". Current alias is: " + manager.alias);
  }
}
