/*
 * Contract a callout uses to fill itself: a content layout and title, one-off content setup, an
 * optional data load reported through a Handler, and a list adapter for the items. Extending
 * Parcelable lets an implementation travel in a Bundle.
 */
package com.belronor.android.framework.map.overlay.geodata;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.ListAdapter;

import com.belronor.android.framework.map.settings.ServiceLocator;

/*
 * The common interface for GEO callout adapters that will
 * organize callout content.
 *  
 */
public interface GeoCalloutItemsAdapter extends Parcelable {
	
	public int getContentLayoutId();
	
	public String getTitle(Resources resources);
	
	public void initCalloutContent(View content);
	
	/**
	 * When this is false, the base implementation reports success at once from loadAdditionalData.
	 */
	public boolean requiresAdditionalData();

	public void loadAdditionalData(Handler dataLoadedHandler, ServiceLocator settings);
	
	public ListAdapter createListAdapter(Context context, ServiceLocator settings);
}
