/*
 * Hosts the settings preference screens and moves between them with its own stack of title and
 * fragment-class-name pairs rather than the fragment manager's back stack. onCreate tints the
 * action bar, and on Lollipop or later the status bar, with the brand's primary colour, then
 * pushes the root SettingsFragment. A preference that names a fragment pushes it through
 * onPreferenceStartFragment. Back and Up pop the stack and either rebuild the previous screen from
 * its class name or finish when the stack is empty.
 */
package com.sydania.news.activity;

import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.util.Pair;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.app.resources.MiscIds;
import com.sydania.news.App;
import com.sydania.news.analytics.Analytics;
import com.sydania.news.model.manifest.ThemeStyle;
import com.sydania.news.support.AppUtils;
import com.sydania.news.support.ColorUtils;

import java.util.Stack;

/**
 * Activity for the user's settings panel.
 */
public class SettingsActivity extends AppCompatActivity implements
        PreferenceFragment.OnPreferenceStartFragmentCallback {
    /**
     * The top entry is always the screen on display; the bottom one is the root settings screen.
     */
    private final Stack<Pair<CharSequence, String>> backStack = new Stack<>();

    /**
     * Public, static and with a no-argument constructor, so showFragment can create it by
     * reflection from its class name.
     */
    public static class CaptionFragment extends PreferenceFragment {
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(MiscIds.frn_settings_caption);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        ThemeStyle style = ((App) getApplicationContext()).getManifest().getBrandCustomization();
        if (style != null) {
            Integer primaryColor = style.getPrimaryColor();
            actionBar.setBackgroundDrawable(new ColorDrawable(primaryColor));

            if(AppUtils.isLollipopOrLater()) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // The status bar gets a darker shade of the same primary colour, using 0.80 as the
                // darken factor.
                window.setStatusBarColor(ColorUtils.darken(primaryColor, 0.80f));
            }
        }

        // The root entry uses the activity's own title.
        pushFragment(getTitle(), SettingsFragment.class.getName());
    }

    /**
     * Shows a fragment with the given title and class name, replacing the current one,
     * and records it on the back stack so that {@code onBackPressed} can restore the
     * previous entry.
     *
     * @param title The title of the fragment.
     * @param className The class name of the fragment.
     */
    private void pushFragment(CharSequence title, String className) {
        showFragment(title, className);
        // The entry is pushed only after showFragment returns, so a class name that fails leaves
        // the stack unchanged.
        backStack.push(Pair.create(title, className));
    }

    private void showFragment(CharSequence title, String className) {
        try {
            // Any failure, such as an unknown class, a class that is not a Fragment or one without
            // a public no-argument constructor, is rethrown as IllegalArgumentException.
            final Fragment newFragment = (Fragment) Class.forName(className).newInstance();
            // replace is not added to the fragment manager's back stack, so going back always
            // builds a new instance of the previous screen.
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, newFragment)
                    .commit();
            setTitle(title);
        } catch(Exception e) {
            throw new IllegalArgumentException("Invalid fragment name : " + className);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytics.logScreenAppear("settings");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.logScreenDisappear("settings");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Up behaves exactly like back, so both paths go through the same stack handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        // Pop removes the current screen. With [root, caption], popping leaves [root] and the root
        // screen is shown again; with only [root], the stack empties and the activity finishes.
        backStack.pop();

        if (backStack.isEmpty()) {
            supportFinishAfterTransition();
        } else {
            Pair<CharSequence, String> state = backStack.peek();
            showFragment(state.first, state.second);
        }
    }

    @Override
    public boolean onPreferenceStartFragment(final PreferenceFragment preferenceFragment,
                                             final Preference preference) {
        pushFragment(preference.getTitle(), preference.getFragment());
        // Returning true tells the preference framework that this callback has handled the
        // navigation.
        return true;
    }
}
