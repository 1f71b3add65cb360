/*
 * Builds bitmaps in code and shows them in this ImageView. It can show a copy of a given bitmap, a
 * decoded resource, a filled or rounded rectangle, a text image or a framed rectangle. Two helpers
 * draw a circle and a rounded rectangle on a caller's canvas, with positions given as fractions of
 * this view's size and line widths in dp. Only setImage(Bitmap), and setTextImage through it, keep
 * their bitmap in _bmpImage and recycle the old one on the next such call. Both drawing helpers
 * get their Paint from makePaint, which needs the context saved by the constructors.
 */
package com.syvenia.mdlExtension;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syvenia.mdlutility.mdlContextManager;
import com.syvenia.mdlutility.mdlLog;

public class mdlImageView extends ImageView {
    /**
     * Position codes for the position argument of setTextImage, which passes them on to
     * mdlBitmapFactory.makeBitmapText; nothing in this class reads them itself.
     */
    public static final int TEXT_POSITION_NONE = -1;
    public static final int TEXT_LEFT_TOP = 1;
    public static final int TEXT_CENTER_TOP = 2;
    public static final int TEXT_RIGHT_TOP = 3;
    public static final int TEXT_LEFT_CENTER = 4;
    public static final int TEXT_CENTER = 5;
    public static final int TEXT_RIGHT_CENTER = 6;
    public static final int TEXT_LEFT_BOTTOM = 7;
    public static final int TEXT_CENTER_BOTTOM = 8;
    public static final int TEXT_RIGHT_BOTTOM = 9;


    /**
     * Saved by both constructors; makePaint needs it for the display density and logs and returns
     * null while it is null.
     */
    private Context _cttMain = null;
    /**
     * Only the bitmap made by setImage(Bitmap) is held here, and it is recycled before the next
     * one replaces it.
     */
    private Bitmap _bmpImage = null;

    public mdlImageView(Context ctt) {
        super(ctt);
        _cttMain = ctt;
    }

    public mdlImageView(Context ctt, AttributeSet atribute) {
        super(ctt, atribute);
        _cttMain = ctt;
    }

    /**
     * The previously held bitmap is recycled first, so at most one bitmap made here is held at a
     * time; setTextImage goes through this path too.
     */
    public void setImage(Bitmap bmpSrc) {
        if (_bmpImage != null) {
            _bmpImage.recycle();
            _bmpImage = null;
        }
        _bmpImage = Bitmap.createBitmap(bmpSrc, 0, 0, bmpSrc.getWidth(), bmpSrc.getHeight());
        setImageBitmap(_bmpImage);
    }

    /**
     * The resource is decoded at its own size; FIT_XY stretches it to the view bounds, and
     * adjustViewBounds lets the view follow the bitmap's aspect ratio.
     */
    public void setImage(int resid) {
        setImageBitmap(BitmapFactory.decodeResource(getResources(), resid));
        setScaleType(ScaleType.FIT_XY);
        setAdjustViewBounds(true);
    }

    /**
     * Same as the four-argument version with a corner radius of 0, so the corners are square.
     */
    public void setImage(int width, int height, int color) {
        setImage(width, height, color, 0);
    }

