/*
 * Captures the generic type List<PushTag> so Gson can deserialize tag lists into that type at
 * runtime.
 */
package com.sydania.news.push.impl;

import com.sydania.news.push.PushTag;

import java.util.List;

class AddTagListType extends com.google.gson.reflect.TypeToken<List<PushTag>> {

	final AirshipPushProvider owner;

	AddTagListType(AirshipPushProvider owner){
		super();
		this.owner = owner;
	}
}
