/*
 * Forwards calls from page JavaScript, exposed by the @JavascriptInterface methods, to the one
 * OnImageSizeKnown listener fixed at construction; every call is dropped when that listener is
 * null.
 */
package com.garrotor.advert.internal;

import android.webkit.JavascriptInterface;

public class JSWebInterface {
    private final OnImageSizeKnown listener;

    public JSWebInterface(OnImageSizeKnown l) {
        listener = l;
    }

    @JavascriptInterface
    public void onImageSizeKnown(String dim) {
        if (listener !=null)
            listener.onImageSizeKnown(dim);
    }

    @JavascriptInterface
    public void onAnimationTick(int tick,boolean additionalTick) {
        if (listener != null)
            listener.onAnimationTick(tick,additionalTick);
    }

    @JavascriptInterface
    public void onExpand(){
        if(listener != null){
            listener.onExpand();
        }
    }

    /**
     * Used for inline ads. If an ad object (image) size was successfully determined, this listener is invoked
     */
    public interface OnImageSizeKnown{
        void onImageSizeKnown(String imageDim);
        /**
         * Receives the tick value and the additional-tick flag exactly as the page sent them.
         */
        void onAnimationTick(int tick,boolean additionalTick);
        void onExpand();
    }
}
