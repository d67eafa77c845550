package com.sydania.news.model.response;

import java.util.Date;

/**
 * An Hour element of a weather report: key DayOfWeek, date ValidDateLocal, count TempF, limit
 * TempC, offset IconCode, total PrecipChance, page WndSpdMph.
 */
public class Statistic {

	private String key;
	private Date date;
	private int count;
	private int limit;
	private int offset;
	private int total;
	private int page;

	public void setKey(String key) {
		this.key = key;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
