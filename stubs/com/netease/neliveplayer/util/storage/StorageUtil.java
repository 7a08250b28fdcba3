// Stands in for the live player SDK's storage check: makes the SDK's directories again when they are gone.
package com.netease.neliveplayer.util.storage;

import java.io.File;

public final class StorageUtil {
    private static final StorageUtil instance = new StorageUtil();

    public static StorageUtil getInstance() {
        return instance;
    }

    public void checkStorage() {
        for (StorageType type : StorageType.values()) {
            new File(StoragePaths.getDirectory(type)).mkdirs();
        }
    }
}
