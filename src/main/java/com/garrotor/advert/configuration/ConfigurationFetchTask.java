/*
 * Fetches the remote configuration on a background thread, stores it, and reports the outcome to
 * the owning ConfigurationRequest's callback. The request supplies the URL, the parser and the
 * stored-string accessors, and this task writes back to it when done. onPreExecute registers
 * request.lockId with WakeLockManager, and deliverResult releases the same id and clears
 * requestInProgress. The result code is -1 on any failure, 0 when a new configuration string was
 * stored and 1 when it matches the stored one.
 */
package com.garrotor.advert.configuration;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.internal.ConnectionHelper;
import com.garrotor.advert.internal.ConnectionHelper.ConnectionParams;
import com.garrotor.advert.internal.ConnectionHelper.CookiePolicy;
import com.garrotor.advert.internal.WakeLockManager;

import java.io.InputStream;
import java.net.HttpURLConnection;

class ConfigurationFetchTask extends AsyncTask<Void, Void, ConfigurationResult> {

    /**
     * Package-visible so the request's lockId and callback can be read here and its
     * requestInProgress flag cleared after delivery.
     */
    final ConfigurationRequest request;

    private final Context context;

    ConfigurationFetchTask(ConfigurationRequest request, Context context) {
        this.request = request;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Paired with releaseLock in deliverResult, which runs after the background work finishes.
        WakeLockManager.instance().addNewLockedTask(request.lockId);
    }

    @Override
    protected ConfigurationResult doInBackground(Void... voids) {

        ConfigurationResult result = new ConfigurationResult();
        HttpURLConnection urlConnection = null;
        try {
            ConnectionHelper.ConnectionParams params = new ConnectionHelper.ConnectionParams();
            params.timeout = 10 * 1000;
            params.cookiePolicy = ConnectionHelper.CookiePolicy.ACCEPT_ALL;

            String url = request.buildRequestUrl(context);

            if (url.startsWith("https")) {
                urlConnection = ConnectionHelper.createSecureGet(url, params);
            } else {
                urlConnection = ConnectionHelper.createGetConnection(url, params);
            }

            int status = urlConnection.getResponseCode();
            // Any 2xx status counts as success. For example, 204 still goes to parsing, while 301
            // or 500 record an error message.
            if (status >= HttpURLConnection.HTTP_OK && status < HttpURLConnection.HTTP_MULT_CHOICE) {
                InputStream in = urlConnection.getInputStream();
                // The parser replaces the empty result object, closes the stream itself and
                // records JSON failures as an error instead of throwing.
                result = request.parseConfiguration(in);
            } else {
                AdSdkLogger.logError("ConfigurationRequest - Configuration request failed with status: " + status);
                result.setError("Configuration request failed with status " + status);
            }

        } catch (Exception e) {
            AdSdkLogger.logError("ConfigurationRequest - error: " + e.getMessage());
            result.setError(e.getMessage());
        } finally {
            if (urlConnection != null) {
                // Runs on success, HTTP error and exception alike, so the connection is always
                // released.
                urlConnection.disconnect();
            }
        }

        int resultCode = -1; // failure by default
        if (TextUtils.isEmpty(result.getError())) {
            String configStr = result.getConfigStr();
            Configuration config = result.getConfiguration();
            // A response whose status code is not 0 has no parsed configuration, so it falls
            // through here and keeps -1.
            if (config != null && !TextUtils.isEmpty(configStr)) {
                //no error and a configuration was parsed
                String prevConfigStr = request.readStoredConfigString(context);
                resultCode = 0; //success with a new version
                // Example: the stored string equals the new one, giving 1; no stored string or a
                // different one gives 0. The string is saved in both cases.
                if (!TextUtils.isEmpty(prevConfigStr) && configStr.equals(prevConfigStr)) {
                    resultCode = 1; // success with same version
                }
                request.saveConfiguration(context, result.getConfigStr());
            }
        }

        // Overwrites any code the parser set, so callers see only -1, 0 or 1.
        result.setCode(resultCode);
        return result;
    }

    @Override
    protected void onPostExecute(ConfigurationResult result) {
        // onPostExecute runs on the main thread, so the callback is invoked there.
        deliverResult(result);
    }

    protected void deliverResult(ConfigurationResult result) {
        // The callback is null after cancel(), and then the result is silently dropped.
        if (request.callback != null) {
            request.callback.onConfigurationRequestFinished(result);
        }
        request.requestInProgress = false;
        WakeLockManager.instance().releaseLock(request.lockId);
    }
}
