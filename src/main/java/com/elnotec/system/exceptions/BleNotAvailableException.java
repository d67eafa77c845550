/*
 * Thrown by BleManager.startScanning when Bluetooth LE can't scan; SignalSync catches it.
 */
package com.elnotec.system.exceptions;

public class BleNotAvailableException extends Exception {
}
