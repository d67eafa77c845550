/*
 * Shared base for GEO callout adapters. It sorts the overlay items once at construction, keeps
 * them in items for subclasses, and supplies default behaviour for content setup, additional data
 * and the list adapter. Parceling writes the items as a Parcelable array, and the Parcel
 * constructor reads them back in the same order, casting each one to GeoOverlayItem.
 */
package com.belronor.android.framework.map.overlay.geodata;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListAdapter;

import com.belronor.android.framework.R;
import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;
import com.belronor.android.framework.map.settings.ServiceLocator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

abstract class AbstractGeoCalloutItemsAdapter implements GeoCalloutItemsAdapter {
	
	/**
	 * Orders items ascending by their geo objects' own compareTo.
	 */
	private static final Comparator<GeoOverlayItem> ITEM_ORDER =
		new Comparator<GeoOverlayItem>() {

			@Override
			public int compare(GeoOverlayItem item1, GeoOverlayItem item2) {
				return compareByName(item1, item2);
			}
		
			public int compareByName(GeoOverlayItem item1, GeoOverlayItem item2) {
				//ascending order
				return item1.getGeoObject().compareTo(item2.getGeoObject());
			}

	};
	protected List<GeoOverlayItem> items;
	
	/**
	 * The caller's list is sorted in place and kept by reference, so later changes to that list
	 * show up here.
	 */
	AbstractGeoCalloutItemsAdapter(List<GeoOverlayItem> items) {
		//sort items before using them at the UI
		Collections.sort(items, ITEM_ORDER);
		this.items = items;
	}

	@Override
	public void initCalloutContent(View content) {}
	
	@Override
	public boolean requiresAdditionalData() {
		return false;
	}
	
	@Override
	public void loadAdditionalData(Handler dataLoadedHandler, ServiceLocator settings) {
		// Reports completion at once with message code 1, which is also the code the coastal
		// subclass sends on success.
		dataLoadedHandler.sendEmptyMessage(1);	//always successful
	}
	
	@Override
	public ListAdapter createListAdapter(Context context, ServiceLocator settings) {
		return new GeoCalloutTextAdapter(this, context, R.layout.geo_callout_list_item,
								R.id.geo_callout_text, items);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Items go out in their current order with no re-sort, and the Parcel constructor keeps
		// that order.
		dest.writeParcelableArray(items.toArray(new Parcelable[items.size()]), flags);
	}

	protected AbstractGeoCalloutItemsAdapter(Parcel src) {
		// Each element must be a GeoOverlayItem, or the cast below throws ClassCastException.
		Parcelable[] objects = src.readParcelableArray(getClass().getClassLoader());
		items = new ArrayList<GeoOverlayItem>(objects.length);
		for(Parcelable object : objects) {
			items.add((GeoOverlayItem)object);
		}
	}

}
