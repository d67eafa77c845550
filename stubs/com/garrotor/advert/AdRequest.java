// Stand-in for the ad SDK's AdRequest (ad services are not rebuilt): category and location of one request.
package com.garrotor.advert;

import android.location.Location;

public class AdRequest {
    private Category category;
    private Location location;

    public void setCategory(Category category) {
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
