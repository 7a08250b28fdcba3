// Stand-in for the IM SDK's login service: an account with a token logs in, in this process.
package com.netease.nimlib.sdk;

import android.text.TextUtils;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.ArrayList;
import java.util.List;

class AuthServiceImpl implements AuthService, AuthServiceObserver {
    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private static String account;

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        AbortableFuture<LoginInfo> future = new AbortableFuture<>();
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            future.complete(302, null);
            return future;
        }
        account = info.getAccount();
        changeStatus(StatusCode.LOGINED);
        future.complete(200, info);
        return future;
    }

    @Override
    public void logout() {
        account = null;
        changeStatus(StatusCode.UNLOGIN);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) {
            statusObservers.add(observer);
        } else {
            statusObservers.remove(observer);
        }
    }

    /** The account logged in now, or null. */
    static String getAccount() {
        return account;
    }

    /** Sets the online state and tells the observers, as the IM server does (e.g. KICKOUT). */
    void changeStatus(StatusCode code) {
        NIMClient.setStatus(code);
        for (Observer<StatusCode> observer : new ArrayList<>(statusObservers)) {
            observer.onEvent(code);
        }
    }
}
