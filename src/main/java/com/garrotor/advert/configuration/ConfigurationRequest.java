package com.garrotor.advert.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.garrotor.advert.AdSdkLogger;
import com.garrotor.advert.adattribution.LatChecker;
import com.garrotor.advert.internal.Utils;
import com.garrotor.advert.internal.WakeLockManager;
import com.garrotor.advert.payload.LatInfo;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Fetches the SDK configuration over HTTP and keeps the last valid response in shared preferences.
 * Until one is loaded, it supplies a built-in default. ConfigurationFetchTask reads and resets
 * callback, requestInProgress and lockId directly.
 */
public final class ConfigurationRequest {
    public static final String CONFIGURATION_SETTINGS = "ConfigurationRequest.Settings";
    public static final String CONFIGURATION_KEY = "ConfigurationRequest.Settings.Key";
    private static final String UNKNOWN_STATUS_MESSAGE = "Unknown status, status missing in response!";
    private String configUrl = System.getProperty("news.server.sdkconfig", "https://sdkconfig.example") + "/config"; //default configuration url, can be changed by calling the two-parameter constructor
    private final String partnerKeyword;
    private final String defaultConfigStr;
    ConfigurationCallback callback;
    boolean requestInProgress;
    int lockId;

    /**
     * Constructor that initializes the configuration request object
     * @param partnerKeyword - the partner keyword
     */
    public ConfigurationRequest(String partnerKeyword) {
        this.partnerKeyword = partnerKeyword;
        // The default is decoded once per instance, at construction. getDefaultConfiguration only
        // reparses the stored string.
        this.defaultConfigStr = loadDefaultConfigString();
    }

    /**
     * Constructor that initializes the configuration request object
     * @param partnerKeyword - the partner keyword
     * @param configUrl the config url to use
     */
    public ConfigurationRequest(String partnerKeyword, String configUrl) {
        this(partnerKeyword);
        // A null or empty url keeps the default url.
        if (!TextUtils.isEmpty(configUrl)) {
            this.configUrl = configUrl;
        }
    }

    /**
     * Builds the url for the initialization request
     * @param context the caller context, required as the application package name is used in the url
     */
    String buildRequestUrl(Context context) {
        LatInfo latInfo = LatChecker.readLatInfo(context);
        StringBuilder builder = new StringBuilder();
        builder.append(configUrl);

        // A Uri.Builder with only query parameters renders as "?partnerKeyword=...&version=...",
        // with each value percent-encoded. It is appended verbatim, so configUrl must not already
        // carry a query.
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder
                .appendQueryParameter("partnerKeyword", partnerKeyword != null ? partnerKeyword : "")
                .appendQueryParameter("version", "3.2.2")
                .appendQueryParameter("bundleID", context.getPackageName())
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("deviceID", latInfo != null ? latInfo.deviceId : "");

        builder.append(uriBuilder.build().toString());
        return builder.toString();
    }

    /**
     * Issues a request for configuration settings. The response is always stored if valid.
     * After the request, it is checked if the new response differs from a previously stored one,
     * and {@link ConfigurationCallback} reports it to the listener, hinting it to be aware
     * that it received a new configuration.
     * @param context the module context
     * @param callback the callback to report success or failure
     * @param lockId the id of the wakelock to use
     */
    public void requestConfiguration(Context context, ConfigurationCallback callback, int lockId) {

        boolean skip = false;

        // An empty keyword only skips starting the task. The lock is still released below, and the
        // callback is never invoked.
        if (TextUtils.isEmpty(partnerKeyword)) {
            AdSdkLogger.logWarning("ConfigurationRequest - cannot request configuration, Partner keyword is empty!");
            skip = true;
        }
        // This is stored even when no task starts. A task that is already running reads
        // request.lockId when it finishes, so it releases the most recently passed id.
        this.lockId = lockId;
        // The skipped case and the already-running case both take the else branch and log the same
        // message.
        if (!this.requestInProgress && !skip) {
            this.requestInProgress = true;
            this.callback = callback;
            ConfigurationFetchTask task = new ConfigurationFetchTask(this, context);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AdSdkLogger.logDebug("ConfigurationRequest - Registration is already in progress !!!");
        }

        // executeOnExecutor runs onPreExecute synchronously on this thread. The task's
        // addNewLockedTask for this id therefore happens before this release.
        WakeLockManager.instance().releaseLock(lockId);
    }

