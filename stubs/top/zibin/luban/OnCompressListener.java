// Stands in for Luban's listener (top.zibin.luban), which is not served.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    /** Before compressing, on the main thread. */
    void onStart();

    /** The compressed JPEG, on the main thread. */
    void onSuccess(File file);

    /** The file could not be read as a picture or written, on the main thread. */
    void onError(Throwable e);
}
