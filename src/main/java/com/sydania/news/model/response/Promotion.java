package com.sydania.news.model.response;

import java.util.Date;

/**
 * An Alert element of a weather report: title Headline, countyName CountyName, startDate
 * StartTime, endDate EndTime.
 */
public class Promotion {

	private String title;
	private String countyName;
	private Date startDate;
	private Date endDate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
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
