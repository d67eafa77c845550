/*
 * Builds the debug preferences and shows the dialogs they lead to. Each create method returns a
 * new Preference whose click listener calls one of the package-private show or fetch methods here
 * with the same Context, which must be able to host an AlertDialog. The crash preference leads to
 * a dialog whose confirm button throws, the Optimizely preference lists the active experiments,
 * the partner ID preference shows the id from ManifestManager, and the user ID preference starts a
 * background fetch whose result appears in a dialog.
 */
package com.sydania.news.support;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.app.resources.ResourceIds;
import com.optimizely.Optimizely;
import com.optimizely.integration.ExperimentInfo;

import java.util.Map;

public class DebugSettings {

    public static Preference createCrashPreference(Context context) {
        Preference crashPreference = new Preference(context);
        crashPreference.setTitle(ResourceIds.debug_crash);
        crashPreference.setOnPreferenceClickListener(new CrashClickListener(context));
        return crashPreference;
    }

    public static Preference createOptimizelyPreference(Context context) {
        final Preference optimizelyPref = new Preference(context);
        optimizelyPref.setTitle(ResourceIds.debug_optimizely_data);
        optimizelyPref.setOnPreferenceClickListener(new OptimizelyClickListener(context));
        return optimizelyPref;
    }

    static void showOptimizelyDialog(Context context) {
        // Only experiments with a non-null variation name are listed, each as its name on one line
        // and its variation, indented by three tabs, on the next; if none qualify, the dialog
        // message is empty.
        Map<String, ExperimentInfo> experiments = Optimizely.getAllExperiments();
        StringBuilder expStr = new StringBuilder();
        for (Map.Entry<String, ExperimentInfo> entry : experiments.entrySet()) {
            ExperimentInfo value = entry.getValue();
            String variationName = value.variationName;
            String experimentName = value.experimentName;
            if (variationName != null) {
                expStr.append(experimentName + "\n");
                expStr.append("\t\t\t" + variationName + "\n");
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(ResourceIds.debug_optimizely_data)
                .setMessage(expStr)
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    static void showCrashDialog(Context context) {
        final EditText editText = new EditText(context);
        // When the crash button is pressed, CrashConfirmListener turns the text typed here into
        // the exception message.
        editText.setHint(ResourceIds.crash_message);

        DialogInterface.OnClickListener listener = new CrashConfirmListener(editText);

        new AlertDialog.Builder(context)
                .setTitle(ResourceIds.manual_crash)
                .setView(editText)
                .setCancelable(true)
                .setPositiveButton(ResourceIds.crash, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    static void showPartnerIdDialog(Context context) {
        // The id is shown as plain decimal text.
        int partnerId = ManifestManager.getPartnerId();
        new AlertDialog.Builder(context)
                .setTitle(ResourceIds.partner_id)
                .setMessage(String.valueOf(partnerId))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static Preference createPartnerIdPreference(Context context) {
        final Preference partnerIdPreference = new Preference(context);
        partnerIdPreference.setTitle(ResourceIds.debug_partner_id);
        partnerIdPreference.setOnPreferenceClickListener(new PartnerIdClickListener(context));
        return partnerIdPreference;
    }

    public static Preference createUserIdPreference(Context context) {
        final Preference userIdPreference = new Preference(context);
        userIdPreference.setTitle(ResourceIds.debug_user_id);
        userIdPreference.setOnPreferenceClickListener(new UserIdClickListener(context));
        return userIdPreference;
    }

    static void fetchUserId(Context context) {
        // Returns at once; the task shows a progress dialog and later a result dialog on this
        // context.
        new FetchUserIdTask(context).execute();
    }
}
