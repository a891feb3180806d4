// Stand-in for the Epson ePOS2 SDK's PrinterStatusInfo (com.epson.epos2.printer), written for this app's callers.
package com.epson.epos2.printer;

/**
 * A snapshot of a printer's state: connection and online are Printer.TRUE or Printer.FALSE.
 */
public class PrinterStatusInfo {

    private final int connection;
    private final int online;

    PrinterStatusInfo(int connection, int online) {
        this.connection = connection;
        this.online = online;
    }

    public int getConnection() {
        return connection;
    }

    public int getOnline() {
        return online;
    }
}
