// Stands in for the IM UI kit's HTTP client: the part the chat screen calls (set up with a context).
package com.netease.nim.uikit.common.http;

import android.content.Context;

public class NimHttpClient {
    private static final NimHttpClient instance = new NimHttpClient();
    private Context context;

    public static NimHttpClient getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
    }
}
