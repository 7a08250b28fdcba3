// Plain stand-in for the camera/microphone capture and stream push SDK (a device, not to be had here):
// the preview area, and a push to a URL that reports its start and stop to a callback on the main thread.
package livestreaming;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class LiveStreamView extends TextView {

    public interface Callback {
        void onLiveStarted();

        void onLiveStopped();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String pushUrl;
    private boolean pushing;
    private boolean paused;

    public LiveStreamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.DKGRAY);
        setTextColor(Color.LTGRAY);
        setGravity(Gravity.CENTER);
    }

    /** Shows what the camera sees, or for sound only the microphone's sign. */
    public void startPreview(boolean video) {
        setText(video ? "摄像头预览" : "麦克风");
    }

    public void startLiveStreaming(String url, boolean video, boolean audio, final Callback callback) {
        pushUrl = url;
        pushing = true;
        paused = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLiveStarted();
            }
        });
    }

    public void stopLiveStreaming(final Callback callback) {
        pushing = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLiveStopped();
            }
        });
    }

    /** Paused, the push goes on without picture and sound. */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /** Stops pushing and frees camera and microphone, reporting nothing. */
    public void release() {
        pushing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPushing() {
        return pushing;
    }

    public boolean isPaused() {
        return paused;
    }

    public String getPushUrl() {
        return pushUrl;
    }
}
