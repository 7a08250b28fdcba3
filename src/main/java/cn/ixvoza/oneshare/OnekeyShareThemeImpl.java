package cn.ixvoza.oneshare;

import android.content.Context;
import android.content.res.Configuration;

import cn.ixvoza.oneshare.classic.land.PlatformPageLand;
import cn.ixvoza.oneshare.classic.port.PlatformPagePort;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/** One share: its content, the screen it starts from and the callback told of the outcome. */
public class OnekeyShareThemeImpl {
    private final Context context;
    private final HashMap<String, Object> params;
    private final PlatformActionListener callback;

    OnekeyShareThemeImpl(Context context, HashMap<String, Object> params, PlatformActionListener callback) {
        this.context = context;
        this.params = params;
        this.callback = callback;
    }

    public Context getContext() {
        return context;
    }

    /** Shares to the named platform; with none, shows the platform page for the orientation. */
    void show(String platform) {
        if (platform != null) {
            share(ShareSDK.getPlatform(platform));
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            new PlatformPageLand(this).show();
        } else {
            new PlatformPagePort(this).show();
        }
    }

    public void share(Platform platform) {
        platform.setPlatformActionListener(callback);
        platform.share(new Platform.ShareParams(params));
    }
}
