// Stand-in for the ad SDK's AdError (ad services are not rebuilt).
package com.garrotor.advert;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
