/*
 * Wraps a webhook's response handler so that failures are resent through ApiClient.sendWebhook
 * until the retry count runs out, and only the final outcome reaches the wrapped handler.
 */
package com.elnotec.sdk.alias;

import com.elnotec.system.logging.Logger;

import java.net.URL;

import org.json.JSONObject;

final class WebhookCallback extends com.loopj.android.http.JsonHttpResponseHandler {

	final ApiClient client;
	final com.loopj.android.http.JsonHttpResponseHandler delegate;
	final int retriesLeft;
	final URL url;
	final JSONObject payload;

	WebhookCallback(ApiClient client, com.loopj.android.http.JsonHttpResponseHandler delegate, int retriesLeft, URL url, JSONObject payload) {
		super();
		this.client = client;
		this.delegate = delegate;
		this.retriesLeft = retriesLeft;
		this.url = url;
		this.payload = payload;
	}

	@Override
	public final void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
		delegate.onSuccess(statusCode, headers, response);
	}

	@Override
	public final void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		// Example with 3 retries: the first failure resends with 2, the second resends with 1, and
		// the third reaches 0 and reports failure, making three attempts in all.
		int newRetries = retriesLeft - 1;
		Logger.warn("Webhook post failure" + statusCode + " : " + String.valueOf(errorResponse));
		// Each retry is sent with the original handler as its delegate, so its final success or
		// failure goes straight back to that handler.
		if (newRetries == 0) {
			// We're done - fail
			delegate.onFailure(statusCode, headers, throwable, errorResponse);
		} else {
			try {
				// The same payload object is resent; sendWebhook puts device_id, application_id
				// and alias again, overwriting the earlier values.
				client.sendWebhook(url, payload, newRetries, delegate);
			} catch (Exception e) {
				// If resending itself throws, the current failure is reported so the handler still
				// receives a result.
				Logger.error("Failed to retry posting webhook", e);
				delegate.onFailure(statusCode, headers, throwable, errorResponse);
			}
		}
	}
}
