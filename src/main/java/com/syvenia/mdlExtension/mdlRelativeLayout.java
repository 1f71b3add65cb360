/*
 * RelativeLayout that adds a child and positions it by its left and top margins.
 */
package com.syvenia.mdlExtension;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class mdlRelativeLayout extends RelativeLayout {

	public mdlRelativeLayout(Context context) {
		super(context);
	}

	public mdlRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 共通ImageView追加関数
	 * @param view						追加ImageView
	 * @param x							追加座標X
	 * @param y							追加座標Y
	 */
	@Override
	public void addView(View view, int x, int y) {
		// Adding first lets the layout attach default params when the view has none, so the params
		// read next exist. Setting them back makes the new margins take effect.
		this.addView(view);
		
		LayoutParams params = (LayoutParams)view.getLayoutParams();
		if (params != null) {
			params.leftMargin = x;
			params.topMargin = y;
			view.setLayoutParams(params);
		}
	}
}
