package com.sydania.news.location;

/**
 * Location status callback
 */
public interface LocationCompletionCallback {

    /**
     * Location status callback
     */
    void onComplete();
}
