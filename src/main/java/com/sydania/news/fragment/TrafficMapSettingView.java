/*
 * Draws one traffic map setting row as a title and an optional check mark, styled as a header or
 * an item depending on the setting's type. The check icon is loaded and tinted once and kept in a
 * static field, so all rows share one Drawable. bind restyles the row every time, because a
 * recycled view may have shown the other style before.
 */
package com.sydania.news.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.resources.ColorIds;
import com.app.resources.Dimen;
import com.app.resources.DrawableIds;
import com.app.resources.LayoutIds;
import com.app.resources.ViewIds;
import com.sydania.news.widget.CustomTextView;

class TrafficMapSettingView extends RelativeLayout
{
	private static Drawable checkIcon;

	private CustomTextView titleView;
	private ImageView checkView;

	public TrafficMapSettingView(Context context)
	{
		super(context);
		inflate(context, LayoutIds.frn_list_item_traffic_map_setting, this);
		titleView = (CustomTextView) findViewById(ViewIds.frn_text_title);
		checkView = (ImageView) findViewById(ViewIds.frn_image_selected);
		// The static Drawable is loaded only on the first construction; its color filter affects
		// every row that shows it.
		if (checkIcon == null)
		{
			checkIcon = getResources().getDrawable(DrawableIds.frn_ic_check_black);
			int color = getResources().getColor(ColorIds.frn_traffic_map_setting_item);
			checkIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
		}
	}

	public void bind(TrafficMapSetting setting)
	{
		titleView.setText(setting.title);
		// Type 0 is a header and clears the check; types 1 to 3 are items that show the check when
		// selected; any other type changes only the title and keeps the view's earlier style.
		switch (setting.type)
		{
			case 0:
				applyHeaderStyle();
				break;
			case 1:
			case 2:
			case 3:
				applyItemStyle();
				checkView.setImageDrawable(setting.selected ? checkIcon : null);
				break;
			default:
				break;
		}
	}

	private void applyHeaderStyle()
	{
		titleView.setTextColor(getResources().getColor(ColorIds.frn_traffic_map_setting_header));
		// getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
		// scaling it twice.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(Dimen.frn_map_setting_header));
		checkView.setImageDrawable(null);
	}

	private void applyItemStyle()
	{
		titleView.setTextColor(getResources().getColor(ColorIds.frn_traffic_map_setting_item));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(Dimen.frn_map_setting_item));
	}
}
