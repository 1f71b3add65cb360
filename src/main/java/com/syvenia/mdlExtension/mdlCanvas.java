/*
 * Adds one-call drawing helpers to Canvas, each of which builds its own anti-aliased Paint from
 * the arguments, so callers pass only the text or shape, size, color and style. The two text
 * methods center the string both ways on the canvas. The rectangle methods pass the Paint on to
 * the usual Canvas calls.
 */
package com.syvenia.mdlExtension;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class mdlCanvas extends Canvas {

    public final static Paint.Style STYLE_FILL = Paint.Style.FILL;
    public final static Paint.Style STYLE_STROKE = Paint.Style.STROKE;

    public mdlCanvas(Bitmap bitmap) {
        super(bitmap);
    }

    public void drawText(final String strDraw, final float textSize, final int color){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(STYLE_FILL);
        paint.setTextSize(textSize);
        paint.setColor(color);
        int halfTextWidth = (int) paint.measureText(strDraw) / 2;
        // x centers the measured width. y moves down from the middle by minus half of descent plus
        // ascent, and ascent is negative: with ascent -30 and descent 8 the baseline lands 11 px
        // below center.
        drawText(strDraw, (getWidth() / 2) - halfTextWidth, (int) ((getHeight() / 2) - (paint.descent() + paint.ascent()) / 2), paint);
    }

    /**
     * Uses the same centering as drawText, but the glyphs are drawn as outlines of the given
     * stroke width rather than filled.
     */
    public void drawTextOutLine(final String strDraw, final float textSize, float strokeWidth, final int color){
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(STYLE_STROKE);
        paint.setTextSize(textSize);
        //draw outline
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        int halfTextWidth = (int) paint.measureText(strDraw) / 2;
        drawText(strDraw, (getWidth() / 2) - halfTextWidth, (int) ((getHeight() / 2) - (paint.descent() + paint.ascent()) / 2), paint);
    }

    public void drawRect(final RectF recTarget, final int numStrokeWidth, final int numStrokeColor, final Paint.Style pstyle) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(numStrokeWidth);
        paint.setColor(numStrokeColor);
        paint.setStyle(pstyle);
        drawRect(recTarget, paint);
    }

    public void drawRoundRect(RectF rect, final int numRoundPx, final int numStrokeWidth, final int numStrokeColor, final Paint.Style pstyle) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // 線の幅
        paint.setStrokeWidth(numStrokeWidth);
        // 線の色
        paint.setColor(numStrokeColor);
        paint.setStyle(pstyle);
        drawRoundRect(rect, numRoundPx, numRoundPx, paint);
    }

}
