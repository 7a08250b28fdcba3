package cn.ixvoza.letmumsmile.doctor.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 杂项工具
 */
public class Utils {

    /**
     * 大陆手机号: 1 开头的 11 位数字
     */
    public static boolean checkMobileNum(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("^1\\d{10}$");
    }

    /**
     * 毫秒按 pattern 格式化
     */
    public static String longToDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Draws the view as laid out now into a new bitmap; null when it has no size yet.
     */
    public static Bitmap getCacheBitmapFromView(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as <name>.png in the app's external Pictures dir (the files dir when
     * there is no external storage), tells the media scanner and toasts the result.
     */
    public static boolean saveBitmapToSdCard(Context context, Bitmap bitmap, String name) {
        if (context == null || bitmap == null) {
            ToastUitl.showShort("保存失败");
            return false;
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUitl.showShort("保存失败");
            return false;
        }
        File file = new File(dir, name + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                ToastUitl.showShort("保存失败");
                return false;
            }
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUitl.showShort("保存失败");
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 通知相册刷新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        ToastUitl.showShort("已保存到" + file.getAbsolutePath());
        return true;
    }
}
