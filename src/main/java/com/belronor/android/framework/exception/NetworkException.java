package com.belronor.android.framework.exception;

/**
 * A request failed or its server answered with an error.
 */
public class NetworkException extends Exception {
    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
