/*
 * Builds a random-dot stereogram from a black-on-white picture or a text. makeStereogram allocates
 * three bitmaps and runs four steps in a fixed order. It fills a 105 by 105 tile with random grey
 * noise, copies it into the left columns of the output, and paints a depth map whose depth value
 * is passed as the first component to getColorValue. Last it sweeps the output left to right,
 * repeating each pixel 100 columns on, shifted back by that pixel's depth. Each step reads what
 * the one before wrote, so the order cannot change. The member bitmaps are replaced on every call.
 */
package com.syvenia.mdlutility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.syvenia.mdlExtension.mdlBitmapFactory;
import com.syvenia.mdlExtension.mdlColor;

import java.util.Random;

/**
 * ステレオグラム関連の画像を生成する
 * ステレオグラム（ランダムドット）の3D錯視を使用して画像を生成する。
 */
public class mdlStereogram {
    // ***************************************************************************************************************
    //    定数定義
    // ***************************************************************************************************************
    // タイル(パターン画像)の標準幅
    private static final int STANDARDT_WIDTH = 105;
    private static final int STANDARDT_HEIGHT = 105;
    /**
     * Distance in pixels between a pixel and its repeat when depth is 0; depth shortens it.
     */
    private static final int TILE_WIDTH = 100;
    private static final int SIZE_TEXT = 360;
    public static final int TYPE_DEPRESSION = 0;
    /**
     * With TYPE_DEPRESSION the drawing gets the depth value and the background gets 0; any other
     * type swaps them.
     */
    public static final int TYPE_CONVEX = 1;

    // ***************************************************************************************************************
    //    メンバ変数
    // ***************************************************************************************************************
    // パターンを識別するビットマップを示す属性変数
    private Random random = new Random();

    private Bitmap _bmpPattern;
    private Bitmap _bmpDepth;
    private Bitmap _bmpStereogram;

    public mdlStereogram() {
        //コンストラクタ
    }

    /**
     * The text is drawn black and centred on a white bitmap at size 960, then converted the same
     * way as any bitmap.
     */
    public Bitmap makeStereogram(int iWidth, int iHeight, String strText, int type, int depth) {
        float fTextSize = 960f;
        Bitmap bmpText = mdlBitmapFactory.makeBitmapText(iWidth, iHeight, strText, fTextSize, mdlColor.BLACK, mdlBitmapFactory.BMP_TEXT_CENTER, mdlColor.WHITE);
        return makeStereogram(bmpText, type, depth);
    }

    /**
     * bmp is expected black where the shape is and white elsewhere; the output has the same size
     * as bmp.
     */
    public Bitmap makeStereogram(Bitmap bmp, int type, int depth) {
        _bmpStereogram = Bitmap.createBitmap(bmp.getWidth(),
                bmp.getHeight(),
                Bitmap.Config.ARGB_8888);
        _bmpDepth = Bitmap.createBitmap(bmp.getWidth(),
                bmp.getHeight(),
                Bitmap.Config.ARGB_8888);
        _bmpPattern = Bitmap.createBitmap(STANDARDT_WIDTH,
                STANDARDT_HEIGHT,
                Bitmap.Config.ARGB_8888);

        generatePattern();
        generateBackground();
        generateForeground(bmp, type, depth);
        generateStereograph();
        return _bmpStereogram;
    }

    //--------------------------------------------------------------
    //  ランダムなパターンを生成する
    //--------------------------------------------------------------
    private void generatePattern() {
        for (int iWidth=0; iWidth < STANDARDT_WIDTH; iWidth++) {
            for (int iHeight=0; iHeight < STANDARDT_HEIGHT; iHeight++) {
                // nextInt(0xFF) gives 0 to 254, and the same value is used for all three
                // components, so each dot is grey.
                int iColor = random.nextInt(0xFF);
                int clrPattern = mdlColor.getColorValue(iColor, iColor, iColor);
                _bmpPattern.setPixel(iWidth, iHeight, clrPattern);
            }
        }
    }

    //--------------------------------------------------------------
    //  パターンから背景の生成を行う
    //--------------------------------------------------------------
    private void generateBackground() {
        // Only the first min(105, width) columns are seeded; generateStereograph fills the later
        // columns by copying from them.
        for (int iWidth=0; iWidth < Math.min(STANDARDT_WIDTH, _bmpStereogram.getWidth()); iWidth++) {
            for (int iHeight=0; iHeight < _bmpStereogram.getHeight(); iHeight++) {
                _bmpStereogram.setPixel(iWidth, iHeight,
                        _bmpPattern.getPixel(iWidth%STANDARDT_WIDTH, iHeight%STANDARDT_HEIGHT));
            }
        }
    }

