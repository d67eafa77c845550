/*
 * Produces a fixed JSON definition with event exit and action none and no other fields; on a JSON
 * error it logs and returns the object as built so far.
 */
package com.elnotec.sdk.actions;

import com.elnotec.system.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnonymousExitAction
  implements ActionDefinition
{
  @Override
  public final JSONObject toJson()
  {
    JSONObject json = new JSONObject();
    try
    {
      json.putOpt("event", "exit");
      json.putOpt("action", "none");
    }
    catch (JSONException e)
    {
      Logger.debug( "Cannot make anonymous exit action");
    }
    return json;
  }
}
