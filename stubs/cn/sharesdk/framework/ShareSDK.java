// Plain stand-in for ShareSDK (not served): the platforms of this build, the two WeChat ones.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Platform[] PLATFORMS = {new Wechat(), new WechatMoments()};

    public static void initSDK(Context context) {
    }

    /** The platform of this name, or null. */
    public static Platform getPlatform(String name) {
        for (Platform platform : PLATFORMS) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }

    public static Platform[] getPlatformList() {
        return PLATFORMS.clone();
    }
}
