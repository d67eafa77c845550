package com.sydania.news.model.response;

import java.util.Date;

/**
 * An Alert element of a weather report: title Headline, url CountyName, startDate StartTime,
 * endDate EndTime.
 */
public class Promotion {

	private String title;
	private String url;
	private Date startDate;
	private Date endDate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
