// Plain stand-in for Xiaomi push (com.xiaomi.mipush.sdk), which cannot be had here: it remembers the accounts set for this app, in memory; no message arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class MiPushClient {
    private static final Set<String> accounts = new LinkedHashSet<>();

    public static synchronized void setUserAccount(Context context, String userAccount, String category) {
        accounts.add(userAccount);
    }

    public static synchronized void unsetUserAccount(Context context, String userAccount, String category) {
        accounts.remove(userAccount);
    }

    /** The accounts set and not unset. */
    public static synchronized List<String> getAllUserAccount(Context context) {
        return new ArrayList<>(accounts);
    }
}
