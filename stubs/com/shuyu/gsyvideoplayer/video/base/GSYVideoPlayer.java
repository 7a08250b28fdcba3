// Plain stand-in for the video player library (GSYVideoPlayer, not served): a view that takes a URL
// and plays, pauses, resumes and releases it (no decoding here; the state is what it keeps).
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0, CURRENT_STATE_PLAYING = 2, CURRENT_STATE_PAUSE = 5;

    private static final List<GSYVideoPlayer> players = new ArrayList<>();

    /** The player's event callback; this stand-in reports none through it. */
    public interface StandardVideoAllCallBack {
    }

    private String url;
    private int state = CURRENT_STATE_NORMAL;

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the URL and starts playing it. */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title) {
        this.url = url;
        state = CURRENT_STATE_PLAYING;
        if (!players.contains(this)) {
            players.add(this);
        }
        return true;
    }

    public void onVideoPause() {
        if (state == CURRENT_STATE_PLAYING) {
            state = CURRENT_STATE_PAUSE;
        }
    }

    public void onVideoResume() {
        if (state == CURRENT_STATE_PAUSE) {
            state = CURRENT_STATE_PLAYING;
        }
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
    }

    public String getUrl() {
        return url;
    }

    public int getCurrentState() {
        return state;
    }

    /** Stops and forgets every player of the process. */
    public static void releaseAllVideos() {
        for (GSYVideoPlayer player : players) {
            player.state = CURRENT_STATE_NORMAL;
        }
        players.clear();
    }
}
