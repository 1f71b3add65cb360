/*
 * Serves as a base AppCompatActivity that bundles screen helpers: overlay dialogs and spinners,
 * sound playback, frame drawing, persisted key-value data, clipboard, toasts and messages,
 * permissions, banner and interstitial ads, and the in-app review flow. Results of asynchronous
 * work (the report countdown, interstitial ad events, permission answers) go through the private
 * callbackFunction to the single InterfaceActivity held in _ifActivity. Whichever of
 * hideReportCountDown, roadInterstitialAd, showInterstitialAd or checkAllPermission ran last
 * therefore receives them. onCreate must run before the other methods, because it builds the
 * report dialog, sound pool, timers and data stores they use. Activities pass arguments to each
 * other as an mdlActivityData extra under the key "ActivityData"; startActivity writes it and
 * onCreate reads it back.
 */
package com.syvenia.mdlExtension;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.syvenia.mdlutility.mdlAdView;
import com.syvenia.mdlutility.mdlDate;
import com.syvenia.mdlutility.mdlInterstitialAd2;
import com.syvenia.mdlutility.mdlLog;
import com.syvenia.mdlutility.mdlSharedData;
import com.syvenia.mdlutility.mdlSharedDayData;
import com.syvenia.mdlutility.mdlTimer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the interstitial and timer callback interfaces itself, so the ad wrapper and both
 * timers report back into this activity rather than into separate listener objects.
 */
public class mdlAppCompatActivity extends AppCompatActivity implements mdlInterstitialAd2.InterfaceInterstitialAd, mdlTimer.InterfaceTimer {
    /**
     * Values for the nFinish argument of showMessage; only TYPE_MESSAGE_FINISH makes the button
     * close the activity, and any other value just closes the dialog.
     */
    public static final int TYPE_MESSAGE_NORMAL = 0;
    public static final int TYPE_MESSAGE_FINISH = 1;

    /**
     * 180 seconds. showInterstitialAd does not read this constant; it compares its own interval
     * argument against the seconds elapsed since the stored ROAD_INTERSTITIALAD date.
     */
    public static final int TIME_INTERVAL_ROADINTERSTITIAL = 3 * 60; //中断広告表示間隔（秒）
    /**
     * The timer ids let the shared callbackCountDown tell the two mdlTimer instances apart in its
     * switch, so the two ids must differ.
     */
    private static final int TIMERID_DIALOGHIDE = 10000;
    private static final int TIMERID_STOP_INTERSTITIAL_AD = 10001;
    /**
     * Countdown length for the safety timer that stops the wait spinner and forces CALLBACK_AD_END
     * if the interstitial never reports back.
     */
    private static final int NUM_STOP_INTERSTITIAL_AD = 5;
    /**
     * Passed straight to setRequestedOrientation, where 0 and 1 match the platform's landscape and
     * portrait orientation values.
     */
    public static final int ORIENTATION_LANDSCAPE = 0;
    public static final int ORIENTATION_PORTRAIT = 1;
    /**
     * Created lazily by showIndicator with the first context it is given, reused on later calls,
     * and dismissed in onDestroy.
     */
    private ProgressDialog _progressDialog = null;

    private mdlInterstitialAd2 _adInterstitial;
    /**
     * Created in onCreate with a maximum of one simultaneous stream on the music audio stream.
     */
    private SoundPool _SoundPool;
    /**
     * Maps a raw resource id given to playSound to the sample id that SoundPool.load returned, so
     * each resource is loaded only once per activity.
     */
    Map<Integer, Integer> _hashSound = new HashMap<Integer, Integer>();
    LinearLayout _layout;

    /**
     * Report overlay built once in onCreate and refilled by each showReport; hideReport only hides
     * it, and onDestroy dismisses it.
     */
    private Dialog _dlgReport;
    /**
     * Wait spinner dialog. showWait builds it when null, and dismissWait sets it back to null in
     * every case, so a show after a dismiss builds a fresh dialog.
     */
    private Dialog _dlgWait;
    /**
     * Drives the delayed hide started by hideReportCountDown.
     */
    private mdlTimer _tmrDialogHide;

    /**
     * Safety timer for the interstitial flow; started by showInterstitialAd and stopped by
     * callbackAdOpened.
     */
    private mdlTimer _tmrStopInterstitialAd;

    /**
     * Single callback target shared by the countdown, ad and permission flows. Each entry point
     * overwrites it, and callbackFunction logs a warning instead of calling when it is null.
     */
    InterfaceActivity _ifActivity = null;
    mdlSharedData _dataPackage = null;  //パッケージ情報格納セッション
    mdlSharedDayData _daydataPackage = null;  //パッケージ情報格納セッション

    /**
     * Outgoing arguments, created in onCreate with this class as the sender and filled through
     * setActivityDataString and setActivityDataInteger.
     */
    private mdlActivityData _activitydataSend = null; //アクティビティ間引数格納ハッシュ
    /**
     * Arguments received from the starting activity. This stays null when the intent carried no
     * ActivityData extra, and the getActivityData getters dereference it without a check.
     */
    private mdlActivityData _activitydataRecv = null; //アクティビティ間引数格納ハッシュ

    //レビュー用変数
    private ReviewManager _reviewmanager;

