package com.sydania.news.fragment;

/**
 * The single delayed retry from runPendingLoad; if nothing is pending yet, it gives up.
 */
class DelayedRunnable implements Runnable {
    final ArticleDetailAdapter adapter;

    DelayedRunnable(ArticleDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        // If the runnable is still available run it
        if (adapter.pendingRunnable != null) {
            adapter.pendingRunnable.run();
        }
    }
}
