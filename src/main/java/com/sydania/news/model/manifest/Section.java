/*
 * Models a manifest section as a tree in which each section holds its ordered subsections and
 * feeds. The whole tree crosses component boundaries as a Parcelable, with subsections written
 * recursively through this class's own CREATOR. Story counts fall back in steps: from the
 * home-page count, to the per-section page size, to a default of 20. Equality combines position,
 * name, type and the ordered feed list.
 */
package com.sydania.news.model.manifest;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.resources.ResourceIds;
import com.sydania.news.App;

import java.util.ArrayList;
import java.util.List;

/**
 * A section or subsection element of the client manifest, filled by ManifestParser through these
 * renamed setters: name = title, layout = frn-layout-type, subtitle = frn-background-image-url,
 * imageUrl = frn-title-image-url, sectionType = type, pageSize = items-per-feed, action =
 * frn-target-display, itemCount = frn-display-count, suppressAds = suppress-ads, highlightColor and
 * backgroundColor = the category highlight and background colours as ARGB ints.
 */
public class Section implements Parcelable {

	/**
	 * getCategoryItemCount uses this when no page size was set; for example, a section with a null
	 * pageSize requests 20 stories.
	 */
	private static final int DEFAULT_PAGE_SIZE = 20;

	private String name;
	private String layout;
	private String subtitle;
	private String imageUrl;
	private String sectionType;
	/**
	 * Integer so that "not set" (null) is distinct from zero. A pageSize of 0 is kept and returned
	 * as 0, not replaced by the default.
	 */
	private Integer pageSize;
	private String action;
	private Integer itemCount;
	private boolean suppressAds;
	private AdTarget adTarget;
	private Integer highlightColor;
	private Integer backgroundColor;
	private int position;
	/**
	 * Both lists are created up front, so addSubsection, addFeed and readTypedList in the Parcel
	 * constructor always have a list to fill. The getters return these live lists, so a caller's
	 * changes show up in this section.
	 */
	private List<Section> subsections = new ArrayList<Section>();
	private List<Feed> feeds = new ArrayList<Feed>();

	public Section() {
	}

	protected Section(Parcel in) {
		name = in.readString();
		layout = in.readString();
		subtitle = in.readString();
		imageUrl = in.readString();
		sectionType = in.readString();
		// readValue pairs with writeValue and can carry null, so an unset Integer is still unset
		// after the round trip.
		pageSize = (Integer) in.readValue(Integer.class.getClassLoader());
		action = in.readString();
		itemCount = (Integer) in.readValue(Integer.class.getClassLoader());
		suppressAds = in.readByte() != 0;
		// Gives back null when writeToParcel was handed a null adTarget, because writeParcelable
		// records the null.
		adTarget = in.readParcelable(AdTarget.class.getClassLoader());
		highlightColor = (Integer) in.readValue(Integer.class.getClassLoader());
		backgroundColor = (Integer) in.readValue(Integer.class.getClassLoader());
		position = in.readInt();
		// Fills the list made by the field initialiser, reading each nested Section with this
		// class's CREATOR. The reads must follow the exact order of writeToParcel.
		in.readTypedList(subsections, CREATOR);
		in.readTypedList(feeds, Feed.CREATOR);
	}

	/** The section title, which also names the section in analytics. */
	public String getId() {
		return name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSectionType() {
		return sectionType;
	}

	public void setSectionType(String sectionType) {
		this.sectionType = sectionType;
	}

	/** A section of the type named by frn_section_type_breaking (breaking news). */
	public boolean isBreaking() {
		// Compares against the resource string on every call. A null sectionType is never
		// breaking.
		return sectionType != null && sectionType.equals(App.getAppContext().getString(ResourceIds.frn_section_type_breaking));
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public void setItemCount(Integer itemCount) {
		this.itemCount = itemCount;
	}

	/** Stories to request when this section loads together with others: frn-display-count on the home page. */
	public int getItemCount(boolean homepage) {
		// Example: homepage true with itemCount 5 gives 5. If homepage is false or itemCount is
		// null, the call falls through to getCategoryItemCount: pageSize 10 gives 10, and no
		// pageSize gives 20.
		return homepage && itemCount != null ? itemCount : getCategoryItemCount();
	}

	/** Stories to request when this section loads alone: items-per-feed. */
	public int getCategoryItemCount() {
		return pageSize != null ? pageSize : DEFAULT_PAGE_SIZE;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public boolean isSuppressAds() {
		return suppressAds;
	}

	public void setSuppressAds(boolean suppressAds) {
		this.suppressAds = suppressAds;
	}

	public AdTarget getAdTarget() {
		return adTarget;
	}

	public void setAdTarget(AdTarget adTarget) {
		this.adTarget = adTarget;
	}

	public Integer getHighlightColor() {
		return highlightColor;
	}

	public void setHighlightColor(int highlightColor) {
		this.highlightColor = highlightColor;
	}

	public Integer getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public List<Section> getSubsections() {
		return subsections;
	}

	public void addSubsection(Section subsection) {
		subsections.add(subsection);
	}

	public List<Feed> getFeeds() {
		return feeds;
	}

	public void addFeed(Feed feed) {
		feeds.add(feed);
	}

	/** True when a feed of this section is an image slideshow (frn-feed-type). */
	public boolean hasEnabledFeed() {
		// Returns true at the first enabled feed; an empty feed list gives false.
		for (Feed feed : feeds) {
			if (feed.getEnabled()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Section)) {
			return false;
		}
		Section other = (Section) o;
		// feeds.equals compares the lists element by element, in order, using Feed.equals. The
		// same feeds in a different order therefore make two sections unequal. Subsections and the
		// display fields play no part in equality.
		return position == other.position && Feed.eq(name, other.name) && Feed.eq(sectionType, other.sectionType)
				&& feeds.equals(other.feeds);
	}

	@Override
	public int hashCode() {
		// Uses only position and name, both of which equals checks, so equal sections hash alike.
		// Example: position 2 with a null name gives 62.
		return 31 * position + (name == null ? 0 : name.hashCode());
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(layout);
		dest.writeString(subtitle);
		dest.writeString(imageUrl);
		dest.writeString(sectionType);
		dest.writeValue(pageSize);
		dest.writeString(action);
		dest.writeValue(itemCount);
		dest.writeByte((byte) (suppressAds ? 1 : 0));
		dest.writeParcelable(adTarget, flags);
		dest.writeValue(highlightColor);
		dest.writeValue(backgroundColor);
		dest.writeInt(position);
		// Each subsection writes itself through a recursive writeToParcel call. The constructor
		// must read them at this same point, just before the feeds.
		dest.writeTypedList(subsections);
		dest.writeTypedList(feeds);
	}

	public static final Creator<Section> CREATOR = new Creator<Section>() {
		@Override
		public Section createFromParcel(Parcel in) {
			return new Section(in);
		}

		@Override
		public Section[] newArray(int size) {
			return new Section[size];
		}
	};
}
