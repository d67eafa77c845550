package com.sydania.news.fragment;

import android.view.MotionEvent;
import android.view.View;

class WebFragment$3 implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			// Touches give the view focus so page fields can take key input. Returning false
			// leaves the event to the WebView.
			if(!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}
		return false;
	}

	final WebFragment fragment;
	
	WebFragment$3(WebFragment webfragment) {
		super();
		this.fragment = webfragment;
		
	}
	
}
