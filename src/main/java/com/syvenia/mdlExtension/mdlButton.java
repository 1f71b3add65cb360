/*
 * Custom ImageButton that paints itself in one of four styles: rounded "popup", circular
 * "shutter", bitmap, or flat with optional shadow. The style is chosen by _typeButton.
 * onTouchEvent records the latest MotionEvent action in _idEvent and redraws when it changes, and
 * each draw method treats ACTION_MOVE as the pressed look. Setters store text, colours, bitmap,
 * frame and shadow settings that onDraw reads; only some of them call invalidate, so the rest show
 * on the next redraw. The rounded-rect and paint helpers multiply dp values by the density from
 * mdlContextManager, using the context saved at construction.
 */
package com.syvenia.mdlExtension;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.syvenia.mdlutility.mdlContextManager;
import com.syvenia.mdlutility.mdlLog;

public class mdlButton extends ImageButton {

    /**
     * Style selectors read by onDraw and initButton; any other value falls through the default
     * label to the popup style.
     */
    public static final int TYPE_POPUP		= 0;
    public static final int TYPE_SHUTTER	= 1;
    public static final int TYPE_BMP		= 2;
    public static final int TYPE_FLAT		= 3;

    /**
     * Text anchor codes, passed on to mdlBitmapFactory.drawText only in bitmap mode; _posText
     * starts at 0, which is none of these codes.
     */
    public static final int BMP_TEXT_POSITION_NONE	= -1;
    public static final int BMP_TEXT_LEFT_TOP		= 1;
    public static final int BMP_TEXT_CENTER_TOP		= 2;
    public static final int BMP_TEXT_RIGHT_TOP		= 3;
    public static final int BMP_TEXT_LEFT_CENTER	= 4;
    public static final int BMP_TEXT_CENTER			= 5;
    public static final int BMP_TEXT_RIGHT_CENTER	= 6;
    public static final int BMP_TEXT_LEFT_BOTTOM	= 7;
    public static final int BMP_TEXT_CENTER_BOTTOM	= 8;
    public static final int BMP_TEXT_RIGHT_BOTTOM	= 9;

    /**
     * drawFlatButton has a branch only for TYPE_SHADOW_1; every other value draws no extra shadow
     * layers.
     */
    public static final int TYPE_SHADOW_NONE		= -1;
    public static final int TYPE_SHADOW_1			= 0;
    public static final int TYPE_SHADOW_2			= 1;

    private String _strText 	= "";
    private int _clrText 		= mdlColor.BLACK;
	private int _clrButton 		= Color.GRAY;
	private int _clrFlameLine 	= mdlColor.BLACK;
	/**
	 * Used both as the frame stroke width and as the inset base in flat mode, in dp, because both
	 * paths multiply it by density.
	 */
	private int _wdtFrameLine 	= 0;

	private int _typeShadow	= TYPE_SHADOW_NONE;
    /**
     * Last touch action seen; the draw methods compare it with ACTION_MOVE to choose the pressed
     * look.
     */
    private int _idEvent = 0;
    private int _typeButton	= TYPE_POPUP;
    private Bitmap _bmpButton = null;
    private int _posText = 0;
    /**
     * Size in sp, converted to pixels for popup and flat text; bitmap mode ignores it and draws at
     * a fixed 96.
     */
    private int _sizeText = 15;

    /**
     * Stored and returned as is, and never read by the drawing code; -1 until set.
     */
    private int _idIdentification = -1;
    
    private boolean _flgRec = false;
    
    /**
     * Kept so density lookups and resource loading work outside the constructor.
     */
    private Context _cttMain = null;
    
    public mdlButton(Context context)
    {
        super(context);

        this._cttMain = context;
        
        initButton();
    }

    public mdlButton(Context context, AttributeSet set)
    {
        super(context, set);

        this._cttMain = context;
        
        initButton();
    }

    /**
     * Sets the default face colour for the current type. Only the constructors call it, while
     * _typeButton is still TYPE_POPUP, so the result there is gray; setButtonType does not call it
     * again.
     */
    private void initButton()
    {
    	switch(this._typeButton){
    	default:
		case TYPE_POPUP:
			this._clrButton = Color.GRAY;
			break;
		case TYPE_SHUTTER:
			this._clrButton = mdlColor.WHITE;
			break;
		case TYPE_BMP:
			this._clrButton = Color.GRAY;
			break;
		case TYPE_FLAT:
			this._clrButton = Color.GRAY;
			break;
		}    
    }
    
