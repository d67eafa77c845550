/*
 * Shows experiments in a list sorted by description, each row giving the description and the label
 * of the variation now previewed for that experiment. The constructor builds a sorted map from
 * description to experiment key, and every position lookup walks that map's values in order, then
 * reads the experiment from the original map. Row text comes from the owning preview activity,
 * which supplies both the previewed variation id and the string resources.
 */
package com.optimizely;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyVariation;

import com.app.resources.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * Adapter for adding {@link com.optimizely.JSON.OptimizelyExperiment} to an {@link android.widget.AdapterView}
 */
class ExperimentListAdapter extends BaseAdapter {

    private PreviewExpsActivity activity;
    private Map<String, OptimizelyExperiment> experiments;
    /**
     * A TreeMap keeps rows in description order; two experiments with the same description keep
     * only the later key.
     */
    Map<String, String> idByDescription = new TreeMap<>();

    ExperimentListAdapter(PreviewExpsActivity activity, Map<String, OptimizelyExperiment> experiments) {
        super();
        this.activity = activity;
        this.experiments = experiments;
        for (Map.Entry<String, OptimizelyExperiment> experiment :
                experiments.entrySet()) {
            idByDescription.put(experiment.getValue().getDescription(), experiment.getKey());
        }
    }

    @Override
    public int getCount() {
        // Counts the description map, not the experiment map, so experiments dropped as duplicate
        // descriptions never appear as rows.
        return idByDescription.size();
    }

    @Override
    public Object getItem(int i) {
        return getExperiment(i);
    }

    public OptimizelyExperiment getExperiment(int position) {
        // Copies the ids into an array on each call, so each lookup costs time in proportion to
        // the number of experiments.
        String[] idList = idByDescription.values().toArray(new String[idByDescription.size()]);
        String key = idList[position];
        return this.experiments.get(key);
    }

    @Override
    public long getItemId(int i) {
        String[] idList = idByDescription.values().toArray(new String[idByDescription.size()]);
        // Uses the experiment key itself as the row id, read as a decimal long.
        return Long.parseLong(idList[i]);
    }

    @Override
    public View getView(int in, View reusableView, ViewGroup root) {
        if (reusableView == null) {
            reusableView = LayoutInflater.from(this.activity)
                    .inflate(android.R.layout.simple_list_item_2, root, false);
        }
        OptimizelyExperiment exp = getExperiment(in);
        TextView titleView = (TextView) reusableView.findViewById(android.R.id.text1);
        titleView.setText(exp.getDescription());
        TextView detailView = (TextView) reusableView.findViewById(android.R.id.text2);

        String result;
        // A null id from the activity means nothing is previewed for this experiment.
        String activeId = this.activity.getPreviewedVariation(exp.getExperimentId());
        result = this.activity.getString(R.string.original_var_label);
        // If an id is set but no variation matches it, the row keeps the original-variation label;
        // with no id, the first variation's description is used, or that label when the list is
        // empty.
        if (activeId != null) {
            for (int i = 0; i < exp.getVariations().size(); ++i) {
                OptimizelyVariation var = exp.getVariations().get(i);
                if (activeId.equals(var.getVariationId())) {
                    result = var.getDescription();
                    break;
                }
            }
        } else if (exp.getVariations().size() > 0) {
            // Get the original variation
            result = exp.getVariations().get(0).getDescription();
        }
        detailView.setText(result);

        return reusableView;
    }
}
