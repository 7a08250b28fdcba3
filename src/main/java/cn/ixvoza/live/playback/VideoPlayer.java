/*
 * Playback view built on GSYVideoPlayer that inflates its own overlay, forwards close and comment
 * button clicks to one EventListener, and shows an audio cover for non-video playback.
 */
package cn.ixvoza.live.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import cn.ixvoza.live.R;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * 回放播放器: 关闭和评论按钮, 音频回放显示音频封面
 */
public class VideoPlayer extends GSYVideoPlayer {

    public interface EventListener {
        void closeEvent();

        void commentEvent();
    }

    /**
     * Single listener; may stay null, in which case button clicks do nothing. Setting it again
     * replaces the previous one.
     */
    private EventListener eventListener;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the overlay's views become children of this player and
        // findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_video_player, this, true);
        findViewById(R.id.video_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.closeEvent();
                }
            }
        });
        findViewById(R.id.video_comment).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (eventListener != null) {
                    eventListener.commentEvent();
                }
            }
        });
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setPlayBackType(boolean isVideo, String url) {
        // isVideo false (audio playback) shows the cover over the video area; true hides it with
        // GONE so it takes no space.
        findViewById(R.id.video_audio_cover).setVisibility(isVideo ? GONE : VISIBLE);
    }
}
