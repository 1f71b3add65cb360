/*
 * TextView that, besides its normal text, can paint one extra string centred in its bounds from
 * its own onDraw. That string's size, colour and typeface are kept in fields set by setDrawText.
 * It is drawn after the framework's own drawing, and only while it is non-empty and the background
 * is not a BitmapDrawable. The class also offers a DIP-sized setter for the normal text, a
 * caller-assigned identification id and a one-shot alpha fade.
 */
package com.syvenia.mdlExtension;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

public class mdlTextView extends TextView {
	
	/**
	 * State for the overlay string painted in onDraw. An empty string turns the overlay off, and
	 * the size is converted as SP by toDimensionTextSize.
	 */
	private String _strText = "";
	private int _sizeText = 0;
	private int _clrText = mdlColor.BLACK;
	private Typeface _typefaceText = Typeface.DEFAULT;
	
	public mdlTextView(Context context) {
		super(context);
	}

	public mdlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * TextViewにテキストDIP指定で設定
	 * @param strText						設定するテキスト
	 * @param dipText						設定するテキストサイズ
	 * @param intTextColor					設定するテキストカラー。AARRGGBBに対応 
	 */
	public void setTextDIP(String strText, int dipText, int intTextColor) {
		setText(strText);							// 文字列の設定
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, dipText);		// テキストサイズの設定
		setTextColor(intTextColor);					// テキストカラーの設定
	}
	
	 /**識別用ID*/
	private int _idIdentification = -1;
	
	/**
	 * View識別IDの設定
	 * @param identificationID		View識別ID
	 */
	public void setIdentificationID(int identificationID) {
		_idIdentification = identificationID;
	}
	
	/**
	 * View識別IDの取得
	 * @return						View識別ID
	 */
	public int getIdentificationID() {
		return _idIdentification;
	}
	
	
	

	/**
	 * 透過アニメーションの設定
	 * @param fullDuration			アニメーション時間(ms)
	 * @param startValue			透過開始の濃さ
	 * @param endValue				透過終了の濃さ
	 */
	public void animationAlpha(int fullDuration, float startValue, float endValue) {
		
		AlphaAnimation _animAlpha = new AlphaAnimation(startValue, endValue);
		_animAlpha.setDuration(fullDuration);
		// Fill-after makes the view keep endValue once the animation ends instead of returning to
		// its earlier opacity.
		_animAlpha.setFillEnabled(true);
		_animAlpha.setFillAfter(true);
		
        startAnimation(_animAlpha);
	}
	
	/**
	 * Only stores the values; nothing here triggers a redraw, so the new text appears on the next
	 * draw pass.
	 */
	public void setDrawText(String strText, int dipText, int clrText, Typeface tfont) {
		_strText = strText;
		_sizeText = dipText;
		_clrText = clrText;
		_typefaceText = tfont;
	}
	public void setDrawText(String strText, int dipText) {
		this.setDrawText(strText, dipText, mdlColor.BLACK, Typeface.DEFAULT);
	}
	
    @Override
    public void onDraw(Canvas canvas) {
    	// The normal TextView content is drawn first, so the overlay string lands on top of it.
    	super.onDraw(canvas);
    	if(this.getBackground() instanceof BitmapDrawable) return; // Bitmap Drawableの場合は何もしない
    	if (!_strText.equals("")) {
    		RectF rctText = new RectF(0, 0, this.getWidth(), this.getHeight());
    		int sizeText = (int)toDimensionTextSize(this.getContext(), _sizeText);
    		drawText(canvas, _strText, _clrText, 255, sizeText, rctText);
    	}
    }
    
    
    /**
	 * SPからPX変換
	 * @param context				Context
	 * @param dpValue				SP
	 * @return						PX
	 */
	public static float toDimensionTextSize(Context context, float dpValue) {
	    // Uses the SP unit, so the result follows both screen density and the user's font scale. A
	    // null context falls back to the system display metrics.
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dpValue, (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics());
	}

	
    /**
     * 指定Rect内に文字列を表示させる
     * @param canvas					Canvas
     * @param strDrawText				表示する文字列
     * @param clrDrawText				表示する文字列の色
     * @param intAlfa					表示する文字列のアルファ値
     * @param pixSize					表示する文字列のサイズPX
     * @param rectDrawText				表示する文字列の矩形サイズ
     */
    void drawText(Canvas canvas, String strDrawText, int clrDrawText, int intAlfa, int pixSize, RectF rectDrawText) {
        Paint paintText;
        Paint.FontMetrics fontMetrics;
        float fontPosX = 0, fontPosY = 0, fontLength, fontHeight;
        
        // Starts from the rectangle's centre. The text is then shifted left by half its measured
        // width, and the baseline down by half of ascent plus descent. For example, ascent -30 and
        // descent 8 give -22, which puts the baseline 11 px below the centre.
        fontPosX = rectDrawText.left + rectDrawText.width() / 2;
        fontPosY = rectDrawText.top + rectDrawText.height() / 2;
        
	    paintText = new Paint(Paint.ANTI_ALIAS_FLAG);		   								// テキスト装飾
	    
	    paintText.setTextSize(pixSize);					// 文字サイズを設定
	    paintText.setColor(clrDrawText);					// 文字色の指定
	    // Set after the colour, so this alpha replaces any alpha the colour carried.
	    paintText.setAlpha(intAlfa);						// アルファ値(255で不透明)を設定
	    paintText.setTypeface(_typefaceText);					// フォントを設定
	    
	    fontMetrics = paintText.getFontMetrics();		   			// フォントの外形の寸法を取得
	    fontLength = paintText.measureText(strDrawText);			// 文字列の長さを取得
	    fontHeight = fontMetrics.ascent + fontMetrics.descent;		// 文字の高さを取得
	    
	    canvas.drawText(strDrawText, fontPosX - fontLength/2, fontPosY - fontHeight/2, paintText);	// テキストの描画 
    }
}
