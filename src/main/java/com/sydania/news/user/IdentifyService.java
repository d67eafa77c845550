/*
 * Retrofit interface that sends an Identity as a JSON body in a PUT to /identify and reads an
 * Identity back.
 */
package com.sydania.news.user;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.PUT;

import com.sydania.news.user.identify.Identity;

public interface IdentifyService {
	@PUT("/identify")
	Call<Identity> identify(@Body Identity identity);
}
