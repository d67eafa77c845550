/*
 * Checked exception that carries only a message and adds no fields.
 */
package com.optimizely.async;

public class InvalidStartException extends Exception {
    public InvalidStartException(String message) {
        super(message);
    }
}