    /**
     * The rectangle covers the whole width x height bitmap and is filled with color, using radius
     * for the corners and 0 as the line width.
     */
    public void setImage(int width, int height, int color, int radius) {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mdlCanvas canvas = new mdlCanvas(bm);
        RectF rectf = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectf, radius, 0, color, mdlCanvas.STYLE_FILL);
        setImageBitmap(bm);
    }

    public void setTextImage(int width, int height, String text, int textsize, int textcolor, int position, int backcolor) {
        Bitmap bm = mdlBitmapFactory.makeBitmapText(width, height, text, textsize, textcolor, position, backcolor);
        setImage(bm);
    }

    public void setRectangleImage(int width, int height, int line, int color) {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mdlCanvas canvas = new mdlCanvas(bm);
        RectF rectf = new RectF(line, line, width - line, height - line);
        canvas.drawRect(rectf, line, color, mdlCanvas.STYLE_FILL);
        setImageBitmap(bm);
    }

    /**
     * Three layers are drawn in order, each over the one before: the outer frame stroke in
     * maincolor, an optional fill, then the inner rounded border in linecolor.
     */
    public void setFrameImage(int width, int height, int frameline, int widthline, int linecolor, int fillcolor, int maincolor, int radius) {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mdlCanvas canvas = new mdlCanvas(bm);

        // A stroke is centred on the rectangle edge, so insetting by half its width keeps the
        // outer frame inside the bitmap. For example, frameline 6 gives a rect from 3 to width-3,
        // and the stroke covers 0 to 6.
        int off2 = frameline / 2;
        RectF rectf = new RectF(off2, off2, bm.getWidth() - off2, bm.getHeight() - off2);
        canvas.drawRect(rectf, frameline, maincolor, mdlCanvas.STYLE_STROKE);

        // -1 means no fill; as an ARGB int, -1 is opaque white, so a white fill is skipped in the
        // same way.
        if (fillcolor != -1) {
            rectf = new RectF(frameline, frameline, width - frameline, height - frameline);
            canvas.drawRoundRect(rectf, 0, widthline, fillcolor, mdlCanvas.STYLE_FILL);
        }

        // The inner border is centred on the edge of the fill area. For example, frameline 6 and
        // widthline 4 give a rect from 4, and the stroke spans 2 to 6 from the bitmap edge.
        off2 = widthline / 2;
        rectf = new RectF(frameline - off2, frameline - off2, width - frameline + off2, height - frameline + off2);
        canvas.drawRoundRect(rectf, radius, widthline, linecolor, mdlCanvas.STYLE_STROKE);

        setImageBitmap(bm);
    }

    /**
     * linewidth is in dp and is multiplied by the display density. For example, 2 at density 3.0
     * gives a 6-pixel stroke.
     */
    public Paint makePaint(int color, int linewidth, boolean isFill) {
        if (_cttMain == null) {
            mdlLog.w("_cttMain == null");
            return null;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(linewidth * mdlContextManager.getDensity(_cttMain));
        if (isFill)
            paint.setStyle(Paint.Style.FILL);
        else paint.setStyle(Paint.Style.STROKE);

        return paint;
    }

    /**
     * centerx, centery and size are fractions of the view size. On a 200x100 view, centre 0.5,0.5
     * with size 0.5 draws at (100,50) with radius 50; the radius is scaled by the width only.
     */
    public void drawCircle(Canvas canvas, float centerx, float centery, float size, int color, int linwidth, boolean isFill) {
        Paint pntCircle = makePaint(color, linwidth, isFill);
        if (pntCircle == null) {
            mdlLog.w("pntCircle == null");
            return;
        }
        canvas.drawCircle(getWidth() * centerx, getHeight() * centery,
                getWidth() * size / 2.0f, pntCircle);
    }

    /**
     * The left and right edges of rtfBar are scaled by the view width and the top and bottom by
     * the height; radius is in dp and is scaled by density for both corner axes.
     */
    public void drawRoundRect(Canvas canvas, RectF rtfBar, int radius, int color, int linwidth, boolean isFill) {
        Paint pntCircle = makePaint(color, linwidth, isFill);
        if (pntCircle == null) {
            mdlLog.w("pntCircle == null");
            return;
        }

        RectF rtfTemp = new RectF(rtfBar.left * getWidth(), rtfBar.top * getHeight(), rtfBar.right * getWidth(), rtfBar.bottom * getHeight());
        canvas.drawRoundRect(rtfTemp, radius * mdlContextManager.getDensity(_cttMain), radius * mdlContextManager.getDensity(_cttMain), pntCircle);

    }
}
