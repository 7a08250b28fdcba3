package cn.ixvoza.letmumsmile.doctor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    /**
     * 收入月份头, 如 2018年01月
     */
    public static final String dateFormatForIncomeTitle = "yyyy年MM月";
    /**
     * 收入条目时间, 如 01-05 14:30
     */
    public static final String dateFormatForIncomeItem = "MM-dd HH:mm";
    /**
     * 如 01月05日 14:30
     */
    public static final String dateFormatMDofChineseHM = "MM月dd日 HH:mm";
    /**
     * 如 2018年01月05日
     */
    public static final String dateFormatLongCh = "yyyy年MM月dd日";
    /**
     * 如 2018年01月05日 14:30:00
     */
    public static final String dateFormatLongChWhitS = "yyyy年MM月dd日 HH:mm:ss";

    private static final String dateFormatYMD = "yyyy-MM-dd";

    /**
     * Formats a time given in SECONDS (every caller divides milliseconds by 1000).
     */
    public static String formatData(String format, long seconds) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(seconds * 1000L));
    }

    /**
     * 毫秒转成 yyyy-MM-dd
     */
    public static String longToDate(long millis) {
        return new SimpleDateFormat(dateFormatYMD, Locale.CHINA).format(new Date(millis));
    }
}