    /**
     * Reads a stored configuration from the settings storage, if any
     * @param context the module context
     * @return the stored configuration, or null if there is none
     */
    public Configuration getStoredConfiguration(Context context) {
        return loadStoredConfiguration(context);
    }

    /**
     * Returns the default configuration used until the actual configuration is loaded
     */
    String loadDefaultConfigString() {

        final String ENCODED_CONFIG = "EePPUS+08Nvw4A3LwDqogTM12c9GJl2ZHkLflBGR1XHfAisVkduSrkKeRKJokYxiCxYWSdwB2s3RRkwFLT/zg+gZGqNaggMkfIl6Mv+zinVsXSAdv2/SJNFPgxuUWsCYOnt1CjOlyfUyb0OaCJkOhrVUTyne3BTPnFIwaZWtfkk+O4g8YQRyD8+K/HncT0l6mxzeSVW+1v/cDwaJUtl6d8fTAGVhZaCp+nCrH/+jLTMeH8SOJvuKYmJOZJPc+DnrkhLyDcWRwBOGxF2FmF1NaYEbOa41CXDAK8H7qjPgoYaXuHGH0GWoLSNLkVl6u4V6gRZATJvT7fu+rVY4xA4GHhOW4Qac1+l9ANsn9OxEn1pYZ0Il38nWj/OqmL60wYis2EsKbISJN1pw8n4JLaCn6EP8qo+6mV5BzEuh/lLUPYBq6nom9p8uEoI744M+YvjaV3kiA+v65e+Lao61QVji+Z4vcZIniHm/zVf5eSKJyjqIt+GEhOqzwqhy1L/oMDT3pn5s0gcRbwvuozePnOtdK+ocba89ghuqq6fTbbKqlGrwTc4XeCtuqZTCgfBhgIpIEI7JQy4SyXrYrtXZzRjQoTSxGndo6XYb/W58atabLhZmk1zffU2vF3nuRMjru68ztyk2Kfte4bUOvinrYqvxCtIcH5X6YFMu2xN/3t/aKGR/kpsrq+SWQ2fCDBK/kTDldz3Wu+SXJ+nRKdqJ4/BqWBnm8SPRCHZsOHxrapN1OiUx12v7YhM4W4sPhnFnhgACAvY/nrOlfr1eWCqeFPJnXsaQ1OJp7+WMaYpO7aJVsIVHqZ1vCkempTTRJy9IHUQOcJCwqMZJy1tKtulfL40yXCZIsHLJsTZur35uLrRUr6ogdUU8b/ba6IJSVZsSoLsItNIMArq3PAiWRZ3HZHmwd+8oZMCXhUxLc0fuJaKubG7eEiLwbZYC9IWQI1AEmEDbjCHIiIseFO4bQI6NdX2F6eQOBcZGQNW4BbF9V+HUokeKzL+x+4O5lU5hwQ8no8OkSl1iqJYLuNxsc9Py/9kx1GbVefEiL9ZYPcyczit1EYsoRVf2GvEnQZTTLEJiiwRDRfEjVE2g8ptAfumLal3lA82kjmr3+QxYkXCkjnnhrT3wwBq6WGub1vBVQIrbj4++f6MJNqKhKTFPa5VtyX0jKDiFrqAHI5gZlyezZJyX8FdTUYbzc70Hk8GG0y1sUtEQBZtJbxnpXBFJKizOlqXiVd0FCJUICHSsRvGCcVJB/KF4yPNfmHh7cXZWiu1ik02WJK7knZbG1KP5hO+CwFiqGmy9pcwRfmAGawSIP6sUdPNmEK43cEQL8xCWmi54PtXQFRX0LJmdHZWiq2b74GPWj4m0sW+0Drf1w3M/8bofzbE3FfVn4UOS9hPuuZ4eCiwgdPIHevOpmcQsOhyDJN5sRsUeR0Y9f5Pm12vrokMI/qBBkPJcZJCxIHiv6UFGKpMmuoj2bCJtTGAQFDpeJl6Hx7lJrcc5bMpYSpzTNiyAMd6O59k+7xS6MKBTp+Dz19Q2uMQu0M7AkfA6uSchYqKE4ohfCFzBUx76jdTBDoBA5BDMI+eGG3oFJQm3/BNhHsiWOOfhWJqMf13eC/2UJJx4vp4D06WGycWb/tIHXeAqnl/KR3pwYyiRi7fM8DU/Wv8OsvEwqiH4gyJKtVYMSEWws+/izIE/5FwAhilrjdGkbJF+irDykd0I3qdfT2MOqX765EswpxSHLtM4iZ6qyZ20xg==";

        byte[] data = null;
        try {
            // If decoding fails, data stays null. doFinal(null) then throws, and control reaches
            // the fallback below.
            data = Base64.decode(ENCODED_CONFIG, Base64.CRLF);
        } catch (Exception e) {
            AdSdkLogger.logError("ConfigurationRequest - getDefaultConfiguration: " + e.getMessage());
        }
        // Now the decryption part

        String output = null;

        try {
            // The seed comes from a bundled resource. Different resource content yields a
            // different key, so decryption fails and the fallback is used.
            String keySeed = getKeySeed();
            String text = "SampleVendor_" + keySeed;
            // The int hash is widened to long, and String.valueOf prints the same digits.
            long hash = text.hashCode();

            // The key is the decimal text of the hash, zero-padded to 16 bytes. An int prints at
            // most 11 chars ("-2147483648"), so the copy always pads and never truncates. For
            // example, a hash of -123456789 gives 10 digit bytes plus 6 zero bytes.
            byte[] key = String.valueOf(hash).getBytes("UTF-8");
            key = Arrays.copyOf(key, 16);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            // The same 16 bytes serve as both the AES-128 key and the CBC IV.
            IvParameterSpec ivSpec = new IvParameterSpec(key);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            byte[] decryptedData = cipher.doFinal(data);
            output = new String(decryptedData, "UTF-8");




        } catch (Throwable e) {
            AdSdkLogger.logDebug("Default Config: " + e.getMessage() + ", falling back to empty configuration!");

            // if we cannot successfully decrypt the config, we use the fallback
            final String FALLBACK_CONFIG = "eyJzdGF0dXMiOiB7ImNvZGUiOiAwLCJtZXNzYWdlIjogInN1Y2Nlc3MifSwiY29uZmlncyI6IHt9fQ==";

            try {
                byte[] dataDefault = Base64.decode(FALLBACK_CONFIG, Base64.CRLF);
                // This decodes with the platform default charset, unlike the UTF-8 decryption
                // path. output stays null only if both paths fail.
                output = new String(dataDefault);
            } catch (Exception ex) {
                AdSdkLogger.logError("ConfigurationRequest - getDefaultConfiguration: " + ex.getMessage());
            }

        }

        return output;
    }

