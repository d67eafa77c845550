/*
 * Receives experiment startup outcomes: readiness through onSuccess, a failed start through
 * onUserId.
 */
package com.sydania.news.experiment;

public interface ExperimentListener {

    void onSuccess();

    void onUserId(String userId);
}
