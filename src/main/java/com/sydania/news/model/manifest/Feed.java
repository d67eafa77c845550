/*
 * Models one feed entry of a section and passes it through Parcels. Equality uses only name, url
 * and type, and hashCode uses only name, so two feeds that differ only in title, enabled or params
 * compare equal. Fields are written and read in one fixed order, with a presence byte before the
 * optional params map.
 */
package com.sydania.news.model.manifest;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A feed or webView element inside a section: name = url (the feed URL), title = captions-url,
 * url = frn-premium-url, enabled = frn-feed-type is image-slideshow, type = "rss" or "html",
 * params = every other attribute in document order.
 */
public class Feed implements Parcelable {

	private String name;
	private String title;
	private String url;
	private String type;
	private boolean enabled;
	private Map<String, String> params;

	public Feed() {
	}

	protected Feed(Parcel in) {
		name = in.readString();
		title = in.readString();
		url = in.readString();
		type = in.readString();
		enabled = in.readByte() != 0;
		// A nonzero flag byte means writeToParcel wrote a map. When it is zero, params stays null
		// instead of becoming an empty map, so a null map survives the round trip as null.
		if (in.readByte() != 0) {
			params = new LinkedHashMap<String, String>();
			// A LinkedHashMap keeps entries in the order readMap delivers them, which is the order
			// the sender's map iterated in when writeMap ran.
			in.readMap(params, String.class.getClassLoader());
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Feed)) {
			return false;
		}
		Feed other = (Feed) o;
		return eq(name, other.name) && eq(url, other.url) && eq(type, other.type);
	}

	@Override
	public int hashCode() {
		// This matches equals, because feeds that are equal must have equal names, so equal feeds
		// always hash alike.
		return name == null ? 0 : name.hashCode();
	}

	/**
	 * Null-tolerant equality, also used by Section.equals. Two nulls are equal; a null and a
	 * non-null are not.
	 */
	static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(type);
		dest.writeByte((byte) (enabled ? 1 : 0));
		dest.writeByte((byte) (params != null ? 1 : 0));
		if (params != null) {
			dest.writeMap(params);
		}
	}

	public static final Creator<Feed> CREATOR = new Creator<Feed>() {
		@Override
		public Feed createFromParcel(Parcel in) {
			return new Feed(in);
		}

		@Override
		public Feed[] newArray(int size) {
			return new Feed[size];
		}
	};
}
