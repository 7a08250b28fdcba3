// Stand-in for the IM SDK's pending call: the result reaches the callback on the main thread.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class InvocationFuture<T> {
    private RequestCallback<T> callback;
    private boolean done;
    private int code;
    private T result;

    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        deliver();
    }

    /** Completes the call: code 200 is success, any other code a failure. */
    public InvocationFuture<T> complete(int code, T result) {
        this.code = code;
        this.result = result;
        done = true;
        deliver();
        return this;
    }

    private void deliver() {
        final RequestCallback<T> cb = callback;
        if (!done || cb == null) {
            return;
        }
        callback = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 200) {
                    cb.onSuccess(result);
                } else {
                    cb.onFailed(code);
                }
            }
        });
    }
}
