package com.quasario.merchant.printer;

/**
 * A printer found by discovery: its name, its target string and its IP address.
 */
public class EpsonItem {

    private final String name;
    private final String target;
    private final String ipAddress;

    public EpsonItem(String name, String target, String ipAddress) {
        this.name = name;
        this.target = target;
        this.ipAddress = ipAddress;
    }

    public String getName() {
        return name;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
