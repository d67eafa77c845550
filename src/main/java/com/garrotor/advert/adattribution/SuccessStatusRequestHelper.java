package com.garrotor.advert.adattribution;

import com.garrotor.advert.internal.HttpRequestHelper;
import com.garrotor.advert.internal.HttpRequestHelper.HttpRequestHandler;

import java.net.HttpURLConnection;

/**
 * SuccessStatusRequestHelper overrides http status checking to make 200s the only success status.
 *
 */
class SuccessStatusRequestHelper extends HttpRequestHelper {

    public SuccessStatusRequestHelper(HttpRequestHandler handler, HttpURLConnection con) {
        super(handler, con);
    }

    /**
     * Only 2xx counts as success: 204 passes, 304 does not.
     */
    @Override
    protected boolean isSuccessStatusCode(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }
}
