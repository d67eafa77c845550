package com.sydania.news.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydania.news.support.LocaleUtils;

/**
 * Registered by BaseActivity for connectivity changes: when the network comes back, the screen's
 * banner is loaded again.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    ConnectivityReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LocaleUtils.isOnline()) {
            activity.reloadBanner();
        }
    }
}
