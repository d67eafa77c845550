/*
 * Captures the generic type List<PushTag> so Gson can deserialize a list of tags to remove into
 * that type.
 */
package com.sydania.news.push.impl;

import com.sydania.news.push.PushTag;

import java.util.List;

class RemoveTagListType extends com.google.gson.reflect.TypeToken<List<PushTag>> {

	final AirshipPushProvider owner;

	RemoveTagListType(AirshipPushProvider owner){
		super();
		this.owner = owner;
	}
}
