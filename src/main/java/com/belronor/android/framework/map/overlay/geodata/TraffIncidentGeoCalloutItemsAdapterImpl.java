/*
 * Callout adapter for traffic incident items that only supplies its title string and content
 * layout. Sorting, parceling, the plain text list adapter and the immediate additional-data signal
 * all come from the base class.
 */
package com.belronor.android.framework.map.overlay.geodata;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.belronor.android.framework.R;
import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;

import java.util.List;

class TraffIncidentGeoCalloutItemsAdapterImpl extends AbstractGeoCalloutItemsAdapter {
	
	/**
	 * Restores through the private Parcel constructor, so the items are rebuilt by the base class.
	 */
	public static final Parcelable.Creator<TraffIncidentGeoCalloutItemsAdapterImpl> CREATOR =
		new Parcelable.Creator<TraffIncidentGeoCalloutItemsAdapterImpl>() {
			@Override
			public TraffIncidentGeoCalloutItemsAdapterImpl createFromParcel(Parcel source) {
				return new TraffIncidentGeoCalloutItemsAdapterImpl(source);
			}

			@Override
			public TraffIncidentGeoCalloutItemsAdapterImpl[] newArray(int size) {
				return new TraffIncidentGeoCalloutItemsAdapterImpl[size];
			}
		};
	
	TraffIncidentGeoCalloutItemsAdapterImpl(
									List<GeoOverlayItem> items) {
		super(items);
	}

	@Override
	public String getTitle(Resources resources) {
		return resources.getString(R.string.geo_callout_traffic_incident_title);
	}
	
	@Override
	public int getContentLayoutId() {
		return R.layout.geo_callout_traffic_incident_content_layout;
	}

	private TraffIncidentGeoCalloutItemsAdapterImpl(Parcel src) {
		super(src);
	}
}
