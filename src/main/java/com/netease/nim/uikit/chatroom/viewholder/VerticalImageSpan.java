/*
 * Draws an image span centred vertically between the line's top and bottom. It takes the width and
 * height from the drawable's bounds, which must be set before the text is laid out.
 */
package com.netease.nim.uikit.chatroom.viewholder;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字行垂直居中的图片
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is bounds.right. fm is left untouched, so the image never changes the line
        // height.
        return getDrawable().getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // With top 0, bottom 60 and a drawable bottom of 40, the image moves down 10. save and
        // restore undo the translate for later drawing.
        canvas.translate(x, top + (bottom - top - drawable.getBounds().bottom) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}
