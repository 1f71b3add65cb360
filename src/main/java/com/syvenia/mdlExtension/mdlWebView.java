/*
 * WebView that registers its context as touch and click listener when the context implements those
 * interfaces, and carries a caller-assigned identification id that defaults to -1.
 */
package com.syvenia.mdlExtension;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class mdlWebView extends WebView {

	private int _idIdentification = -1;
	private Context _context;
	
	public mdlWebView(Context context) {
		super(context);
		
		_context = context;

		// If the context does not implement a listener interface, the cast throws
		// ClassCastException, which is swallowed, leaving that listener unset. Each cast is tried
		// on its own.
		try {
			setOnTouchListener((OnTouchListener)context);
		} catch (Exception e) { }
		try {
			setOnClickListener((OnClickListener)context);
		} catch (Exception e) { }
	}
	
    public mdlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

		_context = context;

		try {
			setOnTouchListener((OnTouchListener)context);
		} catch (Exception e) { }
		try {
			setOnClickListener((OnClickListener)context);
		} catch (Exception e) { }
    }
    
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
	
}
