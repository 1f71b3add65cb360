/*
 * Runs interval or countdown callbacks on the thread that created the timer. Each tick is a
 * one-shot TimerTask on the Timer's own thread, and it posts a Runnable to a Handler. That
 * Runnable schedules the next tick and then calls back, so ticks are chained rather than scheduled
 * at a fixed rate. _idMode picks the behaviour on each tick, and stopTimer ends the chain by
 * clearing it.
 */
package com.syvenia.mdlutility;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 基本TimerクラスをAndroid向けに扱いやすくするためのクラス
 */
public class mdlTimer extends Timer {

    // ***************************************************************************************************************
    //    定数宣言
    // ***************************************************************************************************************
    private static final int ID_MODE_INTERVAL = 0;
    private static final int ID_MODE_COUNTDOWN = 1;
    private static final int ID_MODE_NONE = -1;

    public interface InterfaceTimer {
        public void callbackInterval(int idTimer);
        public void callbackCountDown(int idTimer, int iTime);
    }

    // ***************************************************************************************************************
    //    メンバ変数
    // ***************************************************************************************************************
    private int _numIntervalSec = 0;
    private int _numCountdwon = 0;
    private int _idMode = ID_MODE_NONE;
    private int _idTimer;   // このIDは、mdlTimer内部では使用しない。コールバック時に呼び出し元が識別に使用できる。
    private InterfaceTimer _ifcTimer;

    /**
     * Created on the constructing thread's Looper, so that thread must have one, e.g. the main
     * thread, and callbacks run there.
     */
    private Handler _handle = new Handler();
    Runnable _rnb;


    public mdlTimer(InterfaceTimer ifc, int idTimer) {
        _ifcTimer = ifc;
        _idTimer  = idTimer;
    }

    
    //--------------------------------------------------------------
    //  指定秒数ごとにコールバックを呼び出すタイマーを開始する。
    //--------------------------------------------------------------
    public void startInterval(int sec) {
        _idMode = ID_MODE_INTERVAL;
        _numIntervalSec = sec;

        //  スケジュールにも登録する
        startListeninng startListen = new startListeninng();
        // The first interval callback comes after sec seconds, not at once.
        this.schedule(startListen, sec * 1000);
    }

    //--------------------------------------------------------------
    //  渡した秒数カウントダウンするタイマーを開始する。0で終了
    //--------------------------------------------------------------
    public void startCountdown(int sec) {
        _idMode = ID_MODE_COUNTDOWN;
        _numCountdwon = sec;

        //  スケジュールにも登録する
        startListeninng startListen = new startListeninng();
        // Countdown ticks start at once, then come every second; for 3 the callbacks get 3, 2, 1,
        // 0, and the chain stops after 0.
        this.schedule(startListen, 0);
    }

    //--------------------------------------------------------------
    //  停止する
    //--------------------------------------------------------------
    public void stopTimer() {
        // runnableの応答を止める
        _handle.removeCallbacks(_rnb);
        _rnb = null;
        // A tick already scheduled then finds no mode and neither calls back nor reschedules.
        _idMode = ID_MODE_NONE;
    }

    class startListeninng extends TimerTask {

        @Override
        public void run() {
            // Only the latest posted Runnable is kept, and that is the one stopTimer removes.
            _rnb = new Runnable() {
                @Override
                public void run() {
                    switch (_idMode) {
                        case ID_MODE_INTERVAL: { // 一定間隔で呼び出す
                            //  スケジュールにも登録する
                            startListeninng startListen = new startListeninng();
                            // Each period is measured from when this Runnable runs, so any Handler
                            // delay adds to it.
                            schedule(startListen, _numIntervalSec * 1000);

                            sendCallbackInterval(_ifcTimer, _idTimer);
                            break;
                        }
                        case ID_MODE_COUNTDOWN: { // カウントダウンする
                            // The next tick is queued only while the count has not reached 0, so
                            // the callback with 0 is the last.
                            if (0 != _numCountdwon) {
                                //  スケジュールにも登録する
                                startListeninng startListen = new startListeninng();
                                schedule(startListen, 1000);
                            }
                            sendCallbackCountDown(_ifcTimer, _idTimer, _numCountdwon);

                            // Decremented after the callback, so the callback sees the current
                            // count.
                            _numCountdwon--;
                            break;
                        }
                    }
                }
            };
            _handle.post(_rnb);		// コールバック
        }
    }

    private void sendCallbackInterval(InterfaceTimer ifc, int idTimer){
        ifc.callbackInterval(idTimer);
    }

    private void sendCallbackCountDown(InterfaceTimer ifc, int idTimer, int iTime){
        ifc.callbackCountDown(idTimer, iTime);
    }
}
