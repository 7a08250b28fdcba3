/*
 * Default uncaught-exception handler that records each crash through CrashSaver, marking whether
 * the process was in the foreground, and then hands the exception on to the handler that was
 * installed before it. install() must run once the application context exists; it keeps that
 * context for the process lifetime and avoids chaining to another CrashHandler.
 */
package cn.ixvoza.live.util.crash;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 未捕获的异常: CrashSaver 先存下, 再交给原来的处理者
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context;
        this.previous = previous;
    }

    public static void install(Context context) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // a second Application in the same process replaces the first one's handler
        if (previous instanceof CrashHandler) {
            previous = ((CrashHandler) previous).previous;
        }
        // The application context is kept rather than the caller's, so an activity passed in is
        // not held after it finishes.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context.getApplicationContext(), previous));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // Process importance decides the foreground flag passed to CrashSaver.
        ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(state);
        CrashSaver.save(context, e, state.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // Passing on keeps the earlier handler's normal crash handling; with no earlier handler,
        // this method returns after saving.
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
