// Plain stand-in for ShareSDK (not served): a share platform. There is no share service here, so a share succeeds at once.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public abstract class Platform {
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Reports success to the listener. */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** What to share: title, text, url, imageUrl, ... */
    public static class ShareParams {
        private final HashMap<String, Object> params;

        public ShareParams(Map<String, Object> params) {
            this.params = new HashMap<>(params);
        }
    }
}
