// Plain stand-in for the live stream player SDK's video view (not to be had here): it takes the
// stream's URL and plays, pauses and releases it; no decoding, the state is what it keeps.
package com.netease.neliveplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class NEVideoView extends View {
    private String path;
    private boolean playing;

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoPath(String path) {
        this.path = path;
    }

    public void start() {
        playing = path != null;
    }

    public void pause() {
        playing = false;
    }

    public void release() {
        playing = false;
        path = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getVideoPath() {
        return path;
    }
}
