// Plain stand-in for the live stream player SDK's video view (not to be had here): it takes the
// stream's URL and plays, pauses and releases it; no decoding, the state is what it keeps. Like the
// SDK it keeps a log, sends a statistics report and uploads the log when released.
package com.netease.neliveplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.netease.neliveplayer.proxy.device.DeviceInfo;
import com.netease.neliveplayer.proxy.log.LogUploader;
import com.netease.neliveplayer.proxy.statistics.StatisticsReporter;
import com.netease.neliveplayer.util.handler.HandlerManager;
import com.netease.neliveplayer.util.log.FileLogger;

import org.json.JSONException;

import java.util.ArrayList;

public class NEVideoView extends View {
    private static final String TAG = "NEVideoView";
    private String path;
    private boolean playing;
    private final LogUploader logUploader;
    /** Times of start, pause and release: the samples of the statistics report. */
    private final ArrayList<Long> samples = new ArrayList<>();

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        SdkEnvironment.setContext(context);
        // starts this player's log file; logs the server has not taken yet are sent again
        logUploader = new LogUploader(Log.DEBUG);
    }

    public void setVideoPath(String path) {
        this.path = path;
        FileLogger.info(TAG, "setVideoPath: " + path);
    }

    public void start() {
        playing = path != null;
        sample("start");
    }

    public void pause() {
        playing = false;
        sample("pause");
    }

    public void release() {
        if (path != null) {
            sample("release");
            report(path);
        }
        playing = false;
        path = null;
    }

    private void sample(String what) {
        samples.add(System.currentTimeMillis());
        FileLogger.info(TAG, what + ": " + path);
    }

    /**
     * On the SDK's log thread: sends the statistics of the samples (no decoding here: no frames, no
     * bit rate, no blocks; the resolution is the view's size), then keeps the log in the table of
     * pending uploads and uploads it; the server's refusal leaves both for the next player.
     */
    private void report(final String url) {
        final int n = samples.size();
        final long[] times = new long[n];
        final String[] resolutions = new String[n];
        for (int i = 0; i < n; i++) {
            times[i] = samples.get(i);
            resolutions[i] = getWidth() + "x" + getHeight();
        }
        samples.clear();
        HandlerManager.getInstance().getHandler("NELogUtils").post(new Runnable() {
            @Override
            public void run() {
                StatisticsReporter.deviceId = DeviceInfo.Holder.INSTANCE.getDeviceId();
                StatisticsReporter.network = DeviceInfo.Holder.INSTANCE.getNetworkType();
                StatisticsReporter.isp = DeviceInfo.Holder.INSTANCE.getIsp();
                StatisticsReporter.sessionId = logUploader.sessionId;
                StatisticsReporter.sdkVersion = logUploader.params.optString("sdk_version");
                StatisticsReporter.pullUrl = url;
                StatisticsReporter.createTime = String.valueOf(times[0]);
                int[] none = new int[n];
                StatisticsReporter.sendStatisticLog(times, resolutions[0], none, none, none, none, none, none,
                        new ArrayList<String>(), resolutions, n, true);
                if (logUploader.enabled) {
                    try {
                        logUploader.params.put("url", url);
                    } catch (JSONException e) {
                        return;
                    }
                    int id = logUploader.getDbHelper().insert(logUploader.params.toString(), logUploader.sessionId);
                    logUploader.uploadLog(logUploader.params, logUploader.sessionId, id);
                }
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getVideoPath() {
        return path;
    }
}
