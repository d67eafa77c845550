/*
 * Checked exception that carries only a message and adds no fields.
 */
package com.optimizely.async;

public class InvalidSplitException extends Exception {
    public InvalidSplitException(String message) {
        super(message);
    }
}
