/*
 * Base for banner providers: a subclass supplies the ad view and the loading, and this class
 * places that view into a host container once an ad arrives. attachTo stores the container and
 * starts a load. Subclasses call show from their load callback, and load reads any location set
 * beforehand.
 */
package com.sydania.news.ads.banner;

import android.location.Location;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.resources.R;

public abstract class BannerAd {

    private ViewGroup container;

    protected Location location;

    /**
     * The view is added, centred, only when it has no parent, so repeated load callbacks don't add
     * it twice. It needs attachTo to have set the container first.
     */
    public void show() {
        if(getView().getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL
            );
            container.addView(getView(), params);
            container.setBackgroundResource(R.drawable.ad_background);
        }
    }

    protected abstract View getView();

    public void attachTo(ViewGroup container) {
        this.container = container;
        // Clears any view and background left from an earlier attach before loading again;
        // resource id 0 removes the background.
        this.container.removeView(getView());
        this.container.setBackgroundResource(0);
        load();
    }

    public final void setLocation(Location location) {
        this.location = location;
    }

    public abstract void load();

    public abstract void pause();

    public abstract void resume();

    public abstract void destroy();

}
