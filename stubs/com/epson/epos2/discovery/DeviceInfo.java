// Stand-in for the Epson ePOS2 SDK's DeviceInfo (com.epson.epos2.discovery), written for this app's callers.
package com.epson.epos2.discovery;

/**
 * A device found by Discovery. For a TCP printer at an address the target is "TCP:address", the
 * name "TCP printer address" and the type 1 (printer).
 */
public class DeviceInfo {

    private final int deviceType;
    private final String target;
    private final String deviceName;
    private final String ipAddress;

    DeviceInfo(int deviceType, String target, String deviceName, String ipAddress) {
        this.deviceType = deviceType;
        this.target = target;
        this.deviceName = deviceName;
        this.ipAddress = ipAddress;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getTarget() {
        return target;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
