package cn.ixvoza.letmumsmile.doctor.utils;

import android.text.TextUtils;
import android.widget.Toast;

import cn.ixvoza.letmumsmile.doctor.MainApp;

/**
 * 用应用 Context 弹出 Toast
 */
public class ToastUitl {

    /**
     * An empty message (e.g. a failure without a server message) shows nothing.
     */
    public static void show(String msg, int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(MainApp.getMainContext(), msg, duration).show();
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }
}
