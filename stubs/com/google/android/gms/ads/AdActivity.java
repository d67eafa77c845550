package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads' AdActivity (an ad service, not rebuilt): the full-screen
 * activity of an interstitial, showing a plain placeholder. When it closes, the listener of the
 * interstitial that opened it hears onAdClosed.
 */
public class AdActivity extends Activity {
    private static AdListener closeListener;

    /** Called by the stand-in interstitial before it starts this activity. */
    public static void setCloseListener(AdListener listener) {
        closeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView placeholder = new TextView(this);
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.LTGRAY);
        setContentView(placeholder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && closeListener != null) {
            AdListener listener = closeListener;
            closeListener = null;
            listener.onAdClosed();
        }
    }
}
