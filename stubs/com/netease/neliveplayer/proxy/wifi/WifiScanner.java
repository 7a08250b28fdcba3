// Stands in for the live player SDK's Wi-Fi scan: the current network and the last scan's results.
package com.netease.neliveplayer.proxy.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

public final class WifiScanner {

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiStatus getCurrentWifi(Context context) {
        WifiManager manager = wifi(context);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        return info == null ? null : new WifiStatus(info.getBSSID(), info.getSSID(), info.getRssi(), info.getNetworkId() != -1);
    }

    /** Null when there is no scan or no permission to read it. */
    public static List<WifiAccessPoint> getScanResults(Context context) {
        try {
            List<WifiAccessPoint> list = new ArrayList<>();
            for (ScanResult r : wifi(context).getScanResults()) {
                list.add(new WifiAccessPoint(r.BSSID, r.SSID, r.level));
            }
            return list;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
