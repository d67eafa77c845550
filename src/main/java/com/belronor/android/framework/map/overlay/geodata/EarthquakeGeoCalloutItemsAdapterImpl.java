/*
 * Callout adapter for earthquake items that only supplies its title string and content layout.
 * Sorting, parceling, the plain text list adapter and the immediate additional-data signal all
 * come from the base class.
 */
package com.belronor.android.framework.map.overlay.geodata;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.belronor.android.framework.R;
import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;

import java.util.List;

class EarthquakeGeoCalloutItemsAdapterImpl extends AbstractGeoCalloutItemsAdapter {
	
	/**
	 * Restores through the private Parcel constructor, so the items come back through the base
	 * class.
	 */
	public static final Parcelable.Creator<EarthquakeGeoCalloutItemsAdapterImpl>
							CREATOR =
			new Parcelable.Creator<EarthquakeGeoCalloutItemsAdapterImpl>() {
			@Override
			public EarthquakeGeoCalloutItemsAdapterImpl createFromParcel(Parcel source) {
				return new EarthquakeGeoCalloutItemsAdapterImpl(source);
			}

			@Override
			public EarthquakeGeoCalloutItemsAdapterImpl[] newArray(int size) {
				return new EarthquakeGeoCalloutItemsAdapterImpl[size];
			}
		};

	EarthquakeGeoCalloutItemsAdapterImpl(List<GeoOverlayItem> item) {
		super(item);
	}

	@Override
	public String getTitle(Resources resources) {
		return resources.getString(R.string.geo_callout_earthquake_title);
	}
	
	@Override
	public int getContentLayoutId() {
		return R.layout.geo_callout_earthquake_content_layout;
	}

	private EarthquakeGeoCalloutItemsAdapterImpl(Parcel src) {
		super(src);
	}
}
