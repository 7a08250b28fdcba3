/*
 * Reads screen size from the system resources, independent of any app context.
 */
package cn.ixvoza.live.util;

import android.content.res.Resources;

/**
 * 屏幕尺寸
 */
public class ScreenUtil {

    /**
     * 屏幕高度, 像素
     */
    public static int getDisplayHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
