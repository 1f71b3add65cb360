package com.syvenia.mdlutility;

import android.content.Context;

public class mdlContextManager {

	/**
	 * ディスプレイの横サイズ取得
	 * @param context				Activity Context
	 * @return						横サイズ(PX)
	 */
	public static int getDisplayWidth(Context context) {
		// Returns 0 instead of throwing when the context or its resources cannot be read.
		int dispWidth = 0;
		try {
			dispWidth = context.getResources().getDisplayMetrics().widthPixels;
		} catch (Exception e) { }
	    return dispWidth;
	}

	/**
	 * ディスプレイの縦サイズ取得
	 * @param context				Activity Context
	 * @return						縦サイズ(PX)
	 */
	public static int getDisplayHeight(Context context) {
		int dispHeight = 0;
		try {
			dispHeight = context.getResources().getDisplayMetrics().heightPixels;
		} catch (Exception e) { }
	    return dispHeight;
	}

	/**
	 * ディスプレイの密度を適用した比率計算
	 * @param context				Activity Context
	 * @return						計算値
	 */
	public static float getDensity(Context context) {
	    // Unlike the size getters, a null context throws here. Density is 1.0 at 160 dpi and 2.0
	    // at 320 dpi.
	    float scale = context.getResources().getDisplayMetrics().density;
	    return scale;
	}
	
	/**
	 * ディスプレイの密度からDPをPXに変換
	 * @param context				Activity Context
	 * @return						計算値
	 */
	public static float convertDPtoPX(Context context, float valueDP) {
		float scale = getDensity(context);
		
	    // For example, 10 dp at density 2.0 gives 20 px. The result is not rounded.
	    return valueDP * scale;
	}

	/**
	 * ディスプレイの密度からPXをDPに変換
	 * @param context				Activity Context
	 * @return						計算値
	 */
	public static float convertPXtoDP(Context context, int valuePX) {
		float scale = getDensity(context);
		
	    // For example, 30 px at density 1.5 gives 20 dp.
	    return valuePX / scale;
	}


}
