/*
 * Thread that sends a click for one recommendation, with the advertising-ID checks of its parent
 * run before and after it.
 */
package com.fentario.sdk.network;

import android.content.Context;

import com.fentario.sdk.AdIdCheckThread;
import com.fentario.sdk.model.Recommendation;

public class ClickRequestTask extends AdIdCheckThread {
    private final Recommendation recommendation;

    public ClickRequestTask(Context context, Recommendation recommendation) {
        super(context);
        this.recommendation = recommendation;
    }

    @Override
    protected void sendRequest() {
        ClickExecutor executor = new ClickExecutor(client);
        try {
            executor.execute(recommendation);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
