/*
 * Gives the SDK its HTTP access: each instance owns an AsyncHttpClient whose SSL socket factory is
 * built from a BKS key store bundled as a raw resource. The send methods stamp the device and
 * application identifiers onto a JSON body before posting it. The static buildApiUrl turns a
 * relative template into an absolute URL for callers that post through httpClient themselves.
 * sendWebhook hands its result to WebhookCallback, which calls sendWebhook again on failure, so
 * webhook retries loop back through this class.
 */
package com.elnotec.sdk.alias;

import com.elnotec.R;
import com.elnotec.sdk.ELNOTECService;
import com.elnotec.sdk.config.Config;
import com.elnotec.system.logging.Logger;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient {
	  private	final String baseUrl = "https://app.platform.example";
	  private	final String stagingUrl = "https://staging.platform.example";
	  private	final String apiVersion = "/api/v3";
	  private final String appUrl = baseUrl;
	/**
	 * Public so the location and nearby managers can issue their own requests over the same SSL
	 * setup.
	 */
	public com.loopj.android.http.AsyncHttpClient httpClient;

	  protected ApiClient() {
		 httpClient = new com.loopj.android.http.AsyncHttpClient();

		 // The socket factory is installed before any request can be made; if the key store can't
		 // be loaded, createKeyStore throws an AssertionError and construction fails.
		 httpClient.setSSLSocketFactory(createKeyStore());
		  }

	  public static ApiClient getInstance() {
	      // Not a cached singleton: every call builds a new client and reloads the key store from
	      // resources.
	      return new ApiClient();
	      
	  }

	  
	  

	  /**
	   * Post beacon error logs to the API.
	   * @param posParams the JSONObject containing the log(s)
	   * @param responseHandler handler for the response
	   * @throws JSONException
	   * @throws UnsupportedEncodingException 
	   */
	  public final void sendLogs(JSONObject posParams, com.loopj.android.http.ResponseHandlerInterface responseHandler) throws JSONException, UnsupportedEncodingException{
		 // The host can be overridden with this system property; otherwise the default API host is
		 // used.
		 final String logsPath = System.getProperty("news.server.elnotec-api", "https://api.platform.example") + "/api/v4/beacons/logs";


	      // Mutates the caller's object; put replaces an existing key, so a reused object still
	      // holds one device_id and one application_id.
	      posParams.put("device_id", Config.deviceId);
	      posParams.put("application_id", Config.applicationId);

	      cz.msebera.android.httpclient.entity.StringEntity entity = new cz.msebera.android.httpclient.entity.StringEntity(posParams.toString());
	      entity.setContentType("application/json");
	      Logger.debug("Logs path: " + logsPath);
	      Logger.debug("Logs POST json: " + posParams.toString(4));	      
	      // The indented dump is split on newlines so each line becomes a separate verbose log
	      // entry.
	      for (String line: posParams.toString(4).split("\n")){
	    	  Logger.verbose(line);
	      }
	      // A null context means the request isn't tied to an Android Context.
	      httpClient.post(null, logsPath, entity, "application/json", responseHandler);
	  }

	/**
	 * Post a payload to a webhook, retrying on failure.
	 * @param webhookUrl the webhook to post to
	 * @param posParams the JSONObject to post
	 * @param retries the number of attempts left
	 * @param responseHandler handler for the final response
	 * @throws JSONException
	 * @throws UnsupportedEncodingException
	 */
	public final void sendWebhook(final URL webhookUrl, JSONObject posParams, int retries, com.loopj.android.http.JsonHttpResponseHandler responseHandler) throws JSONException, UnsupportedEncodingException {
		posParams.put("device_id", Config.deviceId);
		posParams.put("application_id", Config.applicationId);
		// getAlias falls back to "UNKNOWN" and never returns null, so the alias key is always
		// present in the body.
		posParams.putOpt("alias", RegistrationManager.getInstance().getAlias());
		cz.msebera.android.httpclient.entity.StringEntity entity = new cz.msebera.android.httpclient.entity.StringEntity(posParams.toString());
		entity.setContentType("application/json");
		Logger.debug("Webhook path: " + webhookUrl.toString());
		Logger.debug("Webhook POST json: " + posParams.toString(4));
		// The wrapper keeps the URL, payload and remaining retry count so it can resend on failure
		// and report only the final outcome to responseHandler.
		com.loopj.android.http.JsonHttpResponseHandler webhookCallback = new WebhookCallback(this, responseHandler, retries, webhookUrl, posParams);
		httpClient.post(null, webhookUrl.toString(), entity, "application/json", webhookCallback);
	}


	  public static String buildApiUrl(String relativeUrl) {
		  String apiPath = null;
		try {
			// Each placeholder is replaced with a URL-encoded identifier or the fixed API root;
			// for example "<api_root>/devices/<device_id>/update" with device id "a b" becomes
			// "/api/v3/devices/a+b/update".
			apiPath = relativeUrl.replace("<device_id>", URLEncoder.encode(Config.deviceId, "UTF-8")).replace("<application_id>", URLEncoder.encode(Config.applicationId, "UTF-8")).replace("<api_root>", "/api/v3");
		} catch (UnsupportedEncodingException e) {
			Logger.error("Can't use UTF-8!", e);
			// Callers receive null instead of a URL in this case.
			return null;
		}
		  // The host prefix is read from a system property on every call, defaulting to the app
		  // host.
		  return System.getProperty("news.server.elnotec", "https://app.platform.example") + apiPath;
	  }
	  

	  /**
	   * Creates an SSL socket factory backed by the bundled key store.
	   */
	  private static cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory createKeyStore() {
	    try {
	      KeyStore keyStore = KeyStore.getInstance("BKS");
	      // The store is read through the service's application context, so
	      // ELNOTECService.appContext must be set before the first ApiClient is created.
	      InputStream in = ELNOTECService.appContext.getResources().openRawResource(R.raw.roxstore);
	      try {
	          keyStore.load(in, "KEYSTORE_PASSWORD".toCharArray());
	      } finally {
	          // Closed in finally so the stream is released even when load throws.
	          in.close();
	      }
	      // The single-argument constructor takes the loaded store as its trust store, so server
	      // certificates are checked against its entries.
	      cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory newSslSocketFactory =  new cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory(keyStore);
	      newSslSocketFactory.setHostnameVerifier(cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	      return newSslSocketFactory;
	    } catch (Exception e) {
	      // Any failure, such as a missing resource, wrong store format or rejected password, is
	      // rethrown as an unchecked AssertionError rather than returned as null.
	      throw new AssertionError(e);
	    }
	  }
	

	  
}
