package com.sydania.news.push.impl;

import com.sydania.news.push.PushTag;

import java.util.List;

class RemoveTagListType extends com.google.f.c.a_2<List<PushTag>> {

	final AirshipPushProvider owner;

	RemoveTagListType(AirshipPushProvider owner){
		super();
		this.owner = owner;
	}
}
