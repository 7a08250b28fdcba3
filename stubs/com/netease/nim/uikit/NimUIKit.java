// Stand-in for the IM UI kit's entry point: the app context and the logged-in account.
package com.netease.nim.uikit;

import android.content.Context;

public final class NimUIKit {
    private static Context context;
    private static String account;

    public static void init(Context context) {
        NimUIKit.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    public static String getAccount() {
        return account;
    }
}
