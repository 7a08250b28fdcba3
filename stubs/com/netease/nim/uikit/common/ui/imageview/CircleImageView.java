// Stand-in for the IM UI kit's round image view: the app's own round avatar view under the kit's name.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;

public class CircleImageView extends cn.ixvoza.live.nim.widget.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
