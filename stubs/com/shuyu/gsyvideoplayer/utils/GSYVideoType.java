// Plain stand-in for the video player library (GSYVideoPlayer, not served): how videos fill their view.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    private static int showType;

    /** For every player of the process, e.g. 4 fills the view, cropping. */
    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
