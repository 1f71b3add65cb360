/*
 * Static drawing helpers for an Android Canvas: text measuring, translucent rounded panels, plain
 * and outlined text, scaled resource images, text Paint setup from integer font codes, and arrows.
 * The drawing helpers build a fresh Paint on each call, except drawArrow, which uses the caller's
 * Paint, such as one prepared by insertTextPaint. No state is kept between calls. The arrow
 * overload that takes a length and angle rotates the canvas and hands off to the overload that
 * takes two points.
 */
package com.syvenia.mdlutility;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class mdlGraphic {
    public static final Paint.Align TEXTALIGN_LEFT = Paint.Align.LEFT;
    public static final Paint.Align TEXTALIGN_CENTER = Paint.Align.CENTER;
    public static final Paint.Align TEXTALIGN_RIGHT = Paint.Align.RIGHT;

    //----- フォント情報
    public static final int FONTTYPE_SERIF = 0; //セリフ
    public static final int FONTTYPE_SERIF_BOLD = 1; //セリフ ボールド
    public static final int FONTTYPE_SERIF_ITALIC = 2; //セリフ イタリック
    public static final int FONTTYPE_SERIF_BOLD_ITALIC = 3; //セリフ ボールドイタリック
    public static final int FONTTYPE_SANS_SERIF = 4; //サンセリフ
    public static final int FONTTYPE_SANS_SERIF_BOLD = 5; //サンセリフ ボールド
    public static final int FONTTYPE_MONOSPACE = 6; //モノスペース
    /**
     * insertTextPaint maps codes 0 to 6 to the matching system typeface; this code and any
     * unlisted value both fall through to Typeface.DEFAULT.
     */
    public static final int FONTTYPE_DEFAULT = 7; //デフォルトor指定なし

    //----- パネルくん情報
    private static final float PANEL_ROUND = 10.0f;
    /**
     * Outline width that drawPanel strokes around the filled body; the corner radius constant
     * above is the default used by its short overload.
     */
    private static final float PANEL_STROKE_WIDTH = 2.0f;

    //----- 文字の幅の取得
    public static int getTextWidth(Activity actMain, String strText, float fSize, String strTypefaceAsset){
        // Width of the tight ink bounds from getTextRect, not the advance width, so spacing around
        // the glyphs is not counted.
        return getTextRect(actMain, strText, fSize, strTypefaceAsset).width();
    }

    //----- 文字の高さの取得
    public static int getTextHeight(Activity actMain, String strText, float fSize, String strTypefaceAsset){
        return getTextRect(actMain, strText, fSize, strTypefaceAsset).height();
    }

    //----- 文字の矩形を取得
    private static Rect getTextRect(Activity actMain, String strText, float fSize, String strTypefaceAsset){
        // Measures with a throwaway Paint at the given size. The typeface is loaded from the app
        // assets on every call, and an empty asset path keeps the default typeface; the path must
        // be non-null because isEmpty is called on it.
        Paint paint = new Paint();
        paint.setTextSize(fSize);
        if(!strTypefaceAsset.isEmpty()) paint.setTypeface(Typeface.createFromAsset(actMain.getAssets(), strTypefaceAsset));
        paint.setStyle(Paint.Style.FILL);
        Rect rect = new Rect();
        paint.getTextBounds(strText, 0, strText.length(), rect);
        return rect;
    }

    //----- パネルくんを描画
    public static void drawPanel(Canvas canvas, RectF rect, int iColor){
        // Short form: a half-transparent fill (alpha 128 of 255) and the default corner radius.
        drawPanel(canvas, rect, iColor, 128, PANEL_ROUND);
    }

    public static void drawPanel(Canvas canvas, RectF rect, int iColor, int iAlpha, float fRound){
        Paint paint = new Paint();
        paint.setColor(iColor);
        // setAlpha after setColor replaces the color's own alpha, so the body uses iAlpha whatever
        // alpha iColor carries.
        paint.setAlpha(iAlpha);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rect, fRound,  fRound, paint);

        // The second pass strokes the same rounded rectangle with iColor's own alpha, so the edge
        // does not take on iAlpha.
        Paint p2 = new Paint();
        p2.setColor(iColor);
        p2.setStyle(Paint.Style.STROKE);
        p2.setStrokeWidth(PANEL_STROKE_WIDTH);
        canvas.drawRoundRect(rect, fRound,  fRound, p2);
    }

    //----- 文字列描画
    public static void drawText(Canvas canvas, int x, int y, String text, float fSize, int iColor){
        Paint paint = new Paint();
        paint.setColor(iColor);
        paint.setTextSize(fSize);
        // y is the text baseline, not the top, and x is the left edge under Paint's default
        // alignment.
        canvas.drawText(text, x, y, paint);
    }

    //----- フチつきテキストを描画
    public static void drawBorderText(Canvas canvas, int x, int y, String str, float fSize, int iDrawColor, float fBorderWeight, int iBorderColor){
        // The stroke pass is drawn first at alpha 0x77, so the fill pass below covers the inner
        // half of the stroke and only a translucent rim shows outside the glyphs.
        Paint boderPaint = new Paint();
        boderPaint.setAntiAlias(true);
        boderPaint.setStrokeWidth(fBorderWeight);
        boderPaint.setColor(iBorderColor);
        boderPaint.setAlpha(0x77);
        boderPaint.setTextSize(fSize);
        boderPaint.setTextAlign(Paint.Align.LEFT);
        boderPaint.setStyle(Paint.Style.STROKE);
        canvas.drawText(str, x, y, boderPaint);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(0f);
        paint.setColor(iDrawColor);
        paint.setTextSize(fSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(str, x, y, paint);
    }

    //----- 画像リソースを描画
    public static void drawImage(Canvas canvas, int x, int y, Resources resources, int iResId, float fFactor){
        Paint paint = new Paint();
        // The resource is decoded on each call; nothing is cached.
        Bitmap bmp = BitmapFactory.decodeResource(resources, iResId);
        // The scaled size is truncated to ints. A 100x50 image with fFactor 1.5 gives 150x75,
        // placed with its top-left corner at (x, y).
        int w = (int)(bmp.getWidth() * fFactor), h = (int)(bmp.getHeight() * fFactor);
        Rect dstRect = new Rect(x, y, x + w, y + h);
        canvas.drawBitmap(bmp, null, dstRect, paint);
    }

    //----- テキストの情報を描画用Paintに挿入
    public static Paint insertTextPaint(Paint p, int iColor, int iTypeFace, int iSize, Paint.Align align){
        // With null, a new anti-aliased Paint is created; otherwise the given Paint is changed in
        // place and the same object is returned.
        if(p == null) p = new Paint(Paint.ANTI_ALIAS_FLAG);

        Typeface typeface;
        switch (iTypeFace){
            case FONTTYPE_SERIF: //セリフ
                typeface = Typeface.SERIF;
                break;
            case FONTTYPE_SERIF_BOLD: //セリフ ボールド
                typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD);
                break;
            case FONTTYPE_SERIF_ITALIC: //セリフ イタリック
                typeface = Typeface.create(Typeface.SERIF, Typeface.ITALIC);
                break;
            case FONTTYPE_SERIF_BOLD_ITALIC: //セリフ ボールドイタリック
                typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD_ITALIC);
                break;
            case FONTTYPE_SANS_SERIF: //サンセリフ
                typeface = Typeface.SANS_SERIF;
                break;
            case FONTTYPE_SANS_SERIF_BOLD: //サンセリフ ボールド
                typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                break;
            case FONTTYPE_MONOSPACE: //モノスペース
                typeface = Typeface.MONOSPACE;
                break;

            case FONTTYPE_DEFAULT: //デフォルトor指定なし
            default:
                typeface = Typeface.DEFAULT;
        }

        p.setColor(iColor);
        p.setTypeface(typeface);
        p.setTextSize(iSize);
        p.setTextAlign(align);

        return p;
    }


    /**
     * 矢印を描画します
     *
     * @param canvas   描画するキャンバス
     * @param p        画像要素の描画オプション
     * @param ptStart  開始点
     * @param length   線の長さ
     * @param angle    線の描かれる角度
     * @param arrowLen 矢印の左右に広がる線の長さ
     * @param arrowAng 矢印の左右に広がる線の角度（ptStartから各矢印の頂点を結んだときの角度
     */
    public static void drawArrow(Canvas canvas, Paint p, PointF ptStart, int length, double angle, double arrowLen, float arrowAng) {
        //----- 上向きの線を回転させて描く
        PointF ptEnd = new PointF(ptStart.x, ptStart.y - length);
        // save/restore keeps the rotation from carrying over into later drawing on this canvas.
        canvas.save();
        // Rotates by angle degrees around ptStart, so the upward line from ptStart (y decreasing)
        // is turned to the wanted direction; an angle of 0 draws straight up.
        canvas.rotate((float) angle, ptStart.x, ptStart.y);
        drawArrow(canvas, p, ptStart, ptEnd, arrowLen, arrowAng);
        canvas.restore();
    }

    /**
     * 矢印を描画します
     *
     * @param canvas   描画するキャンバス
     * @param p        画像要素の描画オプション
     * @param ptStart  開始点
     * @param ptEnd    終点
     * @param arrowLen 矢印の左右に広がる線の長さ
     * @param arrowAng 矢印の左右に広がる線の角度（ptStartから各矢印の頂点を結んだときの角度
     */
    public static void drawArrow(Canvas canvas,Paint p, PointF ptStart, PointF ptEnd, double arrowLen, float arrowAng) {
        // 矢印の線分の角度
        double radian = Math.toRadians(arrowAng);
        // 傾きを求める
        double gradient = Math.atan2(ptStart.y - ptEnd.y, ptStart.x - ptEnd.x);
        // 右側の矢印を求める （ptStart -> ptEnd　に対しての角度から左右に arrowAng 広げた先にある矢印のうち、右側を求める
        double arrowRightX = Math.cos(radian + gradient) * arrowLen + ptEnd.x;
        // The gradient points from ptEnd back toward ptStart, so the barbs spread arrowAng to each
        // side of the shaft behind the tip. For ptStart (0,100), ptEnd (0,0), arrowAng 30 and
        // arrowLen 10, the gradient is π/2, the right barb ends at (-5, 8.66) and the left barb at
        // (5, 8.66).
        double arrowRightY = Math.sin(radian + gradient) * arrowLen + ptEnd.y;
        // 左側の矢印を求める
        double arrowLeftX = Math.cos(gradient - radian) * arrowLen + ptEnd.x;
        double arrowLeftY = Math.sin(gradient - radian) * arrowLen + ptEnd.y;

        // 線を引き、右側に矢印(1辺)を引き、左側に矢印(1辺)を引く
        canvas.drawLine(ptStart.x, ptStart.y, ptEnd.x, ptEnd.y, p);
        canvas.drawLine(ptEnd.x, ptEnd.y, (float) arrowRightX, (float) arrowRightY, p);
        canvas.drawLine(ptEnd.x, ptEnd.y, (float) arrowLeftX, (float) arrowLeftY, p);
    }
}
