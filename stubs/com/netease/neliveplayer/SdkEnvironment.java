// Stands in for the live player SDK's environment (the SDK is not to be had here): the context the
// player was made with and the SDK's settings.
package com.netease.neliveplayer;

import android.content.Context;

public final class SdkEnvironment {
    private static final Config config = new Config();
    private static Context context;

    public static final class Config {
        /** The player's log is uploaded when it is released. */
        public boolean logEnabled = true;
    }

    public static Config getConfig() {
        return config;
    }

    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
