/*
 * Builds the crash log text as header lines (count, time, foreground flag, app version, device)
 * followed by a blank line and the stack trace.
 */
package cn.ixvoza.live.util.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * The text of a crash log; its first line is "count: N", which CrashSaver reads back.
 */
class CrashSnapshot {

    static String snapshot(Context context, boolean isForeground, String crashTime, String stacktrace, int count) {
        // Stays empty if the package lookup fails, giving "version: " with nothing after it.
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example start: "count: 3\ntime: <crashTime>\nforeground: true\n..."; the count line must
        // stay first.
        return "count: " + count + "\n"
                + "time: " + crashTime + "\n"
                + "foreground: " + isForeground + "\n"
                + "version: " + version + "\n"
                + "device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + "\n\n"
                + stacktrace;
    }
}
