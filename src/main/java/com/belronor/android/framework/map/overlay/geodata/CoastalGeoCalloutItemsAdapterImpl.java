/*
 * Callout adapter for coastal marine zones that needs a forecast description from a network
 * service. loadAdditionalData builds a URL from the ServiceConfig settings and the marine zone ID
 * of every item. It runs the request on a new thread through the CoastalDescription loader and
 * stores the text in coastalDescription. The handler then gets 1 for a non-empty description, or 0
 * for empty text or any exception. The list adapter shows at most the first item.
 */
package com.belronor.android.framework.map.overlay.geodata;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListAdapter;

import com.belronor.android.framework.R;
import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;
import com.belronor.android.framework.map.settings.ServiceLocator;
import com.belronor.android.framework.map.settings.services.ServiceConfig;
import com.belronor.android.framework.units.NetworkRequests;

import java.util.ArrayList;
import java.util.List;

class CoastalGeoCalloutItemsAdapterImpl extends AbstractGeoCalloutItemsAdapter {
	
	static final String LOG_TAG = CoastalGeoCalloutItemsAdapterImpl.class.
												getSimpleName();
	
	public static final Parcelable.Creator<CoastalGeoCalloutItemsAdapterImpl> CREATOR =
		new Parcelable.Creator<CoastalGeoCalloutItemsAdapterImpl>() {
			@Override
			public CoastalGeoCalloutItemsAdapterImpl createFromParcel(Parcel source) {
				return new CoastalGeoCalloutItemsAdapterImpl(source);
			}

			@Override
			public CoastalGeoCalloutItemsAdapterImpl[] newArray(int size) {
				return new CoastalGeoCalloutItemsAdapterImpl[size];
			}
		};
	
	/**
	 * Null until a load has finished; it is written from the background thread started in
	 * loadAdditionalData.
	 */
	String coastalDescription = null;
	
	/**
	 * Set up in both constructors, so a loader exists whether the adapter was built from items or
	 * from a parcel.
	 */
	CoastalDescription descriptionLoader;
	
	@Override
	public int getContentLayoutId() {
		return R.layout.geo_callout_coastal_content_layout;
	}
	
	@Override
	public String getTitle(Resources resources) {
		return resources.getString(R.string.geo_callout_marine_forecast_title);
	}
	
    CoastalGeoCalloutItemsAdapterImpl(List<GeoOverlayItem> item) {
		super(item);
		descriptionLoader = new CoastalDescription();
	}

    @Override
	public boolean requiresAdditionalData() {
		return true;
	}

	@Override
	public void loadAdditionalData(final Handler dataLoadedHandler,
			final ServiceLocator settings) {
		
		// The handler message is the only completion signal, so coastalDescription should be read
		// only after it arrives.
		new Thread() {
			public void run() {
				try {
					String url = buildForecastUrl(settings);
					NetworkRequests.execute(url, descriptionLoader.getHandler(),
							false);
					coastalDescription = descriptionLoader.getDescription();
					// Null or empty text counts as a failure, just as an exception does.
					if(TextUtils.isEmpty(coastalDescription)) {
						dataLoadedHandler.sendEmptyMessage(0);
					}
					else {
						dataLoadedHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "loadItemsAdditionalData :: "
							+ "Error while obtaining coastal description.", e);
					dataLoadedHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	@Override
	public ListAdapter createListAdapter(Context context, ServiceLocator serviceLocator) {
		ListAdapter listAdapter = null;
		// With no items, the empty list is passed on as is.
		if(items.size() == 0) {
			listAdapter = new CoastalCalloutAdapter(this, context, R.layout.geo_callout_coastal_list_item,
					R.id.geo_callout_costal_desc, items);
		} 
		else {
			//utilize only the first item in order to show callout description
			GeoOverlayItem firstItem = items.get(0);
			// The one-element list holds only the item at index 0, which is the lowest in sort
			// order when the adapter was built from a list.
			List<GeoOverlayItem> description = new ArrayList<GeoOverlayItem>(1);
			description.add(firstItem);
			listAdapter = new CoastalCalloutAdapter(this, context, R.layout.geo_callout_coastal_list_item,
					R.id.geo_callout_costal_desc, description);
		}
		return listAdapter;
	}

	/**
	 * Only the items are parceled, so a restored adapter starts with coastalDescription null and
	 * must load it again.
	 */
	private CoastalGeoCalloutItemsAdapterImpl(Parcel src) {
		super(src);
		descriptionLoader = new CoastalDescription();
	}

	/**
	 * Builds full URL for forecast descriptions parsing
	 * @return full URL for forecast descriptions parsing
	 */
	private String buildForecastUrl(ServiceLocator settings) {
		ServiceConfig config =
			settings.getSettings(ServiceConfig.class);
		String forecastUrl = config.getServiceUrl();
		String serviceId = config.getServiceId();
		// Both values must be non-empty, or this throws; loadAdditionalData turns that into
		// message 0.
		if(TextUtils.isEmpty(forecastUrl) || TextUtils.isEmpty(serviceId)) {
			throw new IllegalArgumentException("Service URL and service ID can't be empty: serviceUrl = "
					+ forecastUrl + "; servicesId = " + serviceId);
		}
		
		StringBuilder urlBuilder = new StringBuilder();
		// The base URL and service ID are joined with no separator. Example: base "B/", ID "X" and
		// zones "Z1" and "Z2" give "B/X/Marine/Forecast/Z1,Z2".
		urlBuilder.append(forecastUrl).append(serviceId).append("/Marine/Forecast/");
		for(int i = 0; i < items.size(); ++i) {
			// Every item's geo object must convert to a marine zone for its ID to be appended.
			urlBuilder.append(items.get(i).getGeoObject().asMarineZone().getZoneId());
			// Commas go only between IDs, so with no items the URL ends at "/Marine/Forecast/".
			if(i < (items.size() - 1)) {
				urlBuilder.append(",");
			}
		}
		return urlBuilder.toString();
	}
}
