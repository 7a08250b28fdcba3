// Stand-in for the IM SDK's pending call that could be cancelled.
package com.netease.nimlib.sdk;

public class AbortableFuture<T> extends InvocationFuture<T> {
}
