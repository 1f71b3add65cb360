package com.syvenia.mdlExtension;

/* 전면 광고및 이벤트 처리를 위한 액티비티에서 필요한 함수 인터페이스 액티비티에서 상속 받을 것
 * */
public interface mdlActivityInterface {

    /**
     * Called back for interstitial ad handling; implement it in the activity.
     */
    public abstract void callbackInterstitialAd();//전면 광고에 대한 콜백

}
