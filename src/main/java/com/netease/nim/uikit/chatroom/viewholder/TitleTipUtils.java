/*
 * Builds badge-plus-text spans into a TextView. The text is a tip drawn through
 * RadiusBackgroundSpan, two spaces, then the result text, and each part gets its own size in
 * pixels converted from sp by spToPixels.
 */
package com.netease.nim.uikit.chatroom.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

import com.netease.nim.uikit.R;

public class TitleTipUtils {
    public static void titleTipUtils(Context context, TextView textView, String tip, int tipBgColor, String result ,float tipTextSize ,int resultTextSize,int radius ){
        // Example: tip "精选" and result "a:b" give "精选  a:b" of length 7, so the tip spans cover
        // 0–2 and the result size covers 2–7, including the two spaces.
        SpannableStringBuilder spBuilder = new SpannableStringBuilder(tip +"  "+result);
        // RadiusBackgroundSpan receives the badge colour, white as the text colour, the corner
        // radius and the result size in pixels.
        RadiusBackgroundSpan span = new RadiusBackgroundSpan(tipBgColor, context.getResources().getColor(R.color.white),radius,(int)spToPixels(context,resultTextSize));
        spBuilder.setSpan(span, 0, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan tipSizeSpan = new AbsoluteSizeSpan((int)spToPixels(context,tipTextSize));//大小根据需要
        spBuilder.setSpan(tipSizeSpan, 0, tip.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan resultSizeSpan = new AbsoluteSizeSpan((int)spToPixels(context,resultTextSize));//大小根据需要
        spBuilder.setSpan(resultSizeSpan, tip.length(), spBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableStringBuilder sb=new SpannableStringBuilder();
        sb.append(spBuilder);
        textView.setText(sb);
    }


    /**
     * @param context 上下文,主要是通过context拿density
     * @param sp      需要转换成像素的sp值
     */

    public static float spToPixels(Context context, float sp) {

        // Example: 15sp at a scaledDensity of 2.0 gives 30px; scaledDensity includes the user's
        // font scale.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return sp * scaledDensity;
    }
}
