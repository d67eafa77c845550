/*
 * Stores an HttpCookie as a JSON string for preferences and rebuilds it later. Both directions use
 * the same seven keys, and each returns null instead of throwing when org.json fails, so callers
 * must treat null as an unusable cookie.
 */
package com.e.a.d;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpCookie;

/**
 * Turns a cookie into a preferences string and back.
 */
public class CookieSerializer {

    public String serialize(HttpCookie cookie) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", cookie.getName());
            json.put("value", cookie.getValue());
            json.put("domain", cookie.getDomain());
            json.put("path", cookie.getPath());
            json.put("maxAge", cookie.getMaxAge());
            json.put("secure", cookie.getSecure());
            json.put("version", cookie.getVersion());
        } catch (JSONException e) {
            // org.json's put throws only for non-finite numbers, so this branch is not reached for
            // a cookie's plain fields.
            return null;
        }
        return json.toString();
    }

    public HttpCookie deserialize(String serialized) {
        try {
            JSONObject json = new JSONObject(serialized);
            // "name" is required and its absence lands in the catch, giving null. A missing
            // "value" becomes "", and a missing maxAge becomes -1, as in a session cookie.
            HttpCookie cookie = new HttpCookie(json.getString("name"), json.optString("value"));
            cookie.setDomain(json.optString("domain", null));
            cookie.setPath(json.optString("path", null));
            cookie.setMaxAge(json.optLong("maxAge", -1));
            cookie.setSecure(json.optBoolean("secure"));
            cookie.setVersion(json.optInt("version", 1));
            return cookie;
        } catch (JSONException e) {
            return null;
        }
    }
}
