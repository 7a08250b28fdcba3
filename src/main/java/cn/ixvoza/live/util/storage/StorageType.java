package cn.ixvoza.live.util.storage;

/**
 * 存储目录类型
 */
public enum StorageType {

    TYPE_LOG("log/");

    private final String path;

    StorageType(String path) {
        this.path = path;
    }

    /**
     * Sub directory under the app's storage root, ending in '/'.
     */
    public String getStoragePath() {
        return path;
    }
}
