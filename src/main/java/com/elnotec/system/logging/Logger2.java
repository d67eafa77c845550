package com.elnotec.system.logging;

/**
 * The engine classes' name for Logger; its static methods are Logger's.
 */
public final class Logger2 extends Logger {
    private Logger2() {
    }
}
