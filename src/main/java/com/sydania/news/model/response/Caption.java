package com.sydania.news.model.response;

/**
 * The City element of a weather report: id = Id, name = Name.
 */
public class Caption {

	private String id;
	private String name;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
