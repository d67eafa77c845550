package com.belronor.android.framework.exception;

/**
 * A response could not be parsed.
 */
public class ParserException extends Exception {
    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
