// Stands in for the live player SDK's storage paths: <app's external files dir, or files dir>/nelp/<type>/.
package com.netease.neliveplayer.util.storage;

import android.content.Context;

import com.netease.neliveplayer.SdkEnvironment;

import java.io.File;

public final class StoragePaths {

    public static String getDirectory(StorageType type) {
        Context context = SdkEnvironment.getContext();
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return new File(root, "nelp/" + type.dir).getAbsolutePath() + "/";
    }
}
