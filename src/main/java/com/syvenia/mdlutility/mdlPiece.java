/*
 * Shows a game piece as an image view placed on a square grid inside a RelativeLayout, with
 * optional outlined text drawn over its picture and helper animations. invalidatePosXY turns the
 * grid indices into pixel margins and size each time setPosX or setPosY runs. The setPoint methods
 * write margins directly and leave the stored indices alone. A setImage call must come before
 * updateImage or setText, because it stores the base bitmap that text is drawn onto. The
 * animations only change how the view is drawn, not its layout params, so getPosX and getPointX
 * still report the place before the animation.
 */
package com.syvenia.mdlutility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.syvenia.mdlExtension.mdlBitmapFactory;
import com.syvenia.mdlExtension.mdlCanvas;
import com.syvenia.mdlExtension.mdlColor;
import com.syvenia.mdlExtension.mdlImageView;

import java.util.Vector;

/**
 * 遊び駒の絵を管理する
 */

public class mdlPiece extends mdlImageView {
    // ***************************************************************************************************************
    //    定数宣言
    // ***************************************************************************************************************
    public static final int DIRECTION_UP  	= 0;	// 上方向
    public static final int DIRECTION_DOWN	= 1;	// 下方向
    public static final int DIRECTION_LEFT  = 2;	// 左方向
    public static final int DIRECTION_RIGHT	= 3;	// 右方向
    static final int SIZE_TEXTOUTLINE       = 3;    // テキストの縁取りのサイズ

    // ***************************************************************************************************************
    //    メンバ変数
    // ***************************************************************************************************************
    private final int    _dpSquereSize;         // チップのサイズ
    private final int    _dpMarginLR;           // 左右マージン
    private final int    _dpMarginTB;           // 上下マージン
    public int           _numSquereHorizontal;  // 横幅のチップ数
    public int           _numSquereVertical;    // 縦幅のチップ数
    private Bitmap       _bmp = null;           // デフォルトのイメージビットマップ
    private String       _strText = "";         // 表示したいテキスト
    private int          _sizeText = 0;         // 表示したいテキストのサイズ
    /**
     * -1 means no outline. Opaque white packs to the int 0xFFFFFFFF, which equals -1, so it also
     * reads as no outline.
     */
    private int          _clrTextFutidori = -1; // テキストの縁取りの色
    private int          _clrText = mdlColor.BLACK; // テキストの色

    private int _idxX;
    private int _idxY;

    Context _cttTarget;

    /**
     * Only stores the sizes; the position is applied later by initialize or setPosX and setPosY,
     * once the view has layout params.
     */
    public mdlPiece(Context ctt, int squere, int mgLR, int mgTB, int num_h, int num_v) {
        super(ctt);

        _cttTarget          = ctt;
        _dpSquereSize       = squere;
        _dpMarginLR         = mgLR;
        _dpMarginTB         = mgTB;
        _numSquereHorizontal  = num_h;
        _numSquereVertical  = num_v;
    }

    /**
     * With create true the context is cast to View.OnTouchListener and registered, so the context
     * must implement that interface. With false any listener already set stays in place.
     */
    public void initialize(int x, int y, boolean create) {
        setPosX(x);
        setPosY(y);
        if (create) {
            setOnTouchListener((View.OnTouchListener)_cttTarget);
        }
        setVisibility(VISIBLE);
    }

    //--------------------------------------------------------------
    //  ファイルから画像のセットを行う。
    //--------------------------------------------------------------
    public void setImage(int idRes, int round) {
        // Scaled to the whole piece, e.g. square 50 with a 2 by 1 piece gives a 100 by 50 bitmap;
        // its corners are then rounded with radius round.
        Bitmap bmpSrc = mdlBitmapFactory.makeBitmap(_cttTarget,
                idRes,
                _dpSquereSize * _numSquereHorizontal,
                _dpSquereSize * _numSquereVertical);
        Bitmap bmpRet = mdlBitmapFactory.cnvBitmapRoundRect(bmpSrc, round);
        setImageBitmap(bmpRet);
        // Kept as the text-free base that updateImage copies each time.
        _bmp = bmpRet;
    }