    /**
     * True between onResume and onPause; showInterstitialAd will not show an ad while it is false.
     */
    private boolean _flgForeground = false;
    /**
     * Keeps code 1 from reaching the callback twice when the timer and an ad callback both fire.
     * Set once code 1 is sent; cleared when a show starts and in callbackAdOpened.
     */
    private boolean _flgCallbackAdEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mdlLog.i();
        // The title feature is requested before any content is set on this dialog, since the
        // platform rejects requestFeature once content exists.
        _dlgReport = new Dialog(this);
        _dlgReport.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        _dlgReport.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        _layout = new LinearLayout(this);
        _layout.setBackgroundColor(Color.TRANSPARENT);
        _layout.setOrientation(LinearLayout.VERTICAL);

        ProgressBar pbsmall = new ProgressBar(this, null, android.R.attr.progressBarStyle);
        pbsmall.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        _layout.addView(pbsmall);

        // The arguments are one stream, the music stream, and a quality of 0.
        _SoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        _dataPackage = new mdlSharedData(this, this.getPackageName());
        _daydataPackage = new mdlSharedDayData(this, this.getPackageName());

        // Both timers report to this activity and are told apart by id in callbackCountDown.
        _tmrDialogHide = new mdlTimer(this, TIMERID_DIALOGHIDE);
        _tmrStopInterstitialAd = new mdlTimer(this, TIMERID_STOP_INTERSTITIAL_AD);

