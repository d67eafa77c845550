/*
 * Holds one push tag with its title and on/off status, read by Gson from the keys tag, title and
 * status.
 */
package com.sydania.news.push;

import com.google.gson.annotations.SerializedName;

public class PushTag {
	@SerializedName("tag") private String tag;
	@SerializedName("title") private String title;
	@SerializedName("status") private boolean enabled;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean equals(Object o) {
		// Equality uses the tag string alone; if the compared tag's value is null, this throws.
		return o instanceof PushTag && ((PushTag) o).tag.equals(tag);
	}

	@Override
	public int hashCode() {
		// Adds the title and tag hash codes; a null in either throws.
		return title.hashCode() + tag.hashCode();
	}
}
