/*
 * Stand-in for Urban Airship's AirshipConfigOptions (com.urbanairship, not served): the app key,
 * secret and GCM sender handed to UAirship.takeOff.
 */
package com.urbanairship;

public class AirshipConfigOptions {
    public final String productionAppKey;
    public final String productionAppSecret;
    public final String gcmSender;
    /**
     * Only stored here; Urban Airship's options also hold development keys and use this flag to
     * choose between those and the production ones.
     */
    public final boolean inProduction;

    AirshipConfigOptions(Builder builder) {
        productionAppKey = builder.productionAppKey;
        productionAppSecret = builder.productionAppSecret;
        gcmSender = builder.gcmSender;
        inProduction = builder.inProduction;
    }

    public static class Builder {
        private String productionAppKey;
        private String productionAppSecret;
        private String gcmSender;
        private boolean inProduction;

        public Builder setProductionAppKey(String key) {
            productionAppKey = key;
            return this;
        }

        public Builder setProductionAppSecret(String secret) {
            productionAppSecret = secret;
            return this;
        }

        public Builder setGcmSender(String sender) {
            gcmSender = sender;
            return this;
        }

        public Builder setInProduction(boolean production) {
            inProduction = production;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