    public void setButtonType(int type)
    {
    	// No invalidate here, so the new style appears on the next redraw.
    	this._typeButton = type;
    }
    
    public void setIdentificationID(int id)
    {
    	this._idIdentification = id;
    }
    
    public int getIdentificationID() 
    {
    	return this._idIdentification;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	// Redraws only when the action changes, so a run of MOVE events triggers one invalidate
    	// rather than one per event.
    	if (this._idEvent != event.getAction()) {
            this._idEvent = event.getAction();
            invalidate();
    	}
    	
        // The superclass still handles pressed state and click dispatch.
        return super.onTouchEvent(event);
    }
    
    //角丸の四角形を描く
    /**
     * @param canvas	描画キャンバス
     * @param r			描画する四角形の外形
     * @param round		角丸の円の半径
     * @param color		線の色
     * @param alpha		線の透明度
     * @param width		線の太さ
     * @param fill		中身を塗りつぶす（true）、塗りつぶさない（false）
     */
    void drawRoundRect(Canvas canvas, RectF r, int round, int color, int alpha, int width, boolean fill) {

        Paint p = makePaint(color, alpha, width, fill);
        // The corner radius is given in dp; for example, round 12 at density 2 gives a 24 px
        // radius on both axes.
        canvas.drawRoundRect(r, mdlContextManager.getDensity(this._cttMain) * round, mdlContextManager.getDensity(this._cttMain) * round, p);
    }

    //文字を描く
    /**
     * @param canvas	描画キャンバス
     * @param r			描画する領域の外形
     * @param color		文字の色
     * @param alpha		文字の透明度
     * @param size		文字サイズ
     * @param s			文字列
     */
    void drawText(Canvas canvas, String s, int color, int alpha, int size, RectF r) {

        float cx = r.left + r.width() / 2f; //中心X
        float cy = r.top  + r.height() / 2f; //中心Y

        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(size); //テキストサイズ
        p.setColor(color); //テキスト色
        p.setAlpha(alpha); //アルファ

        //中央揃えにするためベースラインの位置を調整
        Paint.FontMetrics fm = p.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean centres the glyph box
        // on cy; ascent -20 and descent 6 give baseline cy + 7.
        float baseline = cy - ((fm.ascent + fm.descent) / 2f);

        //テキストの幅の半分
        float strl = p.measureText(s) / 2;

        // The text is centred horizontally by starting half its measured width left of cx.
        canvas.drawText(s, cx - strl, baseline, p);
    }
    
    /**
     * ボタンの幅を設定する
     * @param iWidth
     */
    public void setWidth(int iWidth)
    {
    
	    // Needs existing layout params, for example after the view is added to a parent; otherwise
	    // getLayoutParams returns null. The value is in pixels.
	    ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
	    
	    layoutParams.width = iWidth;
	    this.setLayoutParams(layoutParams);
    }

    /**
     * ボタンの高さを設定する
     * @param iHeight
     */
    public void setHeight(int iHeight)
    {
	    ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
	    
	    layoutParams.height = iHeight;
	    this.setLayoutParams(layoutParams);
    }

    /**
     * ボタンの背景に画像を設定する
     * @param iResourceID
     * @param iRound
     */
    public void setButtonImage(int iResourceID, int iRound)
    {
    	if (this._cttMain == null) {
    		mdlLog.e("_cttMain == null");
    		return;
    	}
    	
    	// Loads the resource, then the bitmap overload does the rounding and the redraw.
    	Bitmap bmpResource = mdlBitmapFactory.makeBitmap(this._cttMain, iResourceID);
        this.setButtonImage(bmpResource, iRound);
    }
    
    public void setButtonImage(Bitmap inBmp, int iRound)
    {
        //角丸画像変換
        Bitmap bmpWork = mdlBitmapFactory.cnvBitmapRoundRect(inBmp, (int)(iRound * mdlContextManager.getDensity(this._cttMain)));
        
       // Kept as a mutable ARGB_8888 copy of the rounded bitmap; drawBitmapButton copies it again
       // on every draw.
       this._bmpButton = bmpWork.copy(Bitmap.Config.ARGB_8888, true);

        invalidate();
    }
    
