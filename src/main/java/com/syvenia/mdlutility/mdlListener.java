package com.syvenia.mdlutility;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

/**
 * [音声認識用のListenerクラス]
 */

public class mdlListener implements RecognitionListener {

    //----- CONSTANT値
    public static final long TIMEOUT_CHK_STILL = -1;
    /**
     * Both sentinels are negative so they cannot be mistaken for a start time from
     * currentTimeMillis. _lStartTimeout holds TIMEOUT_CHK_STILL (clock not started),
     * TIMEOUT_CHK_ALLRIGHT (speech began, no limit) or a start timestamp.
     */
    public static final long TIMEOUT_CHK_ALLRIGHT = -2;

    //----- パラメータ
    long _lStartTimeout = TIMEOUT_CHK_STILL;

    //----- 認識完了後の戻り値
    long _lStart, _lEnd; //開始＞完了の接続時間
    private ArrayList<String> _strAryResult; //認識結果

    //----- 本クラスを継承しているActivity
    private InterfaceListener _ifcParent;



    //+++++++++++++++++++++++++++++++++++++++++
    // Activity側に戻り値を返すためのInterface
    //+++++++++++++++++++++++++++++++++++++++++
    public interface InterfaceListener {
        //----- 全般用
        public void callbackListenerResult(ArrayList<String> strAryResult, long lListenTime);

    }

    //+++++++++++++++++++++++++++++++++++++++++
    // 本クラスのコンストラクタ
    //+++++++++++++++++++++++++++++++++++++++++
    mdlListener(InterfaceListener ifc){
        _ifcParent = ifc; //継承元のActivityクラスを格納
    }

    //***********************************************
    //
    //   Public関数
    //
    //***********************************************

    //-----------------------------------------------
    // [認識にかかった時間取得（失敗時は-1）]
    //-----------------------------------------------
    public long getListenTime(){
        // A value of -1 in _lEnd marks failure. Otherwise the result is in milliseconds, for
        // example _lStart 1000 and _lEnd 3500 give 2500.
        if(_lEnd != -1) return (_lEnd - _lStart);
        else return -1;
    }

    //***********************************************
    //
    //   以下、内部処理関数：RecognitionListenerのOverride
    //
    //***********************************************

    /**
     * The user has started to speak.（ユーザーがしゃべりだした）
     */
    public void onBeginningOfSpeech() {
        mdlLog.d();

        // Once speech begins, onRmsChanged stops checking the 5-second limit until sendResult
        // resets the state.
        _lStartTimeout = TIMEOUT_CHK_ALLRIGHT;
    }

    /**
     * The sound level in the audio stream has changed.（音声レベルが変更された）
     * There is no guarantee that this method will be called.
     *
     * @param rmsdB the new RMS dB value
     */
    public void onRmsChanged(float rmsdB) {
        mdlLog.d("(3)");

        //----- 話し始める前ならリミット処理（何秒たったかを追加して判断
        if(_lStartTimeout != TIMEOUT_CHK_ALLRIGHT){
            // The silence clock starts at the first RMS update, not at onReadyForSpeech.
            if(_lStartTimeout == TIMEOUT_CHK_STILL){
                _lStartTimeout = System.currentTimeMillis();
            }

            long lCurrentTime = System.currentTimeMillis() - _lStartTimeout;
            // After 5000 ms without speech, an empty list and a time of -1 are reported.
            // sendResult then resets the clock, so later RMS updates start a new 5-second window.
            if(lCurrentTime >= 5000){ //5秒以上経過したときはリミット（固定）
                //----- 音声認識結果を再度格納
                _lEnd = -1;
                // Timeouts report an empty list, not null.
                _strAryResult = new ArrayList<String>();

                //----- Activity側へ認識情報を返す
                sendResult(_ifcParent);
            }
        }
    }

    /**
     * More sound has been received. The purpose of this function is to allow
     * giving feedback to the user regarding the captured audio. There is no guarantee that this
     * method will be called.
     *
     * @param buffer a buffer containing a sequence of big-endian 16-bit integers representing a
     *               single channel audio stream. The sample rate is implementation dependent.
     */
    public void onBufferReceived(byte[] buffer) {
        mdlLog.d("(2)");
    }

    /**
     * The user has stopped speaking.（ユーザーが話すのをやめた）
     */
    public void onEndOfSpeech() {
        mdlLog.d("(4)");
    }

    /**
     * A network or recognition error occurred.
     *
     * @param error code is defined in {android.speech.SpeechRecognizer}
     */
    public void onError(int error) {
        mdlLog.d("(5-2)");

        // Set before sendResult so getListenTime returns -1 to the callback.
        _lEnd = -1; //取得失敗時は-1を返す
        _strAryResult = new ArrayList<String>();

        // The switch only logs. Every error code reports the same empty result.
        switch(error){
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                mdlLog.d("ERROR_NETWORK_TIMEOUT");
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                mdlLog.d("ERROR_NETWORK");
                break;
            case SpeechRecognizer.ERROR_AUDIO:
                mdlLog.d("ERROR_AUDIO");
                break;
            case SpeechRecognizer.ERROR_SERVER:
                mdlLog.d("ERROR_SERVER");
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                mdlLog.d("ERROR_CLIENT");
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                mdlLog.d("ERROR_SPEECH_TIMEOUT");
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                mdlLog.d("ERROR_NO_MATCH");
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                mdlLog.d("ERROR_RECOGNIZER_BUSY");
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                mdlLog.d("ERROR_INSUFFICIENT_PERMISSIONS");
                break;
        }

        //----- Activity側へ認識情報を返す
        sendResult(_ifcParent);
    }

    /**
     * Reserved for adding future events.
     *
     * @param eventType the type of the occurred event
     * @param params    a Bundle containing the passed parameters
     */
    public void onEvent(int eventType, Bundle params) {
        mdlLog.d("onEvent");
    }

    /**
     * Called when partial recognition results are available.
     *
     * @param partialResults the returned results.
     */
    public void onPartialResults(Bundle partialResults) {
        mdlLog.d();
    }

    /**
     * Called when the endpointer is ready for the user to start speaking.
     *
     * @param params parameters set by the recognition service. Reserved for future use.
     */
    public void onReadyForSpeech(Bundle params) {
        // Timing starts when the recognizer is ready, so the listen time includes any silence
        // before speech.
        mdlLog.d("(1)");

        //----- 開始時間を記録
        _lStart = System.currentTimeMillis();
    }

    /**
     * Called when recognition results are ready.（音声認識の結果が取得できた）
     *
     * @param results the returned results.
     */
    public void onResults(Bundle results) {
        mdlLog.d("(5-1)");

        //----- 終了時間を記録
        _lEnd = System.currentTimeMillis();

        //----- 音声認識結果の格納
        _strAryResult = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        //----- Activity側へ認識情報を返す
        sendResult(_ifcParent);
    }

    //***********************************************
    //
    //   以下、内部処理関数
    //
    //***********************************************

    private void sendResult(InterfaceListener ifc){
        //---- タイムアウトを初期化
        _lStartTimeout = TIMEOUT_CHK_STILL;

        // The timeout state is reset before the callback, so a listener that restarts recognition
        // from inside the callback starts from a clean state.
        ifc.callbackListenerResult(_strAryResult, getListenTime());
    }
}
