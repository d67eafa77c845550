/*
 * Parses one valid-time window from the JSON keys s and e into epoch ms. Each key holds an
 * optional UTC timestamp with milliseconds and a literal Z, and an empty or missing value means an
 * open bound.
 */
package com.elnotec.sdk.actions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class ValidTime
{
  Long startTime;
  Long endTime;

  public ValidTime(JSONObject json)
    throws JSONException
  {
    try
    {
      if (!json.optString("s").equals("")) {
        startTime = Long.valueOf(parseTime(json.getString("s")));
      } else {
        startTime = null;
      }if (!json.optString("e").equals("")) {
        endTime = Long.valueOf(parseTime(json.getString("e")));
      } else {
        endTime = null;
      }
    }
    catch (ParseException e)
    {
      // Parse failures surface as JSONException, so callers handle a single error type.
      throw new JSONException("Couldn't parse valid time date");
    }
  }
  private static long parseTime(String time)
    throws ParseException
  {
    // A new formatter is made per call because SimpleDateFormat keeps mutable state.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.parse(time).getTime();
  }
}
