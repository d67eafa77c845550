/*
 * Callout adapter for watch and warning items. It uses its own title and content layout and swaps
 * the base text list for a WatchWarningCalloutAdapter; sorting, parceling and the immediate
 * additional-data signal come from the base class.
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

class WatchWarningGeoCalloutItemsAdapterImpl extends AbstractGeoCalloutItemsAdapter {

	public static final Parcelable.Creator<WatchWarningGeoCalloutItemsAdapterImpl> CREATOR =
			new Parcelable.Creator<WatchWarningGeoCalloutItemsAdapterImpl>() {
			@Override
			public WatchWarningGeoCalloutItemsAdapterImpl createFromParcel(Parcel source) {
				return new WatchWarningGeoCalloutItemsAdapterImpl(source);
			}

			@Override
			public WatchWarningGeoCalloutItemsAdapterImpl[] newArray(int size) {
				return new WatchWarningGeoCalloutItemsAdapterImpl[size];
			}
		};

	WatchWarningGeoCalloutItemsAdapterImpl(List<GeoOverlayItem> items) {
		super(items);
	}

	@Override
	public String getTitle(Resources resources) {
		return resources.getString(R.string.ww_callout_title);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.geo_callout_watchwarning_content_layout;
	}

	@Override
	public ListAdapter createListAdapter(Context context, ServiceLocator serviceLocator) {
		// This uses a watch/warning row layout and text view ID, and the service locator is not
		// passed on.
		return new WatchWarningCalloutAdapter(this, context,
				R.layout.geo_callout_ww_list_item, R.id.geo_callout_ww_desc, items);
	}

	private WatchWarningGeoCalloutItemsAdapterImpl(Parcel src) {
		super(src);
	}
}
