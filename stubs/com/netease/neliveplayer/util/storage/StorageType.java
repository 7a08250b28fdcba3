// Stands in for the live player SDK's storage types: the sub directories it writes.
package com.netease.neliveplayer.util.storage;

public enum StorageType {
    TYPE_LOG("log");

    final String dir;

    StorageType(String dir) {
        this.dir = dir;
    }
}
