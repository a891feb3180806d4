// Stand-in for the Epson ePOS2 SDK's StatusChangeListener (com.epson.epos2.printer), written for this app's callers.
package com.epson.epos2.printer;

/**
 * Printer status events. The stand-in has no status monitor, so it never raises these events.
 */
public interface StatusChangeListener {
    void onPtrStatusChange(Printer printerObj, int eventType);
}
