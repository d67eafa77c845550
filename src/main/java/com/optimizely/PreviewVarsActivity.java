/*
 * Lists the variations of one experiment and returns the user's pick to the caller. The experiment
 * id and the currently previewed variation id arrive as intent extras. The matching experiment's
 * variations fill the list and the previewed one is pre-checked. A tap finishes with RESULT_OK and
 * both ids.
 */
package com.optimizely;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyVariation;
import com.app.resources.ViewIds;
import com.app.resources.LayoutIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreviewVarsActivity extends OptlyActivity {
    ListView varList;
    ListAdapter varAdapter;
    List<OptimizelyVariation> variations;
    Optimizely optimizely = Optimizely.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_preview_vars);

        varList = (ListView)findViewById(ViewIds.list);

        final String expId = getIntent().getStringExtra("com.optimizely.EXTRA_EXP_ID");
        String varId = getIntent().getStringExtra("com.optimizely.EXTRA_VAR_ID");

        Map<String, OptimizelyExperiment> experiments = optimizely.getExperimentManager().getExperiments();

        variations = new ArrayList<OptimizelyVariation>();
        // Scans the experiment map for a key equal to expId; when none matches, the list stays
        // empty and the title is unchanged.
        for (Map.Entry<String, OptimizelyExperiment> exp : experiments.entrySet()) {
            if (expId.equals(exp.getKey())) {
                variations.addAll(exp.getValue().getVariations());
                setTitle(exp.getValue().getDescription());
                break;
            }
        }

        if (varList != null) {
            varAdapter = new VariationAdapter(this, variations);
            varList.setAdapter(varAdapter);

            // With a previewed variation, the first row whose variation id equals it is checked,
            // and if none matches nothing is checked; without one, row 0 is checked.
            if (varId != null) {
                for (int i = 0; i < variations.size(); i++) {
                    if (varId.equals(variations.get(i).getVariationId())) {
                        varList.setItemChecked(i, true);
                        break;
                    }
                }
            }
            else {
                varList.setItemChecked(0, true);
            }

            varList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent result = new Intent();
                    result.putExtra("com.optimizely.EXTRA_EXP_ID", expId);
                    // The variation id sent back is the clicked row's adapter id as a decimal
                    // string, which PreviewExpsActivity stores under expId.
                    result.putExtra("com.optimizely.EXTRA_VAR_ID", Long.toString(id));
                    setResult(Activity.RESULT_OK, result);
                    finish();
                }
            });
        }
    }

}
