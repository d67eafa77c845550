package com.sydania.news.model.response;

import java.util.Date;

/**
 * A Day element of a weather report: name DayOfWk, attempts HiTempF, retries HiTempC, hits LoTempF,
 * misses LoTempC, errors IconCode, timeouts WndSpdMph, created Sunrise, updated Sunset, expires
 * Moonrise, fetched Moonset, etag MoonPhaseText, version PrecipChance.
 */
public class SyncInfo {

	private String name;
	private int attempts;
	private int retries;
	private int hits;
	private int misses;
	private int errors;
	private int timeouts;
	private Date created;
	private Date updated;
	private Date expires;
	private Date fetched;
	private String etag;
	private int version;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAttempts() {
		return attempts;
	}

	public void setAttempts(int attempts) {
		this.attempts = attempts;
	}

	public int getRetries() {
		return retries;
	}

	public void setRetries(int retries) {
		this.retries = retries;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public int getMisses() {
		return misses;
	}

	public void setMisses(int misses) {
		this.misses = misses;
	}

	public int getErrors() {
		return errors;
	}

	public void setErrors(int errors) {
		this.errors = errors;
	}

	public void setTimeouts(int timeouts) {
		this.timeouts = timeouts;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public Date getUpdated() {
		return updated;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	public Date getExpires() {
		return expires;
	}

	public void setExpires(Date expires) {
		this.expires = expires;
	}

	public Date getFetched() {
		return fetched;
	}

	public void setFetched(Date fetched) {
		this.fetched = fetched;
	}

	public String getEtag() {
		return etag;
	}

	public void setEtag(String etag) {
		this.etag = etag;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
