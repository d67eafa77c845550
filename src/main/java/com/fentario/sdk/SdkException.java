/*
 * Unchecked exception for SDK failures, built from a message or wrapping another exception.
 */
package com.fentario.sdk;

public class SdkException extends RuntimeException {

    public SdkException(String detailMessage) {
        super(detailMessage);
    }

    public SdkException(Exception exception) {
        super(exception);
    }
}
