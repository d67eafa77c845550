/*
 * Reads a list of viewed recommendations, stored through SerializationUtil as a string in the
 * default shared preferences, and writes each title to the log.
 */
package com.fentario.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.e.a.widget.WidgetRecommendation;
import com.fentario.sdk.model.Recommendation;

import java.util.ArrayList;

public class ViewedTracker {

    private final String viewedListKey = "VIEWED_RECOMMENDATIONS_LIST_KEY";
    private ArrayList<WidgetRecommendation> viewed = new ArrayList<WidgetRecommendation>();

    public void logViewedRecommendations(Context context) {

        // Replaces the in-memory list with the stored one; the clear below empties only that list
        // and leaves the stored preference as it is.
        viewed = loadViewedRecommendations(context);
        int i = 0;
        for (Recommendation recommendation : viewed) {
            ++i;
            // Numbering starts at 1, so three stored items are logged as rec 1 to rec 3.
            Log.e("OB", "rec " + i + " = " + recommendation.getTitle());
        }

        viewed.clear();

    }

    private ArrayList<WidgetRecommendation> loadViewedRecommendations(Context context) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        String recommendationDataPref = preferences.getString(viewedListKey, null);
        ArrayList<WidgetRecommendation> recommendations = new ArrayList<WidgetRecommendation>();
        // When no value is stored, or when deserializing throws, the result is a new empty list.
        if (recommendationDataPref != null) {
            try {
                recommendations = (ArrayList<WidgetRecommendation>)SerializationUtil.deserialize(
                        preferences.getString(
                                viewedListKey,
                                SerializationUtil.serialize(
                                        new ArrayList<Recommendation>()))
                );
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return recommendations;
    }

}
