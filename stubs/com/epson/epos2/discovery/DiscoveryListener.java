// Stand-in for the Epson ePOS2 SDK's DiscoveryListener (com.epson.epos2.discovery), written for this app's callers.
package com.epson.epos2.discovery;

/**
 * Told about each device found; called on the discovery's background thread.
 */
public interface DiscoveryListener {
    void onDiscovery(DeviceInfo deviceInfo);
}
