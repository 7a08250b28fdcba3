package cn.ixvoza.letmumsmile.doctor.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 防止按钮重复点击, 按 view id 分别计时
 */
public class CheckButtonUtils {

    private static final long INTERVAL = 1000;

    private static final Map<Integer, Long> lastClickTimes = new HashMap<>();

    /**
     * True when the same id was clicked less than 1 s ago; such a click does not restart the
     * interval.
     */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClickTimes.get(viewId);
        if (last != null && now - last < INTERVAL) {
            return true;
        }
        lastClickTimes.put(viewId, now);
        return false;
    }
}
