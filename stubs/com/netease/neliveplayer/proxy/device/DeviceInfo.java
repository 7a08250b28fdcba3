// Stands in for the live player SDK's device info: the device's id, network type and carrier.
package com.netease.neliveplayer.proxy.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.neliveplayer.SdkEnvironment;

public final class DeviceInfo {

    public static final class Holder {
        public static final DeviceInfo INSTANCE = new DeviceInfo();
    }

    public String getDeviceId() {
        return Settings.Secure.getString(SdkEnvironment.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** "wifi", "mobile", or "none" without a connection. */
    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) SdkEnvironment.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "none" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** The carrier's name, or null without a SIM. */
    public String getIsp() {
        TelephonyManager tm = (TelephonyManager) SdkEnvironment.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return TextUtils.isEmpty(name) ? null : name;
    }
}
