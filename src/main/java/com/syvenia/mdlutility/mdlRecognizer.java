/*
 * Wraps Android's SpeechRecognizer. The constructor builds it with a listener made from the
 * context, startListening sends a free-form recognition request in the chosen language, and
 * stopListening destroys the recognizer. After a stop, the next startListening makes a new
 * recognizer and attaches the same listener again, so start and stop can alternate.
 */
package com.syvenia.mdlutility;

import android.content.Context;
import android.content.Intent;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.Locale;

/**
 * 音声認識を扱う
 */

public class mdlRecognizer {
    // ***************************************************************************************************************
    //    定数宣言
    // ***************************************************************************************************************
    public static final int LANGUAGE_JAPANESE = 0;
    public static final int LANGUAGE_ENGLISH  = 1;

    // ***************************************************************************************************************
    //    変数等
    // ***************************************************************************************************************
    Context           _cttMain;
    SpeechRecognizer _speech = null;
    /**
     * Kept so that a recognizer rebuilt in startListening gets the same listener.
     */
    RecognitionListener _listener;
    private int     _nLanguage = LANGUAGE_JAPANESE;

    public mdlRecognizer(Context ctt) {
        // The context is cast to mdlListener.InterfaceListener, so it must implement that
        // interface or construction throws ClassCastException.
        mdlListener listen = new mdlListener((mdlListener.InterfaceListener)ctt);
        _speech = SpeechRecognizer.createSpeechRecognizer(ctt);
        _speech.setRecognitionListener(listen);
        _listener = listen;
        _cttMain = ctt;
    }

    //--------------------------------------------------------------
    //  認識する言語を設定する。
    //--------------------------------------------------------------
    public void setLanguage(int idLanguage) {
        _nLanguage = idLanguage;
    }

    /**
     * cntPattern is the most alternatives asked for; this only sends the request, and results
     * arrive through the listener.
     */
    public void startListening(int cntPattern) {
        // 音声認識用のIntentを作成する。
        Intent it = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

        // 言語モデルとして自由形式を指定する。
        it.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

        it.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                _cttMain.getPackageName());

        // 取得する認識結果の最大数
        it.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, cntPattern);

        // 認識言語を設定する。英語以外は日本語とする。
        if (LANGUAGE_ENGLISH != _nLanguage) {
            // Locale.JAPAN gives the tag ja_JP and Locale.ENGLISH gives en.
            it.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.JAPAN.toString());
        } else {
            it.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH.toString());
        }

        if (null == _speech) { // speechがなくなった場合に再度作成
            // SpeechRecognizerを作成する。
            _speech = SpeechRecognizer.createSpeechRecognizer(_cttMain);

            // SpeechRecognizerにリスナーを登録する。
            _speech.setRecognitionListener(_listener);
        }

        // 音声認識（スピーチ）を開始する。  🎤音声認識
        _speech.startListening(it);
    }

    //--------------------------------------------------------------
    //  SpeechRecognizerの処理の停止を行う。
    //--------------------------------------------------------------
    public void stopListening() {
        if (null != _speech) {
            // destroy releases the recognizer, and clearing the field is what makes startListening
            // create a fresh one.
            _speech.destroy();
            _speech = null;
        }
    }
}
