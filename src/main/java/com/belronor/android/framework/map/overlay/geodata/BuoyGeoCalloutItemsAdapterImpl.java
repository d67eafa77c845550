/*
 * Callout adapter for buoy items. It uses the marine observation title and the buoy content
 * layout, and replaces the base text list with a BuoyCalloutAdapter that also receives the service
 * locator; sorting, parceling and the immediate additional-data signal come from the base class.
 */
package com.belronor.android.framework.map.overlay.geodata;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ListAdapter;

import com.belronor.android.framework.R;
import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;
import com.belronor.android.framework.map.settings.ServiceLocator;

import java.util.List;

class BuoyGeoCalloutItemsAdapterImpl extends AbstractGeoCalloutItemsAdapter {
	
	/**
	 * Rebuilds through the private Parcel constructor, so the items are restored by the base
	 * class.
	 */
	public static final Parcelable.Creator<BuoyGeoCalloutItemsAdapterImpl> CREATOR =
		new Parcelable.Creator<BuoyGeoCalloutItemsAdapterImpl>() {
			@Override
			public BuoyGeoCalloutItemsAdapterImpl createFromParcel(Parcel source) {
				return new BuoyGeoCalloutItemsAdapterImpl(source);
			}

			@Override
			public BuoyGeoCalloutItemsAdapterImpl[] newArray(int size) {
				return new BuoyGeoCalloutItemsAdapterImpl[size];
			}
		};
	
	BuoyGeoCalloutItemsAdapterImpl(List<GeoOverlayItem> item) {
		super(item);
	}
	@Override
	public String getTitle(Resources resources) {
		return resources.getString(R.string.geo_callout_marine_observation_title);
	}
	
	@Override
	public int getContentLayoutId() {
		return R.layout.geo_callout_buoy_content_layout;
	}
	
	@Override
	public ListAdapter createListAdapter(Context context, ServiceLocator serviceLocator) {
		// Unlike the base text adapter, this one uses its own row layout and text view ID and is
		// also given the service locator.
		return new BuoyCalloutAdapter(this, context,
				R.layout.buoy_geocallout_list_item, R.id.buoy_geocallout_content, items,
				serviceLocator);
	}

	private BuoyGeoCalloutItemsAdapterImpl(Parcel src) {
		super(src);
	}

}
