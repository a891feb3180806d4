// Stand-in for the Epson ePOS2 SDK's Discovery (com.epson.epos2.discovery), written for this app's callers:
// it probes named hosts over TCP instead of broadcasting.
package com.epson.epos2.discovery;

import android.content.Context;
import android.util.Log;

import com.epson.epos2.Epos2Exception;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds TCP printers. start() probes, on a background thread, each address listed in the system
 * property {@code epos2.discovery.hosts} (comma-separated, default "127.0.0.1"; an entry may be
 * "host" or "host:port", port 9100 by default) and reports every address that accepts a TCP
 * connection to the listener, on that thread. A discovery runs until every address has been probed
 * once or until stop(). start() while one runs throws (status 5); stop() with none running throws
 * (status 5).
 */
public class Discovery {

    static final String HOSTS_PROPERTY = "epos2.discovery.hosts";

    private static final String TAG = "Epos2Discovery";
    private static final String DEFAULT_HOSTS = "127.0.0.1";
    private static final int DEFAULT_PORT = 9100;
    private static final int PROBE_TIMEOUT_MS = 1000;

    private static final int ERR_PARAM = 1;
    private static final int ERR_ILLEGAL = 5;

    private static Session running;

    public static void start(Context context, FilterOption filterOption, DiscoveryListener listener)
            throws Epos2Exception {
        if (context == null || filterOption == null || listener == null) {
            throw new Epos2Exception(ERR_PARAM);
        }
        List<String> hosts = readHosts();
        boolean printers = filterOption.getDeviceType() == FilterOption.TYPE_ALL
                || filterOption.getDeviceType() == FilterOption.TYPE_PRINTER;
        if (!printers) {
            hosts.clear();
        }
        synchronized (Discovery.class) {
            if (running != null) {
                throw new Epos2Exception(ERR_ILLEGAL);
            }
            Session session = new Session(hosts, listener);
            running = session;
            Thread thread = new Thread(session, "epos2-discovery");
            thread.setDaemon(true);
            thread.start();
        }
    }

    public static void stop() throws Epos2Exception {
        Session session;
        synchronized (Discovery.class) {
            session = running;
            if (session == null) {
                throw new Epos2Exception(ERR_ILLEGAL);
            }
            running = null;
        }
        session.cancel();
    }

    private static synchronized void finished(Session session) {
        if (running == session) {
            running = null;
        }
    }

    private static List<String> readHosts() {
        String value = System.getProperty(HOSTS_PROPERTY, DEFAULT_HOSTS);
        Set<String> hosts = new LinkedHashSet<>();
        if (value != null) {
            for (String entry : value.split(",")) {
                String host = entry.trim();
                if (!host.isEmpty()) {
                    hosts.add(host);
                }
            }
        }
        return new ArrayList<>(hosts);
    }

    private static class Session implements Runnable {

        private final List<String> hosts;
        private final DiscoveryListener listener;
        private volatile boolean cancelled;
        private Socket probe;

        Session(List<String> hosts, DiscoveryListener listener) {
            this.hosts = hosts;
            this.listener = listener;
        }

        @Override
        public void run() {
            try {
                for (String address : hosts) {
                    if (cancelled) {
                        return;
                    }
                    if (accepts(address) && !cancelled) {
                        listener.onDiscovery(new DeviceInfo(FilterOption.TYPE_PRINTER, "TCP:" + address,
                                "TCP printer " + address, address));
                    }
                }
            } finally {
                finished(this);
            }
        }

        void cancel() {
            cancelled = true;
            Socket s;
            synchronized (this) {
                s = probe;
            }
            if (s != null) {
                try {
                    s.close();
                } catch (IOException ignored) {
                    // closing only interrupts the probe
                }
            }
        }

        private boolean accepts(String address) {
            String host = address;
            int port = DEFAULT_PORT;
            int colon = address.indexOf(':');
            if (colon >= 0 && colon == address.lastIndexOf(':')) {
                host = address.substring(0, colon);
                try {
                    port = Integer.parseInt(address.substring(colon + 1).trim());
                } catch (NumberFormatException e) {
                    Log.w(TAG, "bad address " + address);
                    return false;
                }
            }
            Socket s = new Socket();
            synchronized (this) {
                probe = s;
            }
            try {
                s.connect(new InetSocketAddress(host, port), PROBE_TIMEOUT_MS);
                return true;
            } catch (IOException | RuntimeException e) {
                Log.d(TAG, "no printer at " + address + ": " + e);
                return false;
            } finally {
                synchronized (this) {
                    probe = null;
                }
                try {
                    s.close();
                } catch (IOException ignored) {
                    // the probe is over either way
                }
            }
        }
    }
}
