/*
 * Produces a fixed JSON definition with event entry and action none and no other fields; on a JSON
 * error it logs and returns the object as built so far.
 */
package com.elnotec.sdk.actions;

import com.elnotec.system.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnonymousEntryAction
  implements ActionDefinition
{
  @Override
  public final JSONObject toJson()
  {
    JSONObject json = new JSONObject();
    try
    {
      json.putOpt("event", "entry");
      json.putOpt("action", "none");
    }
    catch (JSONException e)
    {
      Logger.debug( "Cannot make anonymous entry action");
    }
    return json;
  }
}
