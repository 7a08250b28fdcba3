package cn.ixvoza.live.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class AudioAnimateView extends AppCompatImageView {


    AnimationDrawable animationDrawable = (AnimationDrawable) AudioAnimateView.this.getBackground();
    public AudioAnimateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioAnimateView(Context context) {
        super(context);
    }

    /**
     * Stops the background animation when the view is hidden and starts it when shown; a view
     * without a background only changes its visibility. The start is posted, so it runs on a
     * later pass of the UI thread rather than inside this call.
     */
    @Override
    public void setVisibility(int visibility) {
        // Read here, not at construction: a view made in code has no background then.
        animationDrawable = (AnimationDrawable) getBackground();
        if (animationDrawable == null) {
            // nothing to animate
        } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        } else if (visibility == View.VISIBLE) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                }
            });
        }
        if (getVisibility() != visibility) {
            super.setVisibility(visibility);
        }
    }
}