    @Override
    public void setImage(int idRes, int clrNew, int round) {
        Bitmap bmpSrc = mdlBitmapFactory.makeBitmap(_cttTarget,
                idRes,
                _dpSquereSize * _numSquereHorizontal,
                _dpSquereSize * _numSquereVertical);
        Bitmap bmpRound = mdlBitmapFactory.cnvBitmapRoundRect(bmpSrc, round);
        // The colour filter runs after rounding, so it works on the rounded image.
        Bitmap bmpColor = mdlBitmapFactory.cnvBitmapColorFilter(bmpRound, clrNew);

        setImageBitmap(bmpColor);
        _bmp = bmpColor;
    }

    //--------------------------------------------------------------
    //  テクストをセットする。
    //--------------------------------------------------------------
    public void setText(String str, int size) {
        // Replaces any earlier text rather than adding to it, because updateImage starts again
        // from the base bitmap.
        _strText = str;
        _sizeText = size;
        updateImage();
    }

    //--------------------------------------------------------------
    //  テクストの色をセットする。
    //--------------------------------------------------------------
    public void setTextColor(int clrNew, int clrOutLine) {
        // Only stores the colours; they show after the next updateImage or setText. Pass -1 as
        // clrOutLine for no outline.
        _clrText = clrNew;
        _clrTextFutidori = clrOutLine;
    }

    //--------------------------------------------------------------
    //  ドローイングする（テキストなど）。
    //--------------------------------------------------------------
    public void updateImage() {
        // Requires a prior setImage call, because _bmp stays null until then. The text goes on a
        // copy, so _bmp keeps no earlier text.
        Bitmap bmpText = _bmp.copy(Bitmap.Config.ARGB_8888, true);
        mdlCanvas cvs = new mdlCanvas(bmpText);
        if (-1 != _clrTextFutidori) {
            // The outline width scales with screen density, e.g. 3 at density 2.0 gives 6. The
            // outline is drawn before the fill, so the fill text lies on top of it.
            float density = mdlContextManager.getDensity(_cttTarget);
            float sizeFutidori = SIZE_TEXTOUTLINE * density;
            cvs.drawTextOutLine(_strText, _sizeText, sizeFutidori, _clrTextFutidori);
        }
        cvs.drawText(_strText, _sizeText, _clrText);

        this.setImageBitmap(bmpText);
    }

    //--------------------------------------------------------------
    //  駒により横マス数の取得を行う。
    //--------------------------------------------------------------
    public int getSquereNumberHorizontal() {
        return _numSquereHorizontal;
    }

    //--------------------------------------------------------------
    //  駒により縦マス数の取得を行う。
    //--------------------------------------------------------------
    public int getSquereNumberVertical() {
        return _numSquereVertical;
    }

    /**
     * Does nothing while the view has no layout params, e.g. before it is added to its parent; the
     * stored indices are then applied on the next setPosX or setPosY. Example: margin 10, square
     * 50 and index 3 give leftMargin 160, and a piece 2 squares wide gets width 100.
     */
    private void invalidatePosXY() {
        // The params must be RelativeLayout.LayoutParams, so the parent must be a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        if (null == lp ) {
            return;
        }
        lp.leftMargin  = _dpMarginLR + _idxX * _dpSquereSize;
        lp.topMargin   = _dpMarginTB + _idxY * _dpSquereSize;
        lp.width       = _numSquereHorizontal * _dpSquereSize;
        lp.height      = _numSquereVertical * _dpSquereSize;
        // Setting the params again is what asks the parent to lay the view out at the new place.
        this.setLayoutParams(lp);

