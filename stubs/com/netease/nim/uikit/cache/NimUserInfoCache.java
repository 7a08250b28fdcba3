// Stand-in for the IM UI kit's user-info cache. The IM stand-in keeps no user profiles, so a user's name is the account.
package com.netease.nim.uikit.cache;

public class NimUserInfoCache {
    private static final NimUserInfoCache instance = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    public String getUserName(String account) {
        return account;
    }
}
