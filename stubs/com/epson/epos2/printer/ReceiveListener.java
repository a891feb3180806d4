// Stand-in for the Epson ePOS2 SDK's ReceiveListener (com.epson.epos2.printer), written for this app's callers.
package com.epson.epos2.printer;

/**
 * Told the result of Printer.sendData: code 0 means the job was written to the printer.
 */
public interface ReceiveListener {
    void onPtrReceive(Printer printerObj, int code, PrinterStatusInfo status, String printJobId);
}