        invalidate();
    }

    public int getPosX() { return _idxX; }
    public int getPosY() { return _idxY; }
    public void setPosX(int x) { _idxX = x; invalidatePosXY(); }
    public void setPosY(int y) { _idxY = y; invalidatePosXY(); }

    /**
     * Pixel position that bypasses the grid. _idxX is left unchanged, so the next setPosX or
     * setPosY snaps the view back to its grid column. Layout params must already be set.
     */
    public void setPointX(int x) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
        lp.leftMargin = x;
        setLayoutParams(lp);
    }

    public int getPointX() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
        return lp.leftMargin;
    }

    public void setPointY(int y) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
        lp.topMargin = y;
        setLayoutParams(lp);
    }

    public int getPointY() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
        return lp.topMargin;
    }

    //--------------------------------------------------------------
    //  View が再描画される際に呼び出される。
    //--------------------------------------------------------------
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas); // Viewの描画
    }

    //--------------------------------------------------------------
    //  アニメーションを動かす
    //--------------------------------------------------------------
    public void animeTranslate(float fromX, float toX, float fromY, float toY, float scale, int duration) {

        // RELATIVE_TO_SELF values are fractions of the view's own size, so fromX 0 and toX 1 move
        // it one own width to the right.
        TranslateAnimation taX = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, fromX,
                TranslateAnimation.RELATIVE_TO_SELF, toX,
                TranslateAnimation.RELATIVE_TO_SELF, fromY,
                TranslateAnimation.RELATIVE_TO_SELF, toY
        );
        // From and to are both scale, so the piece is held at that size, centred on its middle,
        // for the whole move.
        ScaleAnimation saX = new ScaleAnimation(scale, scale, scale, scale,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        Vector<Animation> vecAnime = new Vector<Animation>(); // アニメーションを保持するリスト
        vecAnime.add(saX);
        vecAnime.add(taX);

        // fill true keeps the last frame on screen after the run ends.
        animationStart(vecAnime, duration, true);
    }

    public void animationScale(float from, float to, int duration) {
        // Uses the same factor for both axes.
        animationScale(from, to, from, to, duration);
    }

    //--------------------------------------------------------------
    //  拡大縮小アニメーションを開始する
    //--------------------------------------------------------------
    public void animationScale(float fromX, float toX, float fromY, float toY, int duration) {
        ScaleAnimation saX = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        Vector<Animation> vecAnime = new Vector<Animation>(); // アニメーションを保持するリスト
        vecAnime.add(saX);

        // fill false, so the view returns to its normal size when the animation ends.
        animationStart(vecAnime, duration, false);
    }

    public void animationStart(Vector<Animation> vecAnime, int duration, boolean fill) {
        // true makes every child share the set's interpolator, and setDuration on the set gives
        // every child the same length.
        AnimationSet as = new AnimationSet(true);
        for (int idx = 0; idx < vecAnime.size(); idx++) {
            as.addAnimation(vecAnime.get(idx));
        }

        as.setDuration(duration);
        as.setFillAfter(fill);
        as.setFillEnabled(fill);
        startAnimation(as);
    }

    //--------------------------------------------------------------
    //  移動アニメーションを開始する。
    //--------------------------------------------------------------
    public void moveAnimation(int direction, float size, int duration) {

        float deltaX;
        float deltaY;

        // size is in multiples of the view's own size along the chosen direction, e.g.
        // DIRECTION_LEFT with size 2 moves it two own widths left. Any other direction value
        // leaves both deltas at 0, so the view stays in place.
        switch (direction) {
            case DIRECTION_UP:
                deltaX = 0.0f;
                deltaY = (-1) * size;
                break;
            case DIRECTION_DOWN:
                deltaX = 0.0f;
                deltaY = (+1) * size;
                break;
            case DIRECTION_LEFT:
                deltaX = (-1) * size;
                deltaY = 0.0f;
                break;
            case DIRECTION_RIGHT:
                deltaX = (+1) * size;
                deltaY = 0.0f;
                break;
            default:
                deltaX = 0.0f;
                deltaY = 0.0f;
                break;
        }

        TranslateAnimation tlAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, deltaX, // --- X
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, deltaY // --- Y
        );

        tlAnimation.setDuration(duration);
        // Holds the piece at its end point after the run, but its layout params and grid indices
        // do not change; set them separately if the piece must really move.
        tlAnimation.setFillEnabled(true);
        tlAnimation.setFillAfter(true);
        this.startAnimation(tlAnimation); //← アニメーション開始
    }
}
