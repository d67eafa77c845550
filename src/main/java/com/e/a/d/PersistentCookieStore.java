/*
 * Keeps HTTP cookies in memory, grouped by URI, and mirrors each one into a private
 * SharedPreferences file named cookieStore so they survive restarts. The constructor reloads every
 * stored entry. add files a cookie under a URI built from the cookie's own domain and path.
 * Lookups match stored URIs by host suffix and by path prefix, and drop expired cookies from both
 * memory and preferences as they find them. Each preference key is the URI string, a pipe and the
 * cookie name, so a later cookie with the same URI and name overwrites the earlier entry.
 */
package com.e.a.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PersistentCookieStore implements CookieStore {

    private static final String LOG_TAG = PersistentCookieStore.class.getSimpleName();

    /**
     * Maps each normalized URI to its cookies. After construction it is only touched from the
     * synchronized public methods.
     */
    private Map<URI, Set<HttpCookie>> cookies;
    private SharedPreferences prefs;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("cookieStore", Context.MODE_PRIVATE);
        loadCookies();
    }

    private void loadCookies() {
        cookies = new HashMap<>();

        Map<String, ?> entries = prefs.getAll();
        Set<? extends Map.Entry<String, ?>> set = entries.entrySet();
        URI uri;
        String cookieKey;
        HttpCookie cookie;

        for (Map.Entry<String, ?> entry : set) {

            String[] parts = entry.getKey().split("\\|", 2);

            try {
                // A URI that can't be parsed skips only that entry and logs a warning, so the rest
                // of the load goes on.
                uri = new URI(parts[0]);
            } catch (URISyntaxException e) {
                Log.w(LOG_TAG, e);
                continue;
            }

            cookieKey = (String) entry.getValue();

            cookie = new CookieSerializer().deserialize(cookieKey);

            Set<HttpCookie> uriCookies = cookies.get(uri);
            if (uriCookies == null) {
                uriCookies = new HashSet<>();
                cookies.put(uri, uriCookies);
            }
            uriCookies.add(cookie);
        }

    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {

        uri = normalizeUri(uri, cookie);
        Set<HttpCookie> uriCookies = cookies.get(uri);

        if (uriCookies == null) {
            uriCookies = new HashSet<>();
            cookies.put(uri, uriCookies);
        }
        else {
            // HttpCookie.equals compares name, domain and path, so removing first lets the new
            // cookie's value and attributes replace an equal one already in the set.
            uriCookies.remove(cookie);
        }
        uriCookies.add(cookie);

        addToStorage(uri, cookie);
    }

    private static URI normalizeUri(URI uri, HttpCookie cookie) {
        if (cookie.getDomain() != null) {

            String domain = cookie.getDomain();
            // The leading dot is dropped so that domainMatches accepts both the bare domain and
            // its subdomains.
            if (domain.charAt(0) == '.') {
                domain = domain.substring(1);
            }

            try {
                uri = new URI(uri.getScheme() == null ? "http" : uri.getScheme(),
                        domain,
                        cookie.getPath() == null ? "/" : cookie.getPath(),
                        null);
            } catch (URISyntaxException e) {
                // On a syntax error the request URI is kept as it was.
                Log.w(LOG_TAG, e);
            }
        }
        return uri;
    }

    private void addToStorage(URI uri, HttpCookie cookie) {
        SharedPreferences.Editor prefsWriter = prefs.edit();
        String serializedCookie = new CookieSerializer().serialize(cookie);
        // This key must be the same one that deleteCookie and removeCookies build, or later
        // removals miss the entry.
        prefsWriter.putString(uri.toString() + "|" + cookie.getName(), serializedCookie);
        prefsWriter.apply();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        return getMatchingCookies(uri);
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        Set<HttpCookie> rt = new HashSet<>();

        // Each stored URI goes through getMatchingCookies, which also purges expired cookies; the
        // set removes cookies that several URIs return.
        for (URI uri : cookies.keySet()) {
            rt.addAll(getMatchingCookies(uri));
        }

        return new ArrayList<>(rt);
    }

    /**
     * A stored URI contributes its cookies when its host domain-matches and its path path-matches
     * the requested URI. Expired cookies are removed from the stored set, and from preferences
     * under the stored URI, before the rest are copied.
     */
    private List<HttpCookie> getMatchingCookies(URI uri) {
        Set<HttpCookie> matchingCookies = new HashSet<>();

        for (URI storedUri : this.cookies.keySet()) {
            if (domainMatches(storedUri.getHost(), uri.getHost()) && pathMatches(storedUri.getPath(), uri.getPath())) {
                Set<HttpCookie> storedCookies = this.cookies.get(storedUri);
                for (Iterator<HttpCookie> it = storedCookies.iterator(); it.hasNext(); ) {
                    HttpCookie storedCookie = it.next();
                    if (storedCookie.hasExpired()) {
                        it.remove();
                        deleteCookie(storedUri, storedCookie);
                    }
                }
                matchingCookies.addAll(storedCookies);
            }
        }

        // A second pass drops any cookie found expired at this point and deletes preference keys
        // built from the requested URI, not the stored one.
        if (matchingCookies != null) {
            List<HttpCookie> expiredCookies = new ArrayList<>();
            for (Iterator<HttpCookie> iter = matchingCookies.iterator(); iter.hasNext(); ) {
                HttpCookie cookie = iter.next();

                if (cookie.hasExpired()) {
                    expiredCookies.add(cookie);
                    iter.remove();
                }
            }

            if (!expiredCookies.isEmpty()) {
                removeCookies(uri, expiredCookies);
            }
        }

        return new ArrayList<>(matchingCookies);
    }

    private boolean domainMatches(String domain, String host) {

        return (host.equals(domain) || (host.endsWith("." + domain)));
    }

    private boolean pathMatches(String path, String pathToMatch) {
        // The paths are equal, or the stored path is a prefix ending in /, or the character right
        // after the prefix is /. For example, /app matches /app/x but not /apple, and / matches
        // every path starting with /.
        return pathToMatch.equals(path) ||
                (pathToMatch.startsWith(path) && path.charAt(path.length() - 1) == '/') ||
                (pathToMatch.startsWith(path) && pathToMatch.substring(path.length()).charAt(0) == '/');
    }

    private void removeCookies(URI uri, List<HttpCookie> cookies) {
        SharedPreferences.Editor prefsWriter = prefs.edit();
        for (HttpCookie cookie : cookies) {
            prefsWriter.remove(uri.toString() + "|" + cookie.getName());
        }
        prefsWriter.apply();
    }


    @Override
    public synchronized List<URI> getURIs() {
        // Returns a copy, so callers can't change the map's keys through it.
        return new ArrayList<>(cookies.keySet());
    }

    @Override
    public synchronized boolean remove(URI uri, HttpCookie cookie) {
        // The URI is used as given, without normalizeUri, so it must equal the key that add stored
        // the cookie under.
        Set<HttpCookie> uriCookies = cookies.get(uri);
        boolean rt = uriCookies != null ? uriCookies.remove(cookie) : false;
        if (rt) {
            deleteCookie(uri, cookie);
        }
        return rt;
    }

    private void deleteCookie(URI uri, HttpCookie cookie) {
        SharedPreferences.Editor prefsWriter = prefs.edit();
        prefsWriter.remove(uri.toString() + "|" + cookie.getName());
        prefsWriter.apply();
    }

    @Override
    public synchronized boolean removeAll() {
        // Empties both memory and the whole preferences file, and always reports true.
        cookies.clear();
        clearStorage();
        return true;
    }

    private void clearStorage() {
        prefs.edit().clear().apply();
    }

}
