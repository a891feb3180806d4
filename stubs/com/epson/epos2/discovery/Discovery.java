// Stand-in for the Epson ePOS2 SDK's Discovery (com.epson.epos2.discovery), written for this app's callers:
// it probes named hosts over TCP instead of broadcasting.
package com.epson.epos2.discovery;

import android.content.Context;

import com.epson.epos2.Epos2Exception;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Finds TCP printers. start() probes, on a background thread, each address listed in the system
 * property epos2.discovery.hosts (comma-separated, default "127.0.0.1"; "host" or "host:port",
 * port 9100 by default) and reports each one that accepts a TCP connection to the listener, on that
 * thread. A discovery ends once every address has been probed, or at stop(); stop() with none
 * running throws (status 5).
 */
public class Discovery {

    private static Thread running;

    public static synchronized void start(Context context, FilterOption filterOption, DiscoveryListener listener)
            throws Epos2Exception {
        running = new Thread(() -> {
            for (String address : System.getProperty("epos2.discovery.hosts", "127.0.0.1").split(",")) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                address = address.trim();
                int colon = address.indexOf(':');
                String host = colon < 0 ? address : address.substring(0, colon);
                int port = colon < 0 ? 9100 : Integer.parseInt(address.substring(colon + 1));
                try (Socket probe = new Socket()) {
                    probe.connect(new InetSocketAddress(host, port), 1000);
                } catch (IOException e) {
                    continue;
                }
                listener.onDiscovery(new DeviceInfo(1, "TCP:" + address, "TCP printer " + address, address));
            }
        }, "epos2-discovery");
        running.start();
    }

    public static synchronized void stop() throws Epos2Exception {
        if (running == null || !running.isAlive()) {
            throw new Epos2Exception(5);
        }
        running.interrupt();
        running = null;
    }
}
