/*
 * Builds a smart-banner AdView for the given ad unit id and starts loading an ad at once,
 * returning the view for the caller to place in a layout.
 */
package com.syvenia.mdlutility;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class mdlAdView {
	public static AdView createAdView(Context ctx, String idUnitAd) {
    	AdView view = new AdView(ctx);
    	view.setAdUnitId(idUnitAd);										// 広告ユニットIDを設定
    	view.setAdSize(AdSize.SMART_BANNER);									// 広告サイズを設定

    	AdRequest adRequest = new AdRequest.Builder().build();					// 新しいAdRequestを作成
    	view.loadAd(adRequest);												// バナーをロード
    	
    	return view;
	}
}