    /**
     * Parses the default configuration data
     */
    public Configuration getDefaultConfiguration() {
        ConfigurationResult result = null;
        try {
            // A null defaultConfigStr throws here and is caught. Null is returned, as it is for a
            // default whose status code is not 0.
            InputStream is = new ByteArrayInputStream(this.defaultConfigStr.getBytes("UTF-8"));
            result = parseConfiguration(is);
        } catch (Exception e) {
            AdSdkLogger.logError("ConfigurationRequest - getDefaultConfiguration: " + e.getMessage());
        }
        return result != null ? result.getConfiguration() : null;
    }

    /**
     * Returns true if a configuration is stored in the settings
     * @param context the module context
     * @return true if a configuration is stored in the settings, false otherwise
     */
    public static boolean haveStoredConfiguration(Context context) {
        // This only checks that the key is present. The stored value may still fail to parse.
        return context.getSharedPreferences(CONFIGURATION_SETTINGS, Context.MODE_PRIVATE).contains(CONFIGURATION_KEY);
    }

    /**
     * Parses a configuration response
     * @param is the input stream to use for parsing
     * @return the {@link ConfigurationResult}, never null
     */
    ConfigurationResult parseConfiguration(InputStream is) throws IOException {
        // Never returns null. A JSON failure sets an error. A non-zero status sets code -1 plus
        // the status code and message. Only status 0 carries a Configuration.
        ConfigurationResult result = new ConfigurationResult();

        BufferedReader reader = null;
        try {
            // This reader uses the platform default charset.
            reader = new BufferedReader(new InputStreamReader(is));
            StringBuilder output = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so lines are joined without separators. Both the
                // stored string and the later equality check use this joined form.
                output.append(line);
            }

            Gson gson = new Gson();
            String out = output.toString();
            // The raw text is kept before parsing, so configStr is set even when the JSON is
            // invalid.
            result.setConfigStr(out);

            // Gson returns null for empty input. The status access below then throws and is
            // reported as an error.
            Configuration config = gson.fromJson(out, Configuration.class);
            if (config.status == null) {
                // empty status, set a default one
                config.status = new ConfigStatusItem();
                config.status.code = -1;
                config.status.message = UNKNOWN_STATUS_MESSAGE;
            }

            if (config.status.code == 0) {
                //we have configurations only if the code is 0
                config.init();
                result.setConfiguration(config);
            } else {
                result.setCode(-1);
                result.setStatusCode(config.status.code);
                result.setStatusMessage(config.status.message);
            }

        } catch (Throwable e) {
            AdSdkLogger.logError("ConfigurationRequest - JSON exception: " + e.getMessage());
            result.setError(e.getMessage());

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    AdSdkLogger.logError("ConfigurationRequest - Cannot close reader: " + e.getMessage());
                }
            }

            // The caller's stream is closed here too, so it must not be reused after this call.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    AdSdkLogger.logError("ConfigurationRequest - Cannot close input stream: " + e.getMessage());
                }
            }
        }

        return result;
    }

    /**
     * Reads a configuration as a String from the settings storage, if any
     * @param context the module context
     * @return the stored configuration string, or null if there is none
     */
    final String readStoredConfigString(Context context) {
        SharedPreferences settings = context.getSharedPreferences(CONFIGURATION_SETTINGS, Context.MODE_PRIVATE);
        return settings.getString(CONFIGURATION_KEY, null);
    }

    /**
     * Reads a stored configuration from the settings storage, if any
     * @param context the module context
     * @return the stored configuration, or null if there is none
     */
    private Configuration loadStoredConfiguration(Context context) {
        ConfigurationResult result = null;
        String configStr = readStoredConfigString(context);
        // A missing or empty stored string returns null without parsing.
        if (!TextUtils.isEmpty(configStr)) {
            try {
                InputStream is = new ByteArrayInputStream(configStr.getBytes("UTF-8"));
                result = parseConfiguration(is);
            } catch (IOException e) {
                AdSdkLogger.logError("ConfigurationRequest - readFromSettings: " + e.getMessage());
            }
        }

        return result != null ? result.getConfiguration() : null;
    }

    /**
     * Stores a configuration in the settings storage
     * @param context the module context
     */
    final void saveConfiguration(Context context, String config) {
        SharedPreferences settings = context.getSharedPreferences(CONFIGURATION_SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CONFIGURATION_KEY, config);
        // apply writes to disk asynchronously. The in-memory value is visible to
        // readStoredConfigString at once.
        editor.apply();
    }

    /**
     * Sets request in progress to false and sets the callback for this request to null
     */
    public void cancel() {
        // A running task still stores its result and releases its lock, but the result is dropped.
        // Clearing the flag lets a new request start while the old task is still running.
        callback = null;
        requestInProgress = false;
    }

    private String getKeySeed() {
        return Utils.readResource("tmp_fragment");
    }

	/**
	 * Told on the main thread when a configuration request finishes.
	 */
	public interface ConfigurationCallback {
		void onConfigurationRequestFinished(ConfigurationResult result);
	}
}
