/*
 * Callout view shown on the map for geo data: it inflates a common frame, embeds the adapter's own
 * content layout and list, and reports closing through a GeoCalloutCloseListener. When the adapter
 * needs more data, the list is hidden behind a progress bar, and a delayed message on this view's
 * Handler asks the adapter to load it, passing that Handler along. Message 1, or any code not
 * otherwise handled, reveals the list. dismiss removes queued messages and drops the close
 * listener.
 */
package com.belronor.android.framework.map;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belronor.android.framework.Layouts;
import com.belronor.android.framework.ViewIds;
import com.belronor.android.framework.map.overlay.GeoCalloutCloseListener;
import com.belronor.android.framework.map.overlay.geodata.GeoCalloutItemsAdapter;
import com.belronor.android.framework.map.settings.ServiceLocator;

class GeoCalloutView extends FrameLayout {

	final GeoCalloutItemsAdapter adapter;
	final ServiceLocator settings;
	/**
	 * The only channel through which this view reports a close; dismiss clears it.
	 */
	GeoCalloutCloseListener callback;

	ProgressBar progressBar;
	ListView listView;

	private final OnClickListener closeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			callback.onClose();
		}
	};

	/**
	 * The handler is built with no Looper argument, so it runs its messages on the thread that
	 * constructs the view. Codes: 0 closes, 1 shows the list, 3 requests more data.
	 */
	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// data arrived: show the list
				case 1:
					listView.setVisibility(View.VISIBLE);
					// progressBar is looked up only when additional data is required, so it can be
					// null here.
					if (progressBar != null) {
						progressBar.setVisibility(GONE);
					}
					break;
				// request additional data
				case 3:
					// The adapter receives this handler, so any message it posts goes to the same
					// queue.
					adapter.loadAdditionalData(handler, settings);
					break;
				// close the callout
				case 0:
					callback.onClose();
					break;
				default:
					listView.setVisibility(View.VISIBLE);
					if (progressBar != null) {
						progressBar.setVisibility(GONE);
					}
					break;
			}
		}
	};

	GeoCalloutView(Context context,
						ServiceLocator settings,
						GeoCalloutCloseListener callback,
						GeoCalloutItemsAdapter adapter) {
		super(context);
		LayoutInflater inflater =
			(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(Layouts.map_geo_callout_view, this);

		// Making the view focusable and taking focus lets onKeyDown receive the back key while the
		// callout is shown.
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();

		this.settings = settings;
		this.callback = callback;
		this.adapter = adapter;

		// Runs after the fields are assigned because initContent reads adapter and settings.
		initContent(contentView, inflater);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			callback.onClose();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	void dismiss() {
        // remove pending handler messages
		handler.removeMessages(3);
		handler.removeMessages(0);
		handler.removeMessages(1);

		callback = null;
	}

	private void setupCloseButton(View contentView) {
		contentView.findViewById(ViewIds.geo_callout_close_btn).setOnClickListener(closeListener);
	}

	private void initContent(View contentView, LayoutInflater inflater) {
		setupCloseButton(contentView);

		ViewGroup typeContainer =
			(ViewGroup) contentView.findViewById(ViewIds.gc_type_specific_content);

		// With a parent given, inflate attaches the layout and returns that parent, so later
		// lookups search the whole container.
		View typeContent = inflater.inflate(adapter.getContentLayoutId(), typeContainer);

		TextView title = (TextView) contentView.findViewById(ViewIds.geo_callout_title);
		title.setText(adapter.getTitle(getResources()));

		listView = (ListView) typeContent.findViewById(ViewIds.geo_callout_content);
		listView.setAdapter(adapter.createListAdapter(getContext(), settings));

		adapter.initCalloutContent(typeContent);

		if (adapter.requiresAdditionalData()) {
			progressBar = (ProgressBar) typeContainer.findViewById(ViewIds.progress_indicator);
			listView.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			// The load is requested through message 3 after 150 ms instead of being called inline.
			handler.sendEmptyMessageDelayed(3, 150L);
		}
	}

}
