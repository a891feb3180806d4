// Stand-in for the Epson ePOS2 SDK's Epos2Exception (com.epson.epos2), written for this app's callers.
package com.epson.epos2;

/**
 * Checked exception thrown by the printer and discovery stand-ins. The error status is a number:
 * 2 cannot connect, 5 illegal state (not connected, discovery not running), 255 I/O failure.
 */
public class Epos2Exception extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorStatus;

    public Epos2Exception(int errorStatus) {
        super("Epos2 error status " + errorStatus);
        this.errorStatus = errorStatus;
    }

    public Epos2Exception(int errorStatus, Throwable cause) {
        super("Epos2 error status " + errorStatus, cause);
        this.errorStatus = errorStatus;
    }

    public int getErrorStatus() {
        return errorStatus;
    }
}