    //--------------------------------------------------------------
    //  前景を生成する
    //--------------------------------------------------------------
    private void generateForeground(String strText, int type, int depth) {
        int valueTheme = depth; // 文字部分に使用する色
        int valueBase = 0;  // 背景部分に使用する色
        if (type != TYPE_DEPRESSION) {
            valueTheme = 0;
            valueBase = depth;
        }

        // depth は0～255の間で指定する。
        for (int x = 0; x < _bmpDepth.getWidth(); x++) {
            for (int y = 0; y < _bmpDepth.getHeight(); y++) {
                int clrBase = mdlColor.getColorValue(valueBase, 100, 100);
                _bmpDepth.setPixel(x, y, clrBase);
            }
        }

        Paint paint = getTextPaint(mdlColor.getColorValue(valueTheme, 100, 100), SIZE_TEXT);
        Rect rect = new Rect();
        paint.getTextBounds(strText, 0, strText.length(), rect);

        Canvas canvas = new Canvas(_bmpDepth);
        canvas.drawText(strText, _bmpDepth.getWidth()/2-100, _bmpDepth.getHeight()/2+rect.height()/2, paint);
    }

    private void generateForeground(Bitmap bmp, int type, int depth) {
        int valueTheme = depth; // 描画部分に使用する色
        int valueBase = 0;  // 背景部分に使用する色
        if (type != TYPE_DEPRESSION) {
            valueTheme = 0;
            valueBase = depth;
        }

        // depth は0～255の間で指定する。
        for (int x = 0; x < _bmpDepth.getWidth(); x++) {
            for (int y = 0; y < _bmpDepth.getHeight(); y++) {
                int clrBase = mdlColor.getColorValue(valueBase, 100, 100);
                _bmpDepth.setPixel(x, y, clrBase);
            }
        }

        //デプスイメージに白地の部分を透明にし、黒地の部分を描画色に設定する
        Bitmap bmpWork = mdlBitmapFactory.changeBitmapColor(bmp, mdlColor.WHITE, mdlColor.argb(0, 0, 0, 0));
        Bitmap bmpWork2 = mdlBitmapFactory.changeBitmapColor(bmpWork, mdlColor.BLACK, mdlColor.getColorValue(valueTheme, 100, 100));

        Canvas canvas = new Canvas(_bmpDepth);
        canvas.drawBitmap(bmpWork2, 0, 0, null);
    }

    //--------------------------------------------------------------
    //  ステレオグラム画像を生成する
    //--------------------------------------------------------------
    private void generateStereograph() {
        for (int x = 0; x < _bmpStereogram.getWidth(); x++) {
            for (int y = 0; y < _bmpStereogram.getHeight(); y++) {
                // The depth value that generateForeground set for this pixel, read back with
                // getColorCodeR.
                int iDepth = mdlColor.getColorCodeR(_bmpDepth.getPixel(x, y));

                // The pixel is repeated one tile width to the right and then again depth pixels
                // nearer, e.g. depth 30 at x 10 writes columns 110 and 80. Writes outside the
                // bitmap are skipped. The copies read from the output bitmap itself, so columns
                // past the seeded ones take their dots from earlier copies.
                int o_x = x + TILE_WIDTH; // 左目のX座標

                if (o_x >= 0 && o_x < _bmpStereogram.getWidth()) {
                    _bmpStereogram.setPixel(o_x, y, _bmpStereogram.getPixel(x, y));
                }

                o_x -= iDepth; //右目は、左目より奥行きの値だけ差し引く


                if (o_x >= 0 && o_x < _bmpStereogram.getWidth()) {
                    _bmpStereogram.setPixel(o_x, y, _bmpStereogram.getPixel(x, y));
                }
            }
        }
    }

    private Paint getTextPaint(int clrText, int sizeTextDp) {
        // A centred sans-serif paint of the given colour and size.
        return mdlGraphic.insertTextPaint(null, clrText, mdlGraphic.FONTTYPE_SANS_SERIF, sizeTextDp, mdlGraphic.TEXTALIGN_CENTER);
    }
}
