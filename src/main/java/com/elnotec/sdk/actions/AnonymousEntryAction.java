package com.elnotec.sdk.actions;

import com.elnotec.system.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fixed entry description with action "none". It carries no id, message or timing.
 */
public final class AnonymousEntryAction
  implements ActionDefinition
{
  @Override
  public final JSONObject toJson()
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.putOpt("event", "entry");
      localJSONObject.putOpt("action", "none");
    }
    catch (JSONException localJSONException)
    {
      Logger.debug( "Cannot make anonymous entry action");
    }
    return localJSONObject;
  }
}
