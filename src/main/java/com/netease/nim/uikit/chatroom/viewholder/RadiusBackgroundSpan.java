/*
 * Draws the span's text as a label on a rounded rectangle, centred vertically on a line of the
 * given text size. getSize reports the width and keeps it for draw. draw restores the paint colour
 * it found, so later text keeps its colour.
 */
package com.netease.nim.uikit.chatroom.viewholder;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 圆角背景的标签文字, 与同一行的文字垂直居中
 */
public class RadiusBackgroundSpan extends ReplacementSpan {
    private final int bgColor;
    private final int textColor;
    private final int radius;
    private final int lineTextSize;
    private int width;

    /**
     * @param lineTextSize 同一行文字的大小 (px), 标签在这一行里居中
     */
    public RadiusBackgroundSpan(int bgColor, int textColor, int radius, int lineTextSize) {
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.radius = radius;
        this.lineTextSize = lineTextSize;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is the text width plus the radius on each side: 60 px of text with radius 8
        // gives 76. fm is left untouched, so the line's height does not change.
        width = (int) (paint.measureText(text, start, end) + 2 * radius);
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        // The centre is estimated from the baseline. With lineTextSize 40 and y 100, it is 100 -
        // 20 + 5 = 85. With ascent -30 and descent 8, the rectangle spans 66 to 104 and the text
        // baseline is 104 - 8 = 96.
        float lineCenter = y - lineTextSize / 2f + lineTextSize / 8f;
        int color = paint.getColor();
        paint.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, lineCenter - textHeight / 2f, x + width, lineCenter + textHeight / 2f), radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + radius, lineCenter + textHeight / 2f - metrics.descent, paint);
        paint.setColor(color);
    }
}