    public void setText(String strText, int clrText, int posText)
    {
    	this._strText 	= strText;
        this._clrText 	= clrText;
        // The position code is used only in bitmap mode.
        this._posText	= posText;
		
		invalidate();
    }
    
    public void setTextSize(int iSize)
    {
    	// Does not invalidate; the new size is applied on the next draw.
    	this._sizeText	= iSize; 
    }

    public void setButtonColor(int clrBtn)
    {
    	this._clrButton = clrBtn;

		invalidate();
    }

    public void setFlatButtonFrame(int clrFrame, int wdtFrameLine)
    {
    	// Read only by the flat style; does not invalidate.
    	this._clrFlameLine = clrFrame;
    	this._wdtFrameLine = wdtFrameLine;
    }

    public void setFlatButtonShadow(int type)
    {
    	this._typeShadow = type;
    }
    
    //角丸の四角形を描く
    /**
     * @param canvas	描画キャンバス
     * @param r			描画する四角形の外形
     * @param round		角丸の円の半径
     * @param color		線の色
     * @param alpha		線の透明度
     * @param width		線の太さ
     * @param fill		中身を塗りつぶす（true）、塗りつぶさない（false）
     */
    void drawRoundRect(Canvas canvas, int r, int round, int color, int alpha, int width, boolean fill) {

        Paint p = makePaint(color, alpha, width, fill);
        // Insets the shape by r dp on every side; r 6 at density 2 on a 100 px wide view gives
        // left 12 and right 88.
        RectF rf = new RectF(r * mdlContextManager.getDensity(this._cttMain), r * mdlContextManager.getDensity(this._cttMain), getWidth() - r * mdlContextManager.getDensity(this._cttMain), getHeight() - r * mdlContextManager.getDensity(this._cttMain));
        canvas.drawRoundRect(rf, mdlContextManager.getDensity(this._cttMain) * round, mdlContextManager.getDensity(this._cttMain) * round, p);
    }

    
    /**
     * sp値をpx値に変換する
     * @param context
     * @param sp
     * @return
     */
    public static float toDimensionTextSize(Context context,float sp) {
        Resources r;

        // A null context falls back to the system resources, which still give display metrics.
        if (context == null) {
            r = Resources.getSystem();
        } else {
            r = context.getResources();
        }

        // SP units follow the user's font scale, so 15 sp with a scaled density of 2 gives 30 px.
        float px = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, sp, r.getDisplayMetrics());
        return px;
    }
    
    //ペイントを作る
    /**
     * @param c		色
     * @param a		アルファ値
     * @param w		幅
     * @param fill	塗りつぶす（true）、塗りつぶさない（false）
     */
    public Paint makePaint(int c, int a, int w, boolean fill) {

        Paint p = new Paint();
        p.setAntiAlias(true); //アンチエイリアス
        p.setColor(c);
        p.setStrokeWidth(w * mdlContextManager.getDensity(this._cttMain));
        // setColor also sets alpha from the colour's own alpha channel, so the explicit alpha must
        // come after it to take effect.
        p.setAlpha(a);

        if(fill) p.setStyle(Paint.Style.FILL);
        else     p.setStyle(Paint.Style.STROKE);

        return p;
    }

    
    @Override
    public void onDraw(Canvas canvas)
    {

        // The superclass draws first, and the custom layers paint over it.
        super.onDraw(canvas);

        // 背景がビットマップの時は戻る
         if (getBackground() instanceof BitmapDrawable) return;


         switch(this._typeButton){
         default:
		 case TYPE_POPUP:
			 drawPopupButton(canvas);
	         break;
		 case TYPE_SHUTTER:
		     drawPopupShutter(canvas);
		     break;
		 case TYPE_BMP:
			 drawBitmapButton(canvas);
	         break;
		 case TYPE_FLAT:
			 drawFlatButton(canvas);
	         break;
		}

		
      }

    /**
     * Draws four layers in order: a filled face, a translucent white highlight over the upper
     * part, a frame stroke, then centred text.
     */
    private void drawPopupButton(Canvas canvas)
    {

    	RectF rf = new RectF(0, 0, this.getWidth(), this.getHeight());
		
		// Released defaults: the highlight spans from a 15 px margin down to half the height, and
		// the face and frame are inset 6 dp.
		int margin = 15;
		float btnHeightRate = 0.5f;
		int alphaBtn = 50;
		int alphaStroke = 50;

		int alphaText = 255;
		int alphaAdd  = 100;
		int marginFrame = 6;

		if (isEnabled()) {
            // Pressed look: a taller highlight (70% of the height), a smaller margin, and the
            // frame moves out to a 4 dp inset.
            if (this._idEvent == MotionEvent.ACTION_MOVE) {
                margin = 13;
                btnHeightRate = 0.7f;
                alphaBtn = 50;
                alphaStroke = 100;
                marginFrame = 4;
            } else {
            	// Any action other than MOVE is overwritten here, so the next UP or DOWN event
            	// compares as a change and triggers a redraw again.
            	this._idEvent = MotionEvent.ACTION_POINTER_UP;
                marginFrame = 6;
                alphaStroke = 100;
            }
            alphaText = 255;
            alphaAdd = 100;

        } else {
            // Disabled look: faded text and face; the frame keeps its default alpha of 50.
            alphaText=50;
            alphaBtn=25;
            marginFrame=6;
        }
        
		int intTextSz = (int)mdlButton.toDimensionTextSize(this.getContext(), this._sizeText);

		// margin is in raw pixels, unlike marginFrame; for a 100 px tall view the released
		// highlight ends at y = 50.
		RectF rfBtn = new RectF(margin, margin, getWidth() - margin, getHeight() * btnHeightRate);
	   
		//ボタン背景
		drawRoundRect(canvas, marginFrame, 12, this._clrButton, alphaBtn, 2, true);
		
		//上半分を白く
		drawRoundRect(canvas, rfBtn, 12, Color.WHITE, alphaAdd, 2, true);
	   
	   
		//ボタンフレーム
		drawRoundRect(canvas, marginFrame, 12, this._clrButton, alphaStroke, 2, false);
		
		// Text is centred on the whole view, not on the inset face.
		drawText(canvas, this._strText, this._clrText, alphaText, intTextSz, rf);
       
   
    }
    

    private void drawBitmapButton(Canvas canvas)
    {

    	// Without a bitmap, only the superclass drawing shows.
    	if (this._bmpButton == null) return;
    	
    	// Works on a fresh copy so the tint and text written below do not build up on _bmpButton
    	// across redraws.
    	Bitmap bmpWork = this._bmpButton.copy(Bitmap.Config.ARGB_8888, true);

   	
	   	float fScale = 1.0f;
		
		int colorFilter = 16;
		
		if (isEnabled()) {
			
			colorFilter = 16;
			
			if (this._idEvent == MotionEvent.ACTION_MOVE) {
				// Pressed state draws the bitmap at 95% of its fitted size.
				fScale = 0.95f;
		    }
		
		} else {
			
			// 無効時は灰色のフィルタをかける
			bmpWork = mdlBitmapFactory.cnvBitmapColorFilter(bmpWork, mdlColor.argb(colorFilter, 192, 192, 192));
	    }

		
		
        // Fits the bitmap inside the view while keeping its aspect ratio and never scales it up.
        // For a 200x100 bitmap in a 150x150 view, the ratios are 0.75 and 1.0, so the result is
        // 150x75.
        float dstX = bmpWork.getWidth();
        float dstY = bmpWork.getHeight();

    	if (this.getWidth() < dstX) dstX = this.getWidth();
    	if (this.getHeight() < dstY) dstY = this.getHeight();

    	
    	float retioX = dstX / bmpWork.getWidth();
    	float retioY = dstY / bmpWork.getHeight();
        
    	if (retioX < retioY) {
            
    		dstY = bmpWork.getHeight() * retioX;
            
        } else {
        	
        	dstX = bmpWork.getWidth() * retioY; 
        	
        }
        
        // Centres the fitted size in the view.
        float drawX = (this.getWidth() - dstX) / 2f;
        float drawY = (this.getHeight()- dstY) / 2f;
        
        
        float cutX;
        float cutY;
        
        // Shrinks about the centre; dstX 150 at scale 0.95 moves the left edge in by 3.75.
        cutX = drawX + ((dstX * (1.0f-fScale)) / 2f);
        cutY = drawY + ((dstY * (1.0f-fScale)) / 2f);
       
    	RectF rfDraw = new RectF(cutX, cutY, cutX + (dstX * fScale), cutY + (dstY * fScale));

        //テキスドを描く
        mdlBitmapFactory.drawText(bmpWork, this._strText, 96.0f, this._clrText, this._posText);

        // The text was drawn into the bitmap before this step, so it scales with the image; a null
        // source rect draws the whole bitmap into rfDraw.
        canvas.drawBitmap(bmpWork,
                null,
                rfDraw, 
                null);
       
        return;
    }
    


    /**
     * Draws a filled circle in the button colour with a 1 px black ring, then an inner black ring
     * that thickens when pressed. The radii come from the height only and are in raw pixels; a 100
     * px tall view gives radii of 40 and 30.
     */
    private void drawPopupShutter(Canvas canvas)
    {

        int cx = this.getWidth() / 2;
        int cy = this.getHeight() / 2;
        int cr = (this.getHeight() - 20) / 2;
        
        drawCircle(canvas, cx, cy, cr, 0, _clrButton);
        
        drawCircle(canvas, cx, cy, cr, 1, mdlColor.BLACK);
        
      //ボタンフレーム
        int frameWidth = 2;
        // A disabled button keeps the 2 px inner ring.
        if (isEnabled()) {
            if (this._idEvent == MotionEvent.ACTION_MOVE) {
                frameWidth = 6;
            } else {
                frameWidth = 2;
            }
        }

        drawCircle(canvas, cx, cy, (this.getHeight() - 40) / 2, frameWidth, mdlColor.BLACK);


       
    }

    /**
     * Draws darker translucent fills for the shadow, then the face inset by marginA dp, then a
     * frame stroke, then centred text.
     */
    private void drawFlatButton(Canvas canvas)
    {

    	int roundFrame = 4;	// corner radius in dp; drawRoundRect scales it by density
    	
    	int alphaText = 255;
		int alphaStroke = 255;
		int alphaAdd  = 255;
		int marginA = 0;

      //ボタンフレーム
        if (isEnabled()) {
            if (this._idEvent == MotionEvent.ACTION_MOVE) {
            	// Pressed: a single shadow layer with a 1 dp larger inset; a frame width of 2
            	// gives marginA = 3 + 5 = 8.
            	marginA = (int)(_wdtFrameLine * 1.5) + 5;
                drawRoundRect(canvas, marginA, roundFrame, mdlColor.BLACK, 42, _wdtFrameLine, true);
            } else {
            	// Released: with a frame width of 2, marginA is 7.
            	marginA = (int)(_wdtFrameLine * 1.5) + 4;
            	
            	// Two fainter fills at smaller insets sit under the main shadow and fade outward.
            	if (this._typeShadow == TYPE_SHADOW_1) {
            		drawRoundRect(canvas, _wdtFrameLine, roundFrame, mdlColor.BLACK, 18, _wdtFrameLine, true);
            		drawRoundRect(canvas, _wdtFrameLine + 2, roundFrame, mdlColor.BLACK, 30, _wdtFrameLine, true);
            	}
                drawRoundRect(canvas, marginA, roundFrame, mdlColor.BLACK, 42, _wdtFrameLine, true);
            }
            alphaText = 255;
            alphaAdd = 255;

        } else {
        	// Disabled: no shadow, and the face fills the whole view.
        	marginA = 0;
        }
        
        
        //ボタン背景
		drawRoundRect(canvas, marginA, roundFrame, this._clrButton, alphaAdd, _wdtFrameLine, true);
	   
	    //ボタンフレーム
		if (marginA>0) {
			// Skipped when marginA is 0, which happens only while disabled.
			drawRoundRect(canvas, marginA, roundFrame, this._clrFlameLine, alphaStroke, _wdtFrameLine, false);
		}	

		
		int intTextSz = (int)mdlButton.toDimensionTextSize(this.getContext(), this._sizeText);
	
		// The inset is symmetric, so the text centre stays at the view centre whatever the units.
		RectF rf = new RectF(marginA, marginA, getWidth() - marginA, getHeight() - marginA);
	
		drawText(canvas, this._strText, _clrText, alphaText, intTextSz, rf);

	   
    }

    /**
     * A strokeWidth of zero or less means fill; widths are raw pixels and are not scaled by
     * density.
     */
    private void drawCircle(Canvas canvas, int cx, int cy, int cr, int strokeWidth, int color)
    {
    	Paint.Style style = Paint.Style.STROKE;
        if (strokeWidth <= 0) style = Paint.Style.FILL;
        
        Paint paint = new Paint();
    	paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(style);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, cr, paint); 
    }

}
