// Stands in for the live player SDK's Wi-Fi access point: one network seen in a scan.
package com.netease.neliveplayer.proxy.wifi;

import android.text.TextUtils;

public class WifiAccessPoint {
    public String bssid;
    public String ssid;
    /** Signal level in dBm. */
    public int strength;

    WifiAccessPoint(String bssid, String ssid, int strength) {
        this.bssid = bssid;
        this.ssid = ssid;
        this.strength = strength;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(bssid) && !"00:00:00:00:00:00".equals(bssid);
    }
}
