/*
 * Checked exception with no state of its own beyond Exception.
 */
package com.elnotec.system.exceptions;

public class MissingApplicationIdException extends Exception {
}
