// Stands in for the live player SDK's file helper.
package com.netease.neliveplayer.util.file;

import java.io.File;

public final class FileUtil {

    /** Bytes of all files under dir; 0 when it does not exist. */
    public static long getDirectorySize(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return dir.isFile() ? dir.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += getDirectorySize(child);
        }
        return size;
    }
}
