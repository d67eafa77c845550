/*
 * init stores the location, and openConnection then builds the query URL and opens the GET through
 * ConnectionHelper. openConnection uses the context passed to it, so init must run first only so
 * that the location parameters are included.
 */
package com.garrotor.advert.adattribution;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.garrotor.advert.internal.ConnectionHelper;
import com.garrotor.advert.payload.LatInfo;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * GET of the waypoints near a location: url?latitude=..&longitude=..&partnerKeyword=..&bundleID=..
 * &platform=android&deviceID=.., in the form of the configuration request.
 */
class GeofenceGetRegionsRequest {
    private Context context;
    private Location location;

    void init(Context context, Location location) {
        this.context = context;
        this.location = location;
    }

    HttpURLConnection openConnection(String url, Context context) throws IOException {
        LatInfo latInfo = LatChecker.readLatInfo(context);
        String partnerKeyword = SupportServiceUtils.getPartnerKeyword(context);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Without a location, latitude and longitude are left out, but the other parameters are
        // still sent.
        if (location != null) {
            builder.appendQueryParameter("latitude", String.valueOf(location.getLatitude()))
                    .appendQueryParameter("longitude", String.valueOf(location.getLongitude()));
        }
        // A missing partner keyword or device id is sent as an empty value instead of being
        // dropped, so the request always carries the same parameter names.
        builder.appendQueryParameter("partnerKeyword", partnerKeyword != null ? partnerKeyword : "")
                .appendQueryParameter("bundleID", context.getPackageName())
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("deviceID", latInfo != null ? latInfo.deviceId : "");
        ConnectionHelper.ConnectionParams params = new ConnectionHelper.ConnectionParams();
        // 10 seconds, expressed in milliseconds.
        params.timeout = 10 * 1000;
        return ConnectionHelper.createGetConnection(builder.build().toString(), params);
    }
}
