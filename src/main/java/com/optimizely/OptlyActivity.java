package com.optimizely;

import android.app.Activity;

/**
 * Base of the SDK's preview screens.
 */
public class OptlyActivity extends Activity {
}