        //ステータスバーを消す
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //タイトルバーを消す
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //アクティビティ遷移時の引数格納クラス（送信用受信用）
        _activitydataSend = new mdlActivityData(this.getClass());
        // Reads the sender's argument object, which startActivity(Class, mdlActivityData) stores
        // under the same key. A direct cast is used because the extra is written as an
        // mdlActivityData.
        _activitydataRecv = (mdlActivityData) getIntent().getSerializableExtra("ActivityData");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set after super.onResume so showInterstitialAd sees the activity as visible.
        _flgForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        _flgForeground = false;
    }

    public void setOrientation(int nOrientation) {
        // Expects platform orientation values such as ORIENTATION_LANDSCAPE (0) or
        // ORIENTATION_PORTRAIT (1).
        setRequestedOrientation(nOrientation); //動かないようにする
    }

    public String getResString(int nResId) {
        return getResources().getString(nResId);
    }

    /**
     * ActivityとDialogの後始末
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        mdlLog.i();
        // The report dialog is dismissed here because hideReport only hides it. The progress
        // dialog exists only if showIndicator ran, which is why it is null-checked.
        _dlgReport.dismiss();
        dismissWait();
        if (_progressDialog != null) _progressDialog.dismiss();

        // SoundPool.release runs on a separate thread, so onDestroy returns without waiting for
        // it.
        Thread thread = new Thread(() -> {
            if (this._SoundPool != null) {
                _SoundPool.release();
            }
        });
        thread.start();
    }

    /**
     * キー処理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 音声再生中のモードの確認
     */
    public boolean isSoundPlayMode(Context context) {
        // Sound counts as allowed only in normal ringer mode; silent or vibrate mode makes this
        // return false, and playSoundPool then plays nothing.
        AudioManager audio = (AudioManager) context.getSystemService(AUDIO_SERVICE);

        return !((audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT) ||
                (audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE));
    }

    /**
     * 文字列引数の設定
     */
    public void setActivityDataString(String strKey, String strValue) {
        // The value reaches the next activity only through startActivity(Class), which sends
        // _activitydataSend.
        _activitydataSend.setHashString(strKey, strValue);
    }

    /**
     * 整数引数の設定
     */
    public void setActivityDataInteger(String strKey, int nValue) {
        _activitydataSend.setHashInteger(strKey, nValue);
    }

    /**
     * 起動元のActivityの取得
     */
    public Class<?> getCallActivityClass() {
        // Requires that this activity was started with an ActivityData extra; otherwise
        // _activitydataRecv is null.
        return _activitydataRecv.getActivityClass();
    }

    /**
     * 受信した文字列引数の取得
     */
    public String getActivityDataString(String strKey) {
        return _activitydataRecv.getHashString(strKey);
    }

    /**
     * 受信した整数引数の取得
     */
    public int getActivityDataInteger(String strKey) {
        return _activitydataRecv.getHashInteger(strKey);
    }

    /**
     * Activityの開始
     */
    public void startActivity(Class<?> c) {
        // Sends _activitydataSend, so values set earlier through the setActivityData methods reach
        // the target activity.
        startActivity(c, _activitydataSend); //かならず送信側に送る
    }

    /**
     * Activityの開始
     */
    public void startActivity(Class<?> c, mdlActivityData activitydata) {
        // Starts c with the argument object as the extra "ActivityData", then finishes this
        // activity, so back navigation does not return here.
        Intent intent = new Intent(this, c);
        intent.putExtra("ActivityData", activitydata);
        startActivity(intent);
        finish();
    }

    /**
     * サウンドを鳴らす
     */
    public void playSound(int nSound) {
        // A cached resource plays at once. On the first request the resource is loaded, its sample
        // id is recorded, and playback waits for the load-complete listener, because loading is
        // asynchronous.
        if (_hashSound.containsKey(nSound)) {
            playSoundPool(_hashSound.get(nSound));
        } else {
            int nId = loadSoundPool(nSound);
            _hashSound.put(nSound, nId);
            // The listener is replaced on each new load and plays whichever sample reports
            // completion with status 0. A failed load leaves the id cached, so later calls try to
            // play it directly.
            _SoundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
                if (status == 0) {
                    playSoundPool(sampleId);
                }
            });
        }
    }

    /**
     * サウンドを再生用に読み込む
     */
    private int loadSoundPool(int nSoundId) {
        // Uses a priority of 0. The returned sample id cannot be played until the load-complete
        // listener fires.
        return _SoundPool.load(this.getApplicationContext(), nSoundId, 0);
    }

    /**
     *サウンドを再生する
     */
    private void playSoundPool(int nSoundId) {
        // The whole step is skipped when the ringer is silent or on vibrate.
        if (this.isSoundPlayMode(this)) {
            AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
            int nCurrentVolume = audio.getStreamVolume(AudioManager.STREAM_RING);

            // Volume follows the ring stream level at one tenth per step; for example, a ring
            // volume of 5 gives 0.5 on both channels.
            float fVol = nCurrentVolume * 0.1f;

            // Plays at priority 0, with no loop, at normal rate 1.
            _SoundPool.play(nSoundId, fVol, fVol, 0, 0, 1);
        }
    }

    /**
     * 枠を作る
     */
    public void makeFrame(RelativeLayout rl, int nLine, int nWidth, int nHeight, int nBasic, int nOuterColor, int nInnerColor) {
        // The outer square includes the border on both sides. For example, nLine 2, nWidth 10,
        // nHeight 5 and nBasic 8 give an 84x44 outer square at (0,0) and an 80x40 inner square at
        // (2,2), leaving a 2-pixel border.
        int nSquareWidth = (nWidth * nBasic) + (nLine * 2);
        int nSquareHeight = (nHeight * nBasic) + (nLine * 2);
        makesquare(rl, 0, 0, nSquareWidth, nSquareHeight, "", nOuterColor);
        nSquareWidth = nWidth * nBasic;
        nSquareHeight = nHeight * nBasic;
        makesquare(rl, nLine, nLine, nSquareWidth, nSquareHeight, "", nInnerColor);
    }

    /**
     *デバイスの端末の画面の幅と高さを取得用（規定値）
     */
    public int getDisplayWidth() {
        // getSize reports the area available to the app, while getRealSizeX below uses
        // getRealSize, which also counts system decoration areas.
        Display disp = this.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        disp.getSize(point);
        return point.x;
    }

    public int getDisplayHeight() {
        Display disp = this.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        disp.getSize(point);
        return point.y;
    }

    /**
     *デバイスの端末の画面の幅と高さを取得用（%）
     */
    public float getPersentWidth(float fPersent) {
        // The argument is a percentage; for example, 50 on a 1080-pixel-wide display gives 540.0.
        return this.getDisplayWidth() * (fPersent * 0.01f);
    }

    public float getPersentHeight(float fPersent) {
        return this.getDisplayHeight() * (fPersent * 0.01f);
    }

    public static int getRealSizeX(Activity activity) {
        Display disp = activity.getWindowManager().getDefaultDisplay();
        Point realSize = new Point(0, 0);

        disp.getRealSize(realSize);

        return realSize.x;
    }

    /**
     * 四角を作る
     */
    void makesquare(RelativeLayout rl, int x, int y, int width, int height, String str, int color) {
        TextView tv = new TextView(this);
        // The view is added before its layout params are read, because the RelativeLayout supplies
        // the RelativeLayout.LayoutParams that the cast expects.
        rl.addView(tv);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        // Margins place the square at x,y from the layout's top-left corner.
        lp.leftMargin = x;
        lp.topMargin = y;
        lp.width = width;
        lp.height = height;
        tv.setLayoutParams(lp);
        tv.setText(str);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setBackgroundColor(color);
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * 最前面に内容を表示する
     **/
    public void showReport(String strMsg, int nIdBmp) {
        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        // strMsg must not be null. An empty message skips the text, and nIdBmp 0 skips the image;
        // with both skipped, an empty transparent layout is shown.
        if (!strMsg.equals("")) {
            layout.addView(makeMsgView(strMsg, 18, Color.rgb(255, 255, 255)));
        }
        if (nIdBmp != 0) {
            layout.addView(makeBmpView(nIdBmp));
        }
        _dlgReport.setContentView(layout);
        // The report is not cancelable, so it is removed only by hideReport, by the countdown from
        // hideReportCountDown, or by onDestroy.
        _dlgReport.setCancelable(false);
        _dlgReport.show();
    }

    //リポートを消す
    public void hideReport() {
        _dlgReport.hide();
    }

    //指定秒数後にリポートを消す
    public void hideReportCountDown(InterfaceActivity ifActivity, int nCountDown) {
        // Replaces the callback target. When the countdown reaches zero, callbackCountDown hides
        // the report and sends CALLBACK_COUNTDOWN_END.
        _ifActivity = ifActivity; //データ送達用
        _tmrDialogHide.startCountdown(nCountDown);
    }

    public void showWait(Context context) {
        // The spinner dialog is built on first use and shown again on later calls until
        // dismissWait clears it.
        if (_dlgWait == null) {
            LinearLayout layout = new LinearLayout(this);
            layout.setBackgroundColor(Color.TRANSPARENT);
            layout.setOrientation(LinearLayout.VERTICAL);

            ProgressBar pbsmall = new ProgressBar(this, null, android.R.attr.progressBarStyle);
            pbsmall.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            layout.addView(pbsmall);

            _dlgWait = new Dialog(this);
            _dlgWait.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            _dlgWait.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            _dlgWait.setContentView(layout);
            _dlgWait.setCancelable(false);
        }
        _dlgWait.show();
    }

    /**
     * Interval reports from the timers are ignored; only callbackCountDown acts on them.
     */
    @Override
    public void callbackInterval(int nInterval) {
    }

    public void showWait() {
        if (_dlgWait == null) {
            LinearLayout layout = new LinearLayout(this);
            layout.setBackgroundColor(Color.TRANSPARENT);
            layout.setOrientation(LinearLayout.VERTICAL);

            ProgressBar pbsmall = new ProgressBar(this, null, android.R.attr.progressBarStyle);
            pbsmall.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            layout.addView(pbsmall);

            _dlgWait = new Dialog(this);
            _dlgWait.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            _dlgWait.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            _dlgWait.setContentView(layout);
            _dlgWait.setCancelable(false);
        }
        _dlgWait.show();
    }

    public void dismissWait() {
        //ダイアログが閉じられていたら閉じようとして、ExceptionがThrowされるが飲み込んでしまう
        try {
            // Dismisses only a dialog that is currently showing; any exception from dismiss is
            // logged and swallowed.
            if (_dlgWait != null) {
                if (_dlgWait.isShowing()) {
                    _dlgWait.dismiss();
                    _dlgWait = null;
                }
            }
        } catch (IllegalArgumentException ex) {
            // Handle or log or ignore
            mdlLog.e("Handle or log or ignore");
        } catch (Exception e) {
            // Handle or log or ignore
            mdlLog.e("Handle or log or ignore");
        } finally {
            // Runs even when dismiss throws or the dialog was not showing, so the next showWait
            // rebuilds the dialog.
            _dlgWait = null;
        }
    }

    public void callbackCountDown(int nTimerID, int nSecCountDown) {
        switch (nTimerID) {
            case TIMERID_DIALOGHIDE:
                // Only the final report at zero acts; earlier ticks pass through.
                if (nSecCountDown == 0) {
                    this.hideReport();
                    if (_ifActivity != null) {
                        callbackFunction(mdlActivityBase.CALLBACK_COUNTDOWN_END); //データ送達制御
                    }
                }
                break;
            case TIMERID_STOP_INTERSTITIAL_AD:
                if (nSecCountDown == 0) {
                    // Closes the spinner and sends CALLBACK_AD_END once. This happens only if
                    // callbackAdOpened has not stopped this timer and no ad callback has already
                    // set _flgCallbackAdEnd.
                    if (_dlgWait != null) {
                        dismissWait();
                    }
                    if (!_flgCallbackAdEnd) {
                        callbackFunction(mdlActivityBase.CALLBACK_AD_END); //中断広告終了処理へ
                        _flgCallbackAdEnd = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    //	!< テキストをつくる（ダイアログ用）
/**
 * 戻り値：TextView *　テキストビュー
 * 引数：NSString * strMsg			:	メッセージ
 * int   nFontsize			:   フォントサイズ
 * uint  uColor してい		:   カラー指定
 *描画エリアビューのレイアウトパーツ　たて横幅はその内側に入るコンテンツにより調整される。
 **/
    public TextView makeMsgView(String strMsg, int nFontsize, int nColor) {
        TextView ret = new TextView(this);
        ret.setText(strMsg);
        // setTextSize with a single argument uses scaled-pixel units.
        ret.setTextSize(nFontsize);
        ret.setTextColor(nColor);
        ret.setGravity(Gravity.CENTER);
        return ret;
    }

    //	!< イメージビューをつくる（ダイアログ用）
/**
 * イメージビュー
 * 戻り値：UIImageView * 		:	イメージ
 * 引数：int	nIdBmp		:	ビットマップ明示
 * 画像がある場合の表示項目
 **/
    public ImageView makeBmpView(int nIdBmp) {
        // decodeResource returns null for a resource that cannot be decoded, which leaves the
        // ImageView empty.
        Bitmap b = BitmapFactory.decodeResource(getResources(), nIdBmp);
        ImageView ret = new ImageView(this);
        ret.setImageBitmap(b);
        // FIT_XY combined with adjustViewBounds stretches the bitmap to the view while keeping the
        // view's bounds matched to the image ratio.
        ret.setScaleType(ImageView.ScaleType.FIT_XY);
        ret.setAdjustViewBounds(true);
        return ret;
    }

    /**
     * テキストビューのパラメータ設定
     */
    public void setTextView(int nIDtV, String strCaption, int nTextSize, int nColor) {
        ((TextView) this.findViewById(nIDtV)).setText(strCaption);
        ((TextView) this.findViewById(nIDtV)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, nTextSize);
        ((TextView) this.findViewById(nIDtV)).setTextColor(nColor);
    }

    /**
     *ProgressBar(Indicator)の表示
     */
    public void showIndicator(Context context, String strMsg) {
        // Reuses the dialog created with the first context; later calls only change the message
        // and show it again.
        if (_progressDialog == null) {
            _progressDialog = new ProgressDialog(context);
        }
        _progressDialog.setMessage(strMsg);
        _progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        _progressDialog.show();
    }

    public void setAdView(int nIdAdView, int nIdString) {
        // nIdString names a string resource holding the ad unit id, and nIdAdView must be a
        // LinearLayout in the current content view.
        AdView adView = mdlAdView.createAdView(this, this.getResString(nIdString));
        LinearLayout layout = findViewById(nIdAdView);
        layout.addView(adView);
    }

    public void roadInterstitialAd(InterfaceActivity iface, int nIdAdUnitId) {
        // Resolves the resource id to the ad unit string and delegates.
        roadInterstitialAd(iface, this.getString(nIdAdUnitId));
    }

    public void roadInterstitialAd(InterfaceActivity iface, String strAdUnitId) {
        // The ad wrapper is created once with the first unit id. Later calls, even with another
        // id, reuse it and only call load again.
        _ifActivity = iface; //データ送達用
        if (_adInterstitial == null) {
            _adInterstitial = new mdlInterstitialAd2(this, this, strAdUnitId);
        }
        _adInterstitial.load();

    }

    public boolean showInterstitialAd(InterfaceActivity iface, int nTimeInteval) {
        _ifActivity = iface; //データ送達用

        boolean flgShow = false;
        // No show is attempted unless the activity is in the foreground.
        if (_flgForeground) {
            flgShow = true;
            //前回表示からの経過時間
            Date date = this.getPackageDataDate("ROAD_INTERSTITIALAD");
            if (date != null) {
                long nTime = mdlDate.getElapsedTime(date);
                // Elapsed time is in milliseconds. For example, with an interval of 180 and a last
                // show 120 s ago, 180 >= 120 skips the show; after 200 s it shows. A missing date
                // counts as never shown.
                if (nTimeInteval >= nTime / 1000) {
                    flgShow = false;
                }
            }
        }

        if (flgShow) {
            // The spinner and the safety countdown start before show, so the spinner stops even if
            // no ad callback arrives.
            showWait(this);
            // Each show is a new flow that ends once. The timer starts before show so the spinner
            // stops even if no ad callback arrives.
            _flgCallbackAdEnd = false;
            _tmrStopInterstitialAd.startCountdown(NUM_STOP_INTERSTITIAL_AD);
            //中断広告の表示も時間がかかる場合がある。そのためタイマでスピネータを止める。
            if (_adInterstitial != null) {
                _adInterstitial.show();
            }
            // The show time is stored even when no ad object exists, so the interval restarts from
            // this attempt.
            this.setPackageDataDate("ROAD_INTERSTITIALAD", new Date());
        } else {
            // When no ad is shown, the target still receives the usual start-then-end pair, 100 ms
            // apart, and the sleep blocks the calling thread for that time.
            callbackFunction(mdlActivityBase.CALLBACK_AD_START); //中断広告表示評価
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            callbackFunction(mdlActivityBase.CALLBACK_AD_END); //中断広告終了処理へ
        }

        // Reports whether a show was attempted, not whether an ad actually appeared.
        return flgShow;
    }

    /**
     * インターフェースを宣言する
     **/
    public static interface InterfaceActivity {
        /**
         * Receives the CALLBACK codes defined in mdlActivityBase from every flow in this activity.
         */
        public void callbackFunction(int nCallbackResult);
    }

    //パーミッションコールバック
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, which matches requestPermission asking for one
        // permission at a time. A grant re-runs checkAllPermission, which moves on to the next
        // missing permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            // Permission was granted.
            checkAllPermission(_ifActivity);
        } else {
            // On denial, the request code selects the matching invalid callback and the chain
            // stops. Any other request code produces no callback.
            if (requestCode == mdlActivityBase.PERMISSION_CAMERA) { //カメラパーミッション①拒否
                callbackFunction(mdlActivityBase.CALLBACK_PERMISSION_INVALID_CAMERA);
            } else if (requestCode == mdlActivityBase.PERMISSION_WRITE_EXTERNAL_STORAGE) { //ストレージパーミッション②拒否
                callbackFunction(mdlActivityBase.CALLBACK_PERMISSION_INVALID_WRITE_EXTERNAL_STORAGE);
            } else if (requestCode == mdlActivityBase.PERMISSION_RECORD_AUDIO) { //録音パーミッション③拒否
                callbackFunction(mdlActivityBase.CALLBACK_PERMISSION_INVALID_RECORD_AUDIO);
            }
        }
    }

    /**
     * パーミッションチェック(Activity)
     */
    public void checkAllPermission(InterfaceActivity ifActivity) {
        // Replaces the callback target. Repeated grants walk camera, then storage, then audio, one
        // dialog per round, and end with CALLBACK_PERMISSION_NO_PROBLEM.
        _ifActivity = ifActivity; //データ送達用
        //カメラ権限
        int nPermissionCheckCamera = mdlActivityBase.getPermissionStatus(this, Manifest.permission.CAMERA);

        //ストレージ
        int nPermissionWriteExternalStorage = mdlActivityBase.getPermissionStatus(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        //録音
        int nPermissionRecordAudio = mdlActivityBase.getPermissionStatus(this, Manifest.permission.RECORD_AUDIO);

        //権限チェック
        if (nPermissionCheckCamera == mdlActivityBase.PERMISSION_STATUS_INVALID) {      // カメラ権限（未取得）
            // Only one permission is requested per call, in the order camera, storage, audio.
            requestPermission(Manifest.permission.CAMERA, mdlActivityBase.PERMISSION_CAMERA);
        } else if (nPermissionWriteExternalStorage == mdlActivityBase.PERMISSION_STATUS_INVALID) {      // ストレージ権限（未取得）
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, mdlActivityBase.PERMISSION_WRITE_EXTERNAL_STORAGE);
        } else if (nPermissionRecordAudio == mdlActivityBase.PERMISSION_STATUS_INVALID) {      // 録音（未取得）
            requestPermission(Manifest.permission.RECORD_AUDIO, mdlActivityBase.PERMISSION_RECORD_AUDIO);
        } else {
            // Reached only when none of the three permissions reports PERMISSION_STATUS_INVALID.
            callbackFunction(mdlActivityBase.CALLBACK_PERMISSION_NO_PROBLEM);
        }
    }

    /**
     * パーミッションリクエスト
     */
    public void requestPermission(String strPermission, int nRequestCode) {
        //ユーザーへのパーミッションリクエスト表示
        //すでに拒否している状態でパーミッションリクエストしても何も反応しない
        ActivityCompat.requestPermissions(this, new String[]{strPermission}, nRequestCode);
    }

    /**
     * 広告が表示する。
     */
    @Override
    public void callbackAdOpened() {
        // Once the ad is visible, the spinner is closed and the safety timer is stopped, so the
        // ad's close event ends the flow instead of the timer.
        this.dismissWait();
        _tmrStopInterstitialAd.stopTimer(); // The ad is up: its close ends the flow, not the timer.
        callbackFunction(mdlActivityBase.CALLBACK_AD_START); //中断広告表示評価
        // Cleared so the later close or failure callback delivers CALLBACK_AD_END exactly once.
        _flgCallbackAdEnd = false;

    }

    /**
     * 広告が閉じられた。
     */
    @Override
    public void callbackAdClosed() {
        // Closing the ad sends CALLBACK_AD_END unless the timer or another callback has already
        // sent it.
        this.dismissWait();
        if (!_flgCallbackAdEnd) {
            callbackFunction(mdlActivityBase.CALLBACK_AD_END); //中断広告終了処理へ
            _flgCallbackAdEnd = true;
        }
    }

    /**
     * 広告の表示失敗（広告がFailToLoadしてShowで失敗するパターンもある）
     */
    @Override
    public void callbackAdFailedToShow(int errorCode) {
        // A show failure ends the flow just as a close does, guarded by the same flag.
        this.dismissWait();
        if (!_flgCallbackAdEnd) {
            callbackFunction(mdlActivityBase.CALLBACK_AD_END); //中断広告終了処理へ
            _flgCallbackAdEnd = true;
        }
    }
    
    /**
     * 広告ロードが失敗した。（エラーコード0のみ処理する）
     */
    @Override
    public void callbackAdFailedToOthers(int errorCode) {
        // Only NUM_ADERR_OTHERS_SHOW ends the flow; other codes leave the spinner and safety timer
        // running.
        if (errorCode == mdlInterstitialAd2.NUM_ADERR_OTHERS_SHOW) {
            this.dismissWait();
            if (!_flgCallbackAdEnd) {
                callbackFunction(mdlActivityBase.CALLBACK_AD_END); //中断広告終了処理へ
                _flgCallbackAdEnd = true;
            }
        }
    }

    /**
     * 広告がロードに失敗した。
     */
    @Override
    public void callbackAdFailedToLoad(int errorCode) {
    }

    /**
     * 配列のXMLを扱う
     */
    public String[] getXMLArrayString(String strTextType, String strArrayName) {
        // Looks the array up by name and type in this package. An unknown name yields id 0, for
        // which getStringArray throws Resources.NotFoundException.
        String strPackeg = this.getPackageName();
        int nStringArray = this.getResources().getIdentifier(strArrayName, strTextType, strPackeg);
        return this.getResources().getStringArray(nStringArray);
    }

/**
 *トーストを出す
 */
    public void showToast(String strToast) {
        // Posting to the UI thread lets background threads call this method.
        runOnUiThread(() -> Toast.makeText(this, strToast, Toast.LENGTH_LONG).show());
    }

    //メッセージを表示
    public void showMessage(String strTitle, String strMessage, String strButton, int nFinish) {
        new AlertDialog.Builder(this)
                .setTitle(strTitle)
                .setMessage(strMessage)
                .setPositiveButton(strButton, (dialog, which) -> {
                    // TYPE_MESSAGE_FINISH finishes the activity and moves its task to the
                    // background. Other values leave the activity open.
                    if (nFinish == TYPE_MESSAGE_FINISH) {
                        finish();
                        moveTaskToBack(true);
                    }
                })
                .show();
    }

    //メッセージを表示
    public void showMessage(int nStringIdTitle, int nStringIdMessage, int nStringIdButton, int nFinish) {
        // Resolves the three string resources and delegates to the String overload.
        this.showMessage(getString(nStringIdTitle), getString(nStringIdMessage), getString(nStringIdButton), nFinish);
    }

    public void clearPackageData() {
        // This and the following package-data methods are no-ops or return the given default until
        // onCreate has created the store.
        if (_dataPackage != null) {
            _dataPackage.clearData();
        }
    }

    public int getPackageDataInt(String strKey, int nValue) {
        if (_dataPackage == null) {
            return nValue;
        }
        return _dataPackage.getDataInt(strKey, nValue);
    }

    public void setPackageDataInt(String strKey, int nValue) {
        if (_dataPackage != null) {
            _dataPackage.setDataInt(strKey, nValue);
        }
    }

    public void incrementPackageDataInt(String strKey) {
        if (_dataPackage != null) {
            _dataPackage.incrementDataInt(strKey);
        }
    }

    public long getPackageDataLong(String strKey, long nValue) {
        if (_dataPackage != null) {
            return _dataPackage.getDataLong(strKey, nValue);
        }
        return nValue;
    }

    public void setPackageDataLong(String strKey, long nValue) {
        if (_dataPackage != null) {
            _dataPackage.setDataLong(strKey, nValue);
        }
    }

    public String getPackageDataString(String strKey, String strValue) {
        if (_dataPackage == null) {
            return strValue;
        }
        return _dataPackage.getDataString(strKey, strValue);
    }

    public void setPackageDataString(String strKey, String strValue) {
        if (_dataPackage != null) {
            _dataPackage.setDataString(strKey, strValue);
        }
    }

    public Boolean getPackageDataBoolean(String strKey, Boolean bValue) {
        if (_dataPackage == null) {
            return bValue;
        }
        return _dataPackage.getDataBoolean(strKey, bValue);
    }

    public void setPackageDataBoolean(String strKey, Boolean bValue) {
        if (_dataPackage != null) {
            _dataPackage.setDataBoolean(strKey, bValue);
        }
    }

    public void setPackageDataIntArray(String strKey, int[] nArray) {
        if (_dataPackage != null) {
            _dataPackage.setDataIntArray(strKey, nArray);
        }
    }

    public int[] getPackageDataIntArray(String strKey, int[] nArray) {
        if (_dataPackage == null) {
            return nArray;
        }
        return _dataPackage.getDataIntArray(strKey, nArray);
    }

    public void setPackageDataStringArray(String strKey, String[] strArray) {
        if (_dataPackage != null) {
            _dataPackage.setDataStringArray(strKey, strArray);
        }
    }

    public String[] getPackageDataStringArray(String strKey, String[] strArray) {
        if (_dataPackage == null) {
            return strArray;
        }
        return _dataPackage.getDataStringArray(strKey, strArray);
    }

    public Date getPackageDataDate(String strKey) {
        if (_dataPackage == null) {
            return null;
        }
        // Uses null as the default, so a key that was never stored yields null; showInterstitialAd
        // treats that as never shown.
        return _dataPackage.getDataDate(strKey, null);
    }

    public void setPackageDataDate(String strKey, Date date) {
        if (_dataPackage != null) {
            _dataPackage.setDataDate(strKey, date);
        }
    }

    public int getPackageDayDataInt(String strKey, Date date, int nValue) {
        if (_daydataPackage == null) {
            return nValue;
        }
        // nValue is returned only when the day store is absent; otherwise the store's own result
        // for that key and date is returned.
        return _daydataPackage.getDayDataInt(strKey, date);
    }

    public void setPackageDayDataInt(String strKey, Date date, int nValue) {
        if (_daydataPackage != null) {
            _daydataPackage.setDayDataInt(strKey, date, nValue);
        }
    }

    public String getPackageDayDataString(String strKey, Date date, String strValue) {
        if (_daydataPackage == null) {
            return strValue;
        }
        return _daydataPackage.getDayDataString(strKey, date);
    }

    public void setPackageDayDataString(String strKey, Date date, String strValue) {
        if (_daydataPackage != null) {
            _daydataPackage.setDayDataString(strKey, date, strValue);
        }
    }

    public String[] getPackageDayDataStringArray(String strKey, Date date, String[] strArray) {
        if (_daydataPackage == null) {
            return strArray;
        }
        return _daydataPackage.getDayDataStringArray(strKey, date);
    }

    public void setPackageDayDataStringArray(String strKey, Date date, String[] strArray) {
        if (_daydataPackage != null) {
            _daydataPackage.setDayDataStringArray(strKey, date, strArray);
        }
    }

    /**
     * クリップボードへのコピー機能を共通化する
     */
    public void copyClipboard(String strCopy) {
        // Returns silently when the clipboard service is unavailable.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (null == cm) return;
        cm.setPrimaryClip(ClipData.newPlainText("", strCopy));
    }

    //レイアウト上のAdViewに広告を読み込む
    public void setAdaptiveBanner(int nViewId) {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, initializationStatus -> {
        });
        // nViewId must refer to an AdView declared in the layout with its own size and unit id.
        // The load request does not wait for SDK initialization to finish.
        AdView adView1 = findViewById(nViewId);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView1.loadAd(adRequest);
    }

    //レイアウトのフレームレイアウトにアダプティブバナーを入れる
    public void setAdaptiveBanner(int nViewId, int nAdUnitId) {
        // nViewId must be a FrameLayout; the AdView is created here, given the unit id from the
        // string resource, and then sized and loaded.
        FrameLayout adFrameLayout = findViewById(nViewId);
        AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(nAdUnitId));
        adFrameLayout.addView(mAdView);
        loadAdaptiveBanner(mAdView);
    }

    //アダプティブバナーのレイアウトへの適用
    //実際のアダプティブバナーの部品にデータを供給
    //adFrameLayoutはあくまでアダプティブバナーの部品を格納したもの
    private void loadAdaptiveBanner(AdView adView) {
        //テスト端末のデバイスIDの登録
        List<String> testDeviceIds = new ArrayList<>();
        // The listed id is set through MobileAds.setRequestConfiguration, which applies to every
        // later ad request in the app, not only to this view.
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // Set the adSize for the AdView.
        adView.setAdSize(getAdaptiveBanner());
        // The adaptive size is set before loadAd, since an AdView needs its size before a request.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    //アダプティブバナーの準備
    //adWidthと広告の作成（サイズ）
    private AdSize getAdaptiveBanner() {
        //ＡＤスペースの作成
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the pixel width to density-independent units; for example, 1080 px at density
        // 2.625 gives 411, the full screen width used for the anchored adaptive banner.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    //レビュー画面の表示
    public void startReview() {
        // Activity や Fragment のメンバーとして ReviewManager を作成し、初期化します
        _reviewmanager = ReviewManagerFactory.create(this);
        // A new ReviewManager is created on each call and kept for launchReviewFlow.
        mdlLog.d("Requesting Review flow.");

        Task<ReviewInfo> request = _reviewmanager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            // Only a successful request goes on to launch the flow; a failure is logged and
            // nothing else happens.
            if (task.isSuccessful()) {
                // リクエストは成功しました。
                mdlLog.d("Review Flow request succeeded.");

                ReviewInfo reviewInfo = task.getResult();
                launchReviewFlow(reviewInfo);
            } else {
                // エラーが発生しました。
                mdlLog.e("Review Flow request failed.");
            }
        });
    }

    /**
     * Must receive the ReviewInfo from the successful request in startReview, which also set
     * _reviewmanager.
     */
    private void launchReviewFlow(ReviewInfo reviewInfo) {
        mdlLog.d("Launching review flow.");
        Task<Void> flow = _reviewmanager.launchReviewFlow(this, reviewInfo);

        flow.addOnCompleteListener(task -> {
            // フローが完了しました（ユーザーが選択した内容を問わず、フローは終了します）
            mdlLog.e("Review flow launch failed.");
        });
    }

    /**
     * Single exit point for every callback code in this activity. With no target set, the code is
     * dropped and a warning is logged.
     */
    private void callbackFunction(int nCallbackResult) {
        if (_ifActivity != null) {
            _ifActivity.callbackFunction(nCallbackResult); //データ送達制御
        } else {
            mdlLog.w("_ifActivity is null.");
        }
    }

    /**
     * This and the following Ex methods delegate one-to-one to the platform call with the same
     * base name.
     */
    public void setContentViewEx(int resId) {
        setContentView(resId);
    }

    public <T extends View> T findViewByIdEx(int id) {
        return findViewById(id);
    }

    public final String getStringEx(int resId) {
        return getString(resId);
    }

    public final Resources getResourcesEx() {
        return getResources();
    }

    public FragmentManager getFragmentManagerEx() {
        return getFragmentManager();
    }

    public boolean isFinishingEx() {
        return isFinishing();
    }

    public void finishEx() {
        finish();
    }

    public Window getWindowEx() {
        return getWindow();
    }

    /**
     * Returned as Object, so callers must cast it to the support FragmentManager type.
     */
    public Object getSupportFragmentManagerEx() {
        return getSupportFragmentManager();
    }

    public WindowManager getWindowManagerEx() {
        return getWindowManager();
    }

    public AssetManager getAssetsEx() {
        return getAssets();
    }

    /********************************************** メンバークラス ********************************************/
    /*********************************************************************************************************/
    public static class AccountInfo {
        /**
         * Plain value holder for account details. Names start as empty strings and the two numbers
         * as -1, and the setters store any value without checks.
         */
        private String _strName = "";
        private String _strType = "";
        /**
         * -1 marks a value that has not been set.
         */
        private int _nDescribeContents = -1;
        private int _nHashCode = -1;

        public void setName(String strName) {
            _strName = strName;
        }

        public String getName() {
            return _strName;
        }

        public void setType(String strType) {
            _strType = strType;
        }

        /**
         * The type getter is named getstrType, while its setter is setType.
         */
        public String getstrType() {
            return _strType;
        }

        public void setDescribeContents(int nDescribeContents) {
            _nDescribeContents = nDescribeContents;
        }

        public int getDescribeContents() {
            return _nDescribeContents;
        }

        public void setHashCode(int nHashCode) {
            _nHashCode = nHashCode;
        }

        public int getHashCode() {
            return _nHashCode;
        }
    }
}
