package com.sydania.news.model.response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The "Today's Forecast" item: the forecaster's first and last name and title (description), the
 * forecast text (author, HTML), the forecaster's photo (source) and the update time.
 */
public class ArticleMeta {

	private String firstName;
	private String lastName;
	private String description;
	private String lastUpdated;
	private String author;
	private String source;

	public String getFullName() {
		return firstName + " " + lastName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The update time, read as an RSS date (RFC 822, e.g. "Tue, 10 May 2016 06:30:00 -0400"); null
	 * when there is none or it does not read as one.
	 */
	public Date getLastUpdated() {
		try {
			return lastUpdated == null ? null : new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(lastUpdated.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	public void setLastUpdated(String lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
