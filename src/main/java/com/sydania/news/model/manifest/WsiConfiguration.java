package com.sydania.news.model.manifest;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.sydania.news.support.SharedPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The wsi element of the client manifest (map and weather service identity) and the traffic map
 * configuration that the traffic-map element gives.
 */
public class WsiConfiguration {

	private WsiUrlBuilder urlBuilder;
	private MapConfiguration mapConfiguration;

	public WsiUrlBuilder getUrlBuilder() {
		return urlBuilder;
	}

	public void setSettings(WsiUrlBuilder urlBuilder) {
		this.urlBuilder = urlBuilder;
	}

	public MapConfiguration getMapConfiguration() {
		return mapConfiguration;
	}

	public void setMapConfiguration(MapConfiguration mapConfiguration) {
		this.mapConfiguration = mapConfiguration;
	}

	/**
	 * A map shown by the traffic (kind 1) or radar (kind 2) screen: centre, radius in metres (zoom),
	 * overlay keys (tags), selected layer (label), map type, and suppress-ads (visible). The layer,
	 * overlays and map type that the user picks are kept in preferences per kind.
	 */
	public static class MapConfiguration implements Parcelable {

		private final int kind;
		private double zoom;
		private LatLng location;
		private List<String> tags = new ArrayList<String>();
		private String label;
		private boolean visible;
		private AdTarget adTarget;
		private String mapType = "Normal";

		public MapConfiguration(int kind) {
			this.kind = kind;
		}

		protected MapConfiguration(Parcel in) {
			kind = in.readInt();
			zoom = in.readDouble();
			if (in.readByte() != 0) {
				location = new LatLng(in.readDouble(), in.readDouble());
			}
			in.readStringList(tags);
			label = in.readString();
			visible = in.readByte() != 0;
			adTarget = in.readParcelable(AdTarget.class.getClassLoader());
			mapType = in.readString();
		}

		public double getZoom() {
			return zoom;
		}

		public void setZoom(double zoom) {
			this.zoom = zoom;
		}

		public LatLng getLocation() {
			return location;
		}

		public void setLocation(LatLng location) {
			this.location = location;
		}

		public List<String> getTags() {
			return tags;
		}

		public void setTags(List<String> tags) {
			this.tags = tags != null ? new ArrayList<String>(tags) : new ArrayList<String>();
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public boolean getVisible() {
			return visible;
		}

		public void setVisible(Boolean visible) {
			this.visible = visible;
		}

		public AdTarget getAdTarget() {
			return adTarget;
		}

		public void setAdTarget(AdTarget adTarget) {
			this.adTarget = adTarget;
		}

		public String getMapType() {
			return mapType;
		}

		public void setMapType(String mapType) {
			this.mapType = mapType;
		}

		private String key(String name) {
			return "map_configuration_" + kind + "_" + name;
		}

		/**
		 * Stores the layer, overlays and map type. The manifest's values (userChange false) do not
		 * replace what the user picked.
		 */
		public void saveToPreferences(boolean userChange) {
			if (!userChange && SharedPrefs.getBoolean(key("user"), false)) {
				return;
			}
			SharedPrefs.putBoolean(key("user"), userChange);
			SharedPrefs.putString(key("label"), label);
			SharedPrefs.putString(key("tags"), TextUtils.join(",", tags));
			SharedPrefs.putString(key("type"), mapType);
		}

		/** Puts the stored layer, overlays and map type on this configuration and returns it. */
		public MapConfiguration loadFromPreferences() {
			if (SharedPrefs.contains(key("type"))) {
				label = SharedPrefs.getString(key("label"), label);
				String stored = SharedPrefs.getString(key("tags"), "");
				tags = stored.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(TextUtils.split(stored, ",")));
				mapType = SharedPrefs.getString(key("type"), mapType);
			}
			return this;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(kind);
			dest.writeDouble(zoom);
			dest.writeByte((byte) (location != null ? 1 : 0));
			if (location != null) {
				dest.writeDouble(location.latitude);
				dest.writeDouble(location.longitude);
			}
			dest.writeStringList(tags);
			dest.writeString(label);
			dest.writeByte((byte) (visible ? 1 : 0));
			dest.writeParcelable(adTarget, flags);
			dest.writeString(mapType);
		}

		public static final Creator<MapConfiguration> CREATOR = new Creator<MapConfiguration>() {
			@Override
			public MapConfiguration createFromParcel(Parcel in) {
				return new MapConfiguration(in);
			}

			@Override
			public MapConfiguration[] newArray(int size) {
				return new MapConfiguration[size];
			}
		};
	}
}
