// Stand-in for the Epson ePOS2 SDK's FilterOption (com.epson.epos2.discovery), written for this app's callers.
package com.epson.epos2.discovery;

/**
 * What Discovery looks for. The stand-in probes named hosts for printers instead of broadcasting,
 * so these settings are taken and not used.
 */
public class FilterOption {

    public void setBroadcast(String broadcast) {
    }

    public void setDeviceType(int deviceType) {
    }

    public void setDeviceModel(int deviceModel) {
    }
}
