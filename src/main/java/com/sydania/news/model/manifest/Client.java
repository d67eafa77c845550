package com.sydania.news.model.manifest;

/**
 * The client element of the client manifest. The parser fills it through these renamed setters:
 * code = partner-id, description = partner-name, title = frn-app-config-endpoint, token =
 * frn-app-config-id, name = api-key, url = frn-affiliate-id, enabled = frn-show-category-pager.
 */
public class Client {

	private int code;
	private String description;
	private String title;
	private String token;
	private String name;
	private String url;
	private boolean enabled;

	public int getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}
}
