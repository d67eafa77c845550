/*
 * Wraps a Retrofit client for the identify service. It provides one lazily built shared instance,
 * whose base URL comes from the system property news.server.identify, and a blocking identify call
 * that returns the server's Identity or throws.
 */
package com.sydania.news.user;

import java.io.IOException;

import retrofit.GsonConverterFactory;
import retrofit.Response;
import retrofit.Retrofit;

import com.sydania.news.user.identify.Identity;

public class IdentifyClient {
	private static IdentifyClient instance;

	private final IdentifyService service;

	public synchronized static IdentifyClient getInstance() {
		if (instance == null) {
			instance = new IdentifyClient();
		}
		return instance;
	}

	public IdentifyClient() {
		Retrofit.Builder builder = new Retrofit.Builder();
		builder.baseUrl(System.getProperty("news.server.identify", "https://id.example"));
		builder.addConverterFactory(GsonConverterFactory.create());

		Retrofit retrofit = builder.build();
		this.service = retrofit.create(IdentifyService.class);
	}

	public Identity identify(Identity identity) throws IOException {
		// execute runs the request synchronously on the calling thread, so on Android this must
		// not run on the main thread.
		Response<Identity> response = this.service.identify(identity).execute();

		// Only 200 counts as success; any other code, including other 2xx codes, throws with the
		// raw response in the message.
		if (response.code() == 200) {
			return response.body();
		} else {
			throw new IOException("Unexpected server response: " + response.raw());
		}
	}
}
