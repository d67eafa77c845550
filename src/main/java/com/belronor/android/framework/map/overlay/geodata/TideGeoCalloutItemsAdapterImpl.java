/*
 * Callout adapter for tide items. It uses the tides title and tide content layout and replaces the
 * base text list with a TideCalloutAdapter, which is given the unit settings taken from the
 * service locator. Sorting and parceling come from the base class.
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
import com.belronor.android.framework.map.settings.unit.UnitSettings;

import java.util.List;

class TideGeoCalloutItemsAdapterImpl extends AbstractGeoCalloutItemsAdapter {
	
	public static final Parcelable.Creator<TideGeoCalloutItemsAdapterImpl>
							CREATOR =
			new Parcelable.Creator<TideGeoCalloutItemsAdapterImpl>() {
			@Override
			public TideGeoCalloutItemsAdapterImpl createFromParcel(Parcel source) {
				return new TideGeoCalloutItemsAdapterImpl(source);
			}

			@Override
			public TideGeoCalloutItemsAdapterImpl[] newArray(int size) {
				return new TideGeoCalloutItemsAdapterImpl[size];
			}
		};
	
	TideGeoCalloutItemsAdapterImpl(List<GeoOverlayItem> items) {
		super(items);
	}
	
	@Override
	public String getTitle(Resources resources) {
		return resources.getString(R.string.geo_callout_tides_title);
	}
	
	@Override
	public int getContentLayoutId() {
		return R.layout.geo_callout_tide_content_layout;
	}
	
	@Override
	public ListAdapter createListAdapter(Context context, ServiceLocator serviceLocator) {
		// Only the UnitSettings looked up from the locator is passed on, not the locator itself.
		return new TideCalloutAdapter(this, context,
				R.layout.tide_geocallout_list_item, R.id.tide_geocallout_content, items,
				serviceLocator.getSettings(UnitSettings.class));
	}
	
	private TideGeoCalloutItemsAdapterImpl(Parcel src) {
		super(src);
	}
}
