// Stand-in for the ad SDK's AdClickedListener (ad services are not rebuilt): true means the app opened the click.
package com.garrotor.advert;

import android.net.Uri;

public interface AdClickedListener {
    boolean onAdClicked(Ad ad, Uri uri);
}
