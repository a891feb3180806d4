// Stand-in for the Epson ePOS2 SDK's FilterOption (com.epson.epos2.discovery), written for this app's callers.
package com.epson.epos2.discovery;

/**
 * What Discovery looks for. Device type 0 means any type and 1 means printers; the stand-in only
 * finds printers, so any other type finds nothing. The broadcast address and the device model are
 * kept but not used: the stand-in probes named hosts instead of broadcasting and cannot tell models
 * apart.
 */
public class FilterOption {

    static final int TYPE_ALL = 0;
    static final int TYPE_PRINTER = 1;

    private String broadcast = "255.255.255.255";
    private int deviceType = TYPE_ALL;
    private int deviceModel = 0;

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    String getBroadcast() {
        return broadcast;
    }

    int getDeviceType() {
        return deviceType;
    }

    int getDeviceModel() {
        return deviceModel;
    }
}
