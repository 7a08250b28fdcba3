package cn.ixvoza.live.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import cn.ixvoza.live.LiveAppCache;

/**
 * 文件存储路径. Context comes from LiveAppCache, which the Application sets at start.
 */
public class StorageUtil {

    public static boolean isExternalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * <app external files dir, or files dir>/<type dir>/<name>; null when no context is set.
     */
    public static String getWritePath(String name, StorageType type) {
        Context context = LiveAppCache.getContext();
        if (context == null) {
            return null;
        }
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return new File(root, type.getStoragePath() + name).getAbsolutePath();
    }
}
