/*
 * Callout adapter for hurricane positions that takes its title and legend from the first item
 * only. It therefore expects a non-empty list whose first geo object converts to a hurricane
 * position. The title is the type name alone for a tropical depression and the type name plus the
 * storm name otherwise, and the legend label is changed only for hurricane, cyclone and typhoon
 * types.
 */
package com.belronor.android.framework.map.overlay.geodata;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.belronor.android.framework.R;
import com.belronor.android.framework.map.overlay.geodata.model.GeoOverlayItem;
import com.belronor.android.framework.map.overlay.geodata.model.HurricanePosition;
import com.belronor.android.framework.map.overlay.geodata.model.HurricaneType;

import java.util.List;

class HurricanePositionGeoCalloutItemsAdapterImpl extends AbstractGeoCalloutItemsAdapter {
	
	public final static Parcelable.Creator<HurricanePositionGeoCalloutItemsAdapterImpl> CREATOR =
		new Parcelable.Creator<HurricanePositionGeoCalloutItemsAdapterImpl>() {
			@Override
			public HurricanePositionGeoCalloutItemsAdapterImpl createFromParcel(Parcel source) {
				return new HurricanePositionGeoCalloutItemsAdapterImpl(source);
			}

			@Override
			public HurricanePositionGeoCalloutItemsAdapterImpl[] newArray(int size) {
				return new HurricanePositionGeoCalloutItemsAdapterImpl[size];
			}
		};


	HurricanePositionGeoCalloutItemsAdapterImpl(List<GeoOverlayItem> items) {
		super(items);
	}

	@Override
	public String getTitle(Resources resources) {
		
		HurricanePosition position =
					items.get(0).getGeoObject().asHurricanePosition();
		
		
		// Example: a TROPICAL_DEPRESSION gives only its type name; any other type with name "N"
		// gives the type name, a space, then "N".
		return HurricaneType.TROPICAL_DEPRESSION == position.getType() ? resources
				.getString(position.getType().nameResId) : String.format(
						"%s %s", resources.getString(position.getType().nameResId),
						position.getName());
	}
	
	@Override
	public int getContentLayoutId() {
		return R.layout.geo_callout_hurricane_content_layout;
	}
	
	@Override
	public void initCalloutContent(View content) {
		HurricaneType type = items.get(0).getGeoObject().asHurricanePosition().getType();
		// Other types leave the legend label as the layout defines it.
		if(HurricaneType.HURRICANE == type || HurricaneType.CYCLONE == type ||
						HurricaneType.TYPHOON == type) {
			// The content view must contain this label, or setText fails on a null view.
			TextView legendText = (TextView)content.findViewById(R.id.geo_callout_legend_hurricane_legend_label);
			legendText.setText(type.legendResId);
		}
	}
	
	private HurricanePositionGeoCalloutItemsAdapterImpl(Parcel src) {
		super(src);
	}
}
