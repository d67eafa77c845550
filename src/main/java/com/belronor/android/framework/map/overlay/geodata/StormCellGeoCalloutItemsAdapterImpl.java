/*
 * Callout adapter for storm cell items that only supplies its title string and content layout.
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

class StormCellGeoCalloutItemsAdapterImpl extends AbstractGeoCalloutItemsAdapter {
	
	/**
	 * Restores through the private Parcel constructor, so the items are read back by the base
	 * class.
	 */
	public static final Parcelable.Creator<StormCellGeoCalloutItemsAdapterImpl> CREATOR =
		new Parcelable.Creator<StormCellGeoCalloutItemsAdapterImpl>() {
			@Override
			public StormCellGeoCalloutItemsAdapterImpl createFromParcel(Parcel source) {
				return new StormCellGeoCalloutItemsAdapterImpl(source);
			}

			@Override
			public StormCellGeoCalloutItemsAdapterImpl[] newArray(int size) {
				return new StormCellGeoCalloutItemsAdapterImpl[size];
			}
		};
	
	StormCellGeoCalloutItemsAdapterImpl(List<GeoOverlayItem> items) {
		super(items);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.geo_callout_strormcell_content_layout;
	}
	
	@Override
	public String getTitle(Resources resources) {
		return resources.getString(R.string.geo_callout_stormcell_title);
	}
	
	private StormCellGeoCalloutItemsAdapterImpl(Parcel src) {
		super(src);
	}
}
