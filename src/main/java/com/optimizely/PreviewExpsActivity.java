/*
 * Lets the user pick which variation to preview for each experiment. Experiments come from the
 * experiment manager, and current picks from the editor module's preview settings, keyed by
 * experiment id. Tapping a row opens PreviewVarsActivity with request 100, and its result updates
 * previewSettings and redraws the list. Done pushes the picks to the preview manager and
 * refreshes, Reset clears them both locally and in the preview manager, and the menu opens the log
 * or exits preview.
 */
package com.optimizely;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.data.PrefsEditor;
import com.optimizely.data.PrefsManager;
import com.app.resources.ViewIds;
import com.app.resources.LayoutIds;
import com.app.resources.MenuIds;
import com.app.resources.ResourceIds;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the "choose preview experiments" activity.
 */
public class PreviewExpsActivity extends OptlyActivity {
    ListView expList;
    ExperimentListAdapter expAdapter;
    Button resetButton;
    Button doneButton;
    Optimizely optimizely = Optimizely.getInstance();
    PrefsEditor previewHelper;
    OptimizelyEditorModule editorModule;
    /**
     * Starts empty so the adapter still gets a map when the SDK isn't started.
     */
    Map<String, OptimizelyExperiment> experiments = new HashMap<String, OptimizelyExperiment>();
    /**
     * Maps experiment id to previewed variation id; it is assigned from the editor module when one
     * exists, and the result and reset handlers change it in place.
     */
    Map<String, String> previewSettings = new HashMap<String, String>();

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_preview);

        ActionBar actionBar = getActionBar();

        // getActionBar can return null, for example under a theme without an action bar, so the
        // title is only set when one exists.
        if (actionBar != null) {
            actionBar.setTitle(ResourceIds.act_exp_title);
        }

        // Get a list of all experiments
        if (optimizely.isStarted()) {
            experiments = optimizely.getExperimentManager().getExperiments();
            previewHelper = PrefsManager.getEditor(this);
            editorModule = (OptimizelyEditorModule)optimizely.getEditorModule();

            if (editorModule != null) {
                previewSettings = editorModule.getPreviewSettings();
            }
        }
        else {
            // finish() only schedules the close; onCreate keeps running, so the views below are
            // still set up with the empty maps.
            finish();
        }

        expList = (ListView)findViewById(ViewIds.expList);
        resetButton = (Button)findViewById(ViewIds.reset);
        doneButton = (Button)findViewById(ViewIds.done);

        expAdapter = new ExperimentListAdapter(this, experiments);

        if (expList != null) {
            expList.setAdapter(expAdapter);
        }

        expList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent i = new Intent(PreviewExpsActivity.this, PreviewVarsActivity.class);
                // The row id serves as the experiment id, and its current pick, or null when there
                // is none, is passed along so the next screen can pre-check it.
                i.putExtra("com.optimizely.EXTRA_EXP_ID", Long.toString(id));
                i.putExtra("com.optimizely.EXTRA_VAR_ID",
                           previewSettings.get(Long.toString(id)));
                // Request code 100 is the value onActivityResult checks before it accepts the
                // result.
                startActivityForResult(i, 100);
            }
        });

        if (resetButton != null) {
            resetButton.setOnClickListener(resetClickListener);
        }

        if (doneButton != null) {
            doneButton.setOnClickListener(doneClickListener);
        }
    }

    /**
     * Returns null when the experiment has no previewed variation.
     */
    String getPreviewedVariation(String expId) {
        return previewSettings.get(expId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as the cancel code from a back press, leaves previewSettings
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            // You are here because you came back from trying to set the preview status.
            if (requestCode == 100) {
                // Because keys are experiment ids, a second pick for the same experiment
                // overwrites the first.
                previewSettings.put(data.getStringExtra("com.optimizely.EXTRA_EXP_ID"),
                                    data.getStringExtra("com.optimizely.EXTRA_VAR_ID"));

                if (expAdapter != null) {
                    expAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    View.OnClickListener doneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each mapping is copied into a JSON object; a pair that put rejects is logged and
            // skipped.
            JSONObject previews = new JSONObject();

            for (Map.Entry<String, String> previewMapping : previewSettings.entrySet()) {
                try {
                    previews.put(previewMapping.getKey(), previewMapping.getValue());
                }
                catch (JSONException e) {
                    optimizely.logVerbose(PreviewExpsActivity.class.getSimpleName(),
                                          "Unable to preview exp: %s var: %s",
                                          previewMapping.getKey(),
                                          previewMapping.getValue());
                }
            }

            // Settings reach the preview manager only when at least one mapping was copied, so an
            // empty selection is not pushed.
            if (editorModule != null && previews.length() > 0) {
                editorModule.getPreviewManager().setPreviewSettings(previewSettings);
            }

            // previewHelper is set only when the SDK had started, so the refresh needs both a
            // started SDK and an editor module.
            if (previewHelper != null && editorModule != null) {
                editorModule.getPreviewManager().refresh();
            }
        }
    };

    View.OnClickListener resetClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clearing locally first lets the list redraw without picks before the preview manager
            // is cleared and refreshed.
            previewSettings.clear();

            if (expAdapter != null) {
                expAdapter.notifyDataSetChanged();

                if (previewHelper != null && editorModule != null) {
                    editorModule.getPreviewManager().clearPreviewSettings();
                    editorModule.getPreviewManager().refresh();
                }
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuIds.menu_preview_exps, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The log item opens PreviewLogActivity; the quit item exits preview through the preview
        // manager and does nothing when there is no editor module.
        if (item.getItemId() == ViewIds.activity_log) {
            Intent i = new Intent(PreviewExpsActivity.this, PreviewLogActivity.class);
            startActivity(i);
        }
        else if (item.getItemId() == ViewIds.quit && editorModule != null) {
            editorModule.getPreviewManager().exitPreview();
        }

        return super.onOptionsItemSelected(item);
    }
}
