package com.fentario.sdk;

// This is a helper class for injecting kind of a dependency injection
class ApiHolder {

    public static final SdkApi api;

    static {
        // Class initialization runs once, on the first getApi call, and the JVM makes it
        // thread-safe.
        api = RecommendationSdk.createApi();
    }

}
