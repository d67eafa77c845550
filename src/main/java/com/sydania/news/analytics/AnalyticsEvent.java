/*
 * Holds an event name and a map of string fields. The hierarchy constructors fill the five levels
 * from kingdom to genus and add a value starting at "1". The shorter constructors pass null for
 * the deeper levels to the six-argument one, which records in valid whether the given levels form
 * an unbroken run from kingdom down. Analytics.dispatch reads that flag to send or drop the event.
 * The map-taking constructor marks every event valid without checking.
 */
package com.sydania.news.analytics;

import java.util.HashMap;

public final class AnalyticsEvent {
    private final String name;
    private boolean valid;
    private HashMap<String, String> params;

    public AnalyticsEvent(String name, String kingdom) {
        this(name, kingdom, null, null, null, null);
    }
    public AnalyticsEvent(String name, String kingdom, String phylum) {
        this(name, kingdom, phylum, null, null, null);
    }
    public AnalyticsEvent(String name, String kingdom, String phylum, String series) {
        this(name, kingdom, phylum, series, null, null);
    }
    public AnalyticsEvent(String name, String kingdom, String phylum, String series, String family) {
        this(name, kingdom, phylum, series, family, null);
    }
    /**
     * For example, ("x", "a", null, "c") sets series without phylum, so the event is invalid,
     * while ("x", "a", "b") is valid. All six keys are put even when their values are null.
     */
    public AnalyticsEvent(String name, String kingdom, String phylum, String series, String family, String genus) {
        this.name = name;
        valid = true;
        // Every level above the deepest one given must be present as well
        if(genus != null) {
            valid = family != null && series != null && phylum != null && kingdom != null;
        } else if(family != null) {
            valid = series != null && phylum != null && kingdom != null;
        } else if(series != null) {
            valid = phylum != null && kingdom != null;
        } else if(phylum != null) {
            valid = kingdom != null;
        }

        params = new HashMap(6);
        params.put("kingdom",kingdom);
        params.put("phylum",phylum);
        params.put("series",series);
        params.put("family",family);
        params.put("genus",genus);
        params.put("value","1");
    }

    /**
     * The map is stored as given, so dispatch and setValue change the caller's map.
     */
    public AnalyticsEvent(String name, HashMap<String, String> params) {
        this.valid = true;
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }
    public boolean isValid() {
        return valid;
    }
    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * Replaces the default "1". On a map-built event, this adds a "value" key.
     */
    public void setValue(int value) {
        params.put("value", String.valueOf(value));
    }
}
