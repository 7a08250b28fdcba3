// Stand-in for the IM UI kit's emoji text helper. This build has no emoji pictures, so the text is shown as it is.
package com.netease.nim.uikit.session.emoji;

import android.content.Context;
import android.widget.TextView;

public class MoonUtil {

    public static void identifyFaceExpression(Context context, TextView textView, String value, int align) {
        textView.setText(value);
    }
}
