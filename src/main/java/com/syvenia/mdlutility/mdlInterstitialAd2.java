/*
 * Loads and shows one full-screen interstitial ad through the Google Mobile Ads SDK and reports
 * each outcome to the caller's InterfaceInterstitialAd. load() starts an asynchronous request
 * whose callback stores the ad and attaches full-screen callbacks, and show() displays the ad only
 * if one is stored. The stored ad is cleared after dismissal or any failure, so load() has to run
 * again before the next show() can succeed.
 */
package com.syvenia.mdlutility;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/*-----------------------------------------------------------
 * mdlInterstitialAd2.java
 *
 * 説明   : [インタースティシャル広告表示用クラス]
 *
 * ◆Sample◆
 * ※ActivityにInterfaceInterstitialAdをImplementする。
 * _mdlInterstitialAd2 = new mdlInterstitialAd2(this, this, getString(R.string.admob_unit_id));  //広告部の初期化
 * _mdlInterstitialAd2.load();  //広告を読み込む（この段階で表示はされない）
 * _mdlInterstitialAd2.show();  //タイミングを指定して表示
 *
 *-----------------------------------------------------------*/

public class mdlInterstitialAd2 {
    //----- コンテキスト値・活性化
    private final Activity _actMain;
    /**
     * Receives every outcome: opened, closed, and the three kinds of failure.
     */
    private final InterfaceInterstitialAd _ifcParent;

    //----- 広告
    private final String _strUnitID;
    /**
     * Null until onAdLoaded runs, and null again after dismissal, a show failure or a load
     * failure; show() checks it to choose between showing and reporting an error.
     */
    private InterstitialAd _interstitialAd;
    private Context _context;

    //----- FinalValue
    public static final int NUM_ADERR_OTHERS_SHOW = 0; //ADエラー：show()の障害

    /*-----------------------------------------------
     * コンストラクタ
     *
     * Activity actMain = 広告を表示するActivity
     * InterfaceInterstitialAd ifcParent = コールバック先
     * String strUnitID = 広告ユニットID
     *
     *-----------------------------------------------*/
    public mdlInterstitialAd2(Activity actMain, InterfaceInterstitialAd ifcParent, String strUnitID){
        //----- インスタンス化
        _actMain = actMain; //コンテキスト値格納
        _ifcParent = ifcParent; //コールバック先のImplementsクラスを設定
        _strUnitID = strUnitID; //広告ID
    }

    /*-----------------------------------------------
     * [広告をLoadする(ここの段階では表示されない）]
     *
     *-----------------------------------------------*/
    public void load(){
        AdRequest adRequest = new AdRequest.Builder().build();

        // Returns at once and the callbacks below run later, so calling show() right after load()
        // reports a failure unless an earlier ad is still stored.
        InterstitialAd.load(_actMain, _strUnitID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mdlLog.d("onAdLoaded");
                _interstitialAd = interstitialAd;

                // Attached to each ad delivered here before it can be shown, so show outcomes
                // reach the parent.
                _interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        mdlLog.d("The ad was dismissed.");
                        // Cleared so the dismissed ad cannot be shown twice; a later show()
                        // reports NUM_ADERR_OTHERS_SHOW until load() succeeds again.
                        _interstitialAd = null;

                        //----- コールバック
                        _ifcParent.callbackAdClosed();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        mdlLog.e("The ad failed to show.");
                        _interstitialAd = null;

                        //----- コールバック
                        _ifcParent.callbackAdFailedToShow(adError.getCode());
                    }

                    // Showing does not clear the stored ad; only dismissal or a show failure does.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        mdlLog.d("The ad was shown.");

                        //----- コールバック
                        sendCallback();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The SDK error is logged with its domain and message, then its code is forwarded
                // to callbackAdFailedToLoad.
                mdlLog.e(String.format("domain: %s, code: %d, message: %s",
                        loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage()));
                _interstitialAd = null;

                //----- コールバック
                _ifcParent.callbackAdFailedToLoad(loadAdError.getCode());
            }
        });
    }

    /*-----------------------------------------------
     * [広告を表示する]
     *
     *-----------------------------------------------*/
    public void show(){
        if (_interstitialAd != null) {
            _interstitialAd.show(_actMain);
        } else {
            // No ad is stored: load() has not finished, it failed, or the last ad was already
            // dismissed.
            mdlLog.e("The interstitial ad wasn't ready yet.");

            //----- コールバック
            _ifcParent.callbackAdFailedToOthers(NUM_ADERR_OTHERS_SHOW);
        }
    }

    //----- コールバック（本クラスのActivityに継承）
    private void sendCallback(){
        _ifcParent.callbackAdOpened();
    }
    /**
     * Implemented by the caller, which the sample does in the Activity. Failure callbacks receive
     * an SDK error code, except callbackAdFailedToOthers, which receives NUM_ADERR_OTHERS_SHOW.
     */
    public interface InterfaceInterstitialAd{
        public void callbackAdOpened();
        public void callbackAdClosed();
        public void callbackAdFailedToOthers(int iCode); //ADエラー：その他
        public void callbackAdFailedToLoad(int iCode); //ADエラー：loadの障害
        public void callbackAdFailedToShow(int iCode); //ADエラー：showの障害
    }
}
