// Stands in for the live player SDK's current Wi-Fi connection.
package com.netease.neliveplayer.proxy.wifi;

public class WifiStatus extends WifiAccessPoint {
    private final boolean connected;

    WifiStatus(String bssid, String ssid, int strength, boolean connected) {
        super(bssid, ssid, strength);
        this.connected = connected;
    }

    @Override
    public boolean isValid() {
        return connected && super.isValid();
    }
}
