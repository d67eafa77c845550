package com.sydania.news.model.response;

/**
 * The City element of a weather report: label = Id, text = Name.
 */
public class Caption {

	private String label;
	private String text;

	public void setLabel(String label) {
		this.label = label;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
