// Stands in for the IM UI kit's time formatting.
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** A time in ms as "yyyy-MM-dd HH:mm". */
    public static String timeToData(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    /**
     * A chat time label: today "HH:mm", yesterday "昨天 HH:mm", this year "M月d日 HH:mm", else
     * "yyyy年M月d日 HH:mm"; abbreviate leaves out the clock for days before today.
     */
    public static String getTimeShowString(long millis, boolean abbreviate) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        String clock = format("HH:mm", millis);
        if (!then.before(today)) {
            return clock;
        }
        String day;
        if (millis >= today.getTimeInMillis() - 24 * 3600 * 1000L) {
            day = "昨天";
        } else if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            day = format("M月d日", millis);
        } else {
            day = format("yyyy年M月d日", millis);
        }
        return abbreviate ? day : day + " " + clock;
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
