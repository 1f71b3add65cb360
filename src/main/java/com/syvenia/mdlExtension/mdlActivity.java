/*
 * Base Activity that subclasses extend for shared screen, sound, storage, ad, permission and
 * review helpers. onCreate must run first, because it builds the report dialog, the SoundPool,
 * both package data stores, the two timers and the outgoing mdlActivityData, and it reads the
 * incoming one from the "ActivityData" intent extra. Async outcomes (report countdown,
 * interstitial show, permission chain) reach the caller through the one InterfaceActivity held in
 * _ifActivity, which each entry point overwrites, so only the latest caller hears back. An
 * interstitial show puts up the wait dialog and starts a stop timer; the ad callbacks or that
 * timer then close the wait and send the end code once, guarded by _flgCallbackAdEnd.
 */
package com.syvenia.mdlExtension;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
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
 * Implements both callback interfaces so that mdlInterstitialAd2 and the two mdlTimer instances
 * report back here; the timers are told apart by their id in callbackCountDown.
 */
public class mdlActivity	extends Activity	implements mdlInterstitialAd2.InterfaceInterstitialAd, mdlTimer.InterfaceTimer
{
	// 画面向き
	public static final int ORIENTATION_LANDSCAPE =0;	// 横固定
	public static final int ORIENTATION_PORTRAIT =1;	// 縦固定

	// メッセージ(showMessage)用
	public static final int TYPE_MESSAGE_NORMAL =0;		// 通常の表示
	public static final int TYPE_MESSAGE_FINISH =1;		// finish呼び出し

	/**
	 * In seconds, matching the nSecInterval argument of showInterstitialAd: with 180, a new show
	 * happens only once more than 180 s have passed since the stored show time.
	 */
	public static final int TIME_INTERVAL_ROADINTERSTITIAL = 180;		// インタースティシャル広告表示間隔(秒)


	// アクティビティ渡しデータ
	private mdlActivityData		_activitydataSend = null;
	private mdlActivityData		_activitydataRecv = null;

	private ProgressDialog _progressDialog=null;
	private Dialog _dlgReport;										// Report表示用
	private Dialog _dlgWait;										// 処理待ち表示用
	LinearLayout _layout;											// Report表示内部Layout
	/**
	 * Maps a sound resource id to its SoundPool sample id, so each resource is loaded only once.
	 */
	Map<Integer, Integer> _hashSound = new HashMap<Integer, Integer>();	// 効果音ロード用のid格納用
	private SoundPool _SoundPool;									// 効果音再生オブジェクト

	mdlSharedData _dataPackage = null;								// パッケージのデータを格納、取得する
	mdlSharedDayData _daydataPackage = null;						// パッケージのデータを格納、取得する(日時指定)
	private mdlTimer		_tmrDialogHide;							// Report Dialog hide timer
	private mdlTimer		_tmrStopInterstitialAd;					// インタースティシャル広告長すぎor異常検知用 timer


	// InterstitialAd(割り込み広告)
	private mdlInterstitialAd2 _adInterstitial;					// 割り込み広告

	private ReviewManager _reviewmanager;						// レビュー用マネージャ


	private boolean _flgForeground = false;						// 前面アプリかどうかのフラッグ
	/**
	 * Cleared when a show flow starts or the ad opens, set once CALLBACK_AD_END has been sent; the
	 * close, failure and stop-timer paths all check it.
	 */
	private boolean _flgCallbackAdEnd = false;					// 広告のコールバック（閉じた＆エラー）の重複呼び出し防止フラッグ

	/**
	 * The two ids must differ because callbackCountDown switches on them to pick the action.
	 */
	private static final int TIMERID_DIALOGHIDE = 10000;		// report dialog表示タイマーID
	private static final int TIMERID_STOP_INTERSTITIAL_AD = 10001;// 割り込み広告ストップ用timerID

	/**
	 * Countdown length given to the stop timer; if the ad has not opened when it reaches 0, the
	 * flow is ended from the timer.
	 */
	private static final int NUM_STOP_INTERSTITIAL_AD = 5;		// 割り込み広告表示最長時間


	// Activityが初めて生成されたときに呼び出される
    @Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);

        mdlLog.i();

		// Report用Dialog生成
		_dlgReport = new Dialog(this);
		// Window features must be requested before content is set, so this runs before any
		// setContentView on the dialog.
		_dlgReport.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		_dlgReport.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Dialog内部Layout
		_layout = new LinearLayout(this);
		_layout.setBackgroundColor(Color.TRANSPARENT);
		_layout.setOrientation(LinearLayout.VERTICAL);

		// ProgressBar動作設定
		// コンストラクタに対して、nullも引数とする
		ProgressBar prog_bar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
		prog_bar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		_layout.addView(prog_bar);

		// 効果音用ロード
		_SoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);	// １音鳴らす

		// パッケージのデータ読み込みクラス作成
		_dataPackage = new mdlSharedData(this, this.getPackageName());

		// パッケージのデータ読み込みクラス作成( 日時指定)
		_daydataPackage = new mdlSharedDayData(this, this.getPackageName());

		// タイマーオブジェクト生成
		_tmrDialogHide = new mdlTimer(this, TIMERID_DIALOGHIDE);
		_tmrStopInterstitialAd = new mdlTimer(this, TIMERID_STOP_INTERSTITIAL_AD);

		// タイトルバー消す、全画面表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		_activitydataSend = new mdlActivityData(this.getClass());	// アクティビティデータ生成
		Intent intentR = getIntent();
		// getSerializableExtra returns null when the extra is absent, leaving _activitydataRecv
		// null.
		_activitydataRecv = (mdlActivityData)intentR.getSerializableExtra("ActivityData");

    }

    // アプリが復帰した時の処理
    @Override
    protected void onResume()
	{
        super.onResume();		// 親クラス呼び出し

		// showInterstitialAd only shows an ad while this is true, i.e. between onResume and
		// onPause.
		_flgForeground = true;	// 前面アプリ化

    }

	@Override
	protected void onPause() {
				super.onPause();

		_flgForeground = false;	// 前面アプリ消す
	}


	public void setOrientation(int orientation)
	{
		setRequestedOrientation(orientation);
	}

	/**
	 * リソースファイルの文字列を取得する
	 * @param	id	Integer	ID of resource string
	 */
	public String getResString(int id)
	{
		return getResources().getString(id);
	}

	// Activityが破棄される時に呼び出される
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mdlLog.i();
		// Open dialogs are dismissed so that no dialog window is left attached to a destroyed
		// activity.
		_dlgReport.dismiss();
		dismissWait();
		if (_progressDialog != null) _progressDialog.dismiss();

		// 効果音用解放
		new Thread(new Runnable()
		{
			public void run()
			{
				if (_SoundPool!=null)
				{
					_SoundPool.release();
				}
			}
		}).start();
	}


	/**
	 * マナーモード状態の判定を行う
	 */
	public boolean isSoundPlayMode(Context context)
	{
		// Silent and vibrate ringer modes both count as manner mode and return false; only normal
		// mode allows playback.
		AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// マナーモードの時は鳴らさない
		if ((am.getRingerMode() == AudioManager.RINGER_MODE_SILENT) || (am.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE))
		{
			return false;
		}
		return true;
	}


	// アクティビティ間のデータの橋渡し用
	public void setActivityDataString(String keyName, String keyValue)
	{
		_activitydataSend.setHashString(keyName, keyValue);
	}

	// アクティビティ間のデータの橋渡し用
	public void setActivityDataInteger(String keyName, int keyValue)
	{
		_activitydataSend.setHashInteger(keyName, keyValue);
	}

	public Class<?> getCallActivityClass()
	{
		// Returns the class recorded by the starting activity, which is its own class when it
		// started this one through startActivity(Class).
		return _activitydataRecv.getActivityClass();
	}

	public String getActivityDataString(String keyName)
	{
		return _activitydataRecv.getHashString(keyName);
	}

	public int getActivityDataInteger(String keyName)
	{
		return _activitydataRecv.getHashInteger(keyName);
	}


	public void startActivity(Class<?> cls)
	{
		startActivity(cls, _activitydataSend);
	}

	public  void startActivity(Class<?> cls, mdlActivityData acdata)
	{
		// The data travels as a Serializable extra under the same "ActivityData" key that onCreate
		// reads.
		Intent intent = new Intent(this, cls);
		intent.putExtra("ActivityData", acdata);
		startActivity(intent);	// アクティビティ変更
		// The calling screen is finished, so Back does not return to it.
		finish();	// 前画面を破棄
	}


	/**
	 * 効果音の再生を行う
	 * @param	resid	効果音のリソースID
	 */
	public void playSound(int resid)
	{
		// Later calls play the stored sample id at once; the first call for a resource must wait
		// for the asynchronous load, so playback happens in the load listener.
		if (_hashSound.containsKey(resid))	// 効果音のロード済み
		{
			playSoundPool(_hashSound.get(resid));
		}
		else	// 初回ロード
		{
			int id = loadSoundPool(resid);
			_hashSound.put(resid, id);
			_SoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
			{
				public void onLoadComplete(SoundPool soundpool, int sampleID, int status)
				{
					// A status of 0 means the sample loaded; on any other status nothing plays,
					// but the id stays in _hashSound.
					if (status == 0)	// ロード成功
					{
						playSoundPool(sampleID);
					}
				}
			});
		}

	}

	/*
	* SoundPoolの音源セットを行う
	*
	* @param　ロードする音のリソースID
	* @return ロードした音のID
	*/
	private int loadSoundPool(int res)
	{
		// The last argument is the load priority.
		return _SoundPool.load(this.getApplicationContext(), res, 0);
	}

	/*
	* SoundPoolへの再生指示を行う
	*
	* @param id 音のID
	* @return なし
	*/
	private void playSoundPool(int id)
	{

		if (isSoundPlayMode(this))	// マナーモードでない
		{
			AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			// The ring stream's volume index is scaled by 0.1 to give the SoundPool volume; for
			// example an index of 5 plays at 0.5 on both channels.
			float vol = am.getStreamVolume(AudioManager.STREAM_RING);
			vol *= 0.1f;
			int priority = 0;
			int loop = 0;
			float rate = 1.0f;
			_SoundPool.play(id, vol, vol, priority, loop, rate);
		}

	}


	/**
	 * フレーム作成（外枠と内側の四角を描画）
	 * @param	rl	描画先のRelativeLayout
	 */
	public void makeFrame(RelativeLayout rl, int waku, int row, int column, int divWidth, int colorOut, int colorInner)
	{
		// The outer square includes the border on both sides: with waku 4, row 3, column 2 and
		// divWidth 20 it is 68 wide and 48 high, and the inner square is 60 by 40 at (4, 4); it is
		// added second, so it draws on top.
		makesquare(rl, 0, 0, (row * divWidth + waku * 2), (column * divWidth + waku * 2), "", colorOut);
		makesquare(rl, waku, waku, divWidth * row, divWidth * column, "", colorInner);
	}


	/**
	 * 　画面幅取得(100%)
	 */
	public int getDisplayWidth()
	{
		Display disp = getWindowManager().getDefaultDisplay();
		Point size = new Point();

			// getSize gives the area available to the app, which can exclude system bars;
			// getRealSizeX reads the full display size instead.
			disp.getSize(size);
		return size.x;
	}

	/**
	 * 　画面高さ取得(100%)
	 */
	public int getDisplayHeight()
	{
		Display disp = getWindowManager().getDefaultDisplay();
		Point size = new Point();

			disp.getSize(size);
		return size.y;
	}


	public float getPersentWidth(float per)
	{
		// per is a percentage: 50 on a 1080-pixel-wide display gives 540.
		return getDisplayWidth() * (per * 0.01f);
	}

	public float getPersentHeight(float per)
	{
		return getDisplayHeight() * (per * 0.01f);
	}

	public static int getRealSizeX(Activity act)
	{
		Display disp = act.getWindowManager().getDefaultDisplay();
		Point realSize = new Point(0,0);
		disp.getRealSize(realSize);
		return realSize.x;
	}


	/**
	 * 　四角描画
	 */
	void makesquare(RelativeLayout rl, int x, int y, int width, int height, String ch, int res)
	{
		TextView tv = new TextView(this);
		// The view is added first so the parent gives it RelativeLayout.LayoutParams; before
		// addView, getLayoutParams would return null and the margins could not be set.
		rl.addView(tv);

		// 画面に表示されるViewの位置サイズを決定する際に必要となるパラメータ
		RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) tv.getLayoutParams();

		// 位置指定
		rp.leftMargin = x;
		rp.topMargin = y;
		rp.width = width;
		rp.height = height;
		tv.setLayoutParams(rp);


		tv.setText(ch);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setBackgroundColor(res);
		tv.setVisibility(View.VISIBLE);
	}


	/**
	 * レポート表示、処理を止める
     * @param	msg	 文字メッセージ（""セットした場合省略)
	 * @param	bmp	 画像リソースID (0のとき表示なし)
	 */
	public void showReport(String msg, int bmp)
	{

        // Dialog内部Layout再設定
        LinearLayout layout = new LinearLayout(this);

        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.setOrientation(LinearLayout.VERTICAL);

        // msg must not be null; an empty string skips the text line.
        if (!msg.equals(""))
        {
            layout.addView(makeMsgView(msg, 18, Color.rgb(0xff, 0xff, 0xff)));
        }

        if (bmp != 0)	// bmpあり
        {
            // 画像セット
            layout.addView(makeBmpView(bmp));
        }


        // A new layout is built on every call, replacing what the last report showed.
        _dlgReport.setContentView(layout);
        // Not cancelable, so Back does not close it; only hideReport or the countdown in
        // hideReportCountDown does.
        _dlgReport.setCancelable(false);
        _dlgReport.show();
    }

    public void hideReport()
    {
		// hide keeps the dialog, so the next showReport can show it again.
		_dlgReport.hide();
	}

	InterfaceActivity _ifActivity = null;
	public void hideReportCountDown(InterfaceActivity interfaceActivity, int second)
	{
		_ifActivity = interfaceActivity;
		// When the countdown reaches 0, callbackCountDown hides the report and sends
		// CALLBACK_COUNTDOWN_END to interfaceActivity.
		_tmrDialogHide.startCountdown(second);		// 時間指定可能
	}


	/**
	 * 待ちダイアログ表示
	 * @param	context	コンテキスト
	 */
	public void showWait(Context context)
	{
		// 初回のみ生成
		if (_dlgWait == null)
		{
            // Built only when _dlgWait is null; dismissWait nulls the field, so the dialog is
            // rebuilt on the next showWait after each dismiss.
            LinearLayout layout = new LinearLayout(this);
            layout.setBackgroundColor(Color.TRANSPARENT);
            layout.setOrientation(LinearLayout.VERTICAL);

            // ProgressBar動作設定
            // コンストラクタに対して、nullも引数とする
            ProgressBar prog_bar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
            prog_bar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
            layout.addView(prog_bar);

            // 待ち用Dialog生成
            _dlgWait = new Dialog(this);
            _dlgWait.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            _dlgWait.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // 直接setContentView()でレイアウトを割り当てる
            _dlgWait.setContentView(layout);
            // Not cancelable, so only dismissWait closes it.
            _dlgWait.setCancelable(false);
		}
		// 非表示から表示にする
		_dlgWait.show();
	}

	public void dismissWait()
	{
		try
		{
			// 待ちダイアログ破棄
			if (this._dlgWait != null)
			{
				if (this._dlgWait.isShowing())	// 他スレッドで処理されている可能性あり
				{
					this._dlgWait.dismiss();
					this._dlgWait = null;
				}
			}
		}
		catch (IllegalArgumentException ex)
		{
		    mdlLog.e("Handle or log or ignore");
		}
		catch (Exception e)
		{
			mdlLog.e("Handle or log or ignore");
		}
		finally
		{
			// The field is nulled on every path, whether or not the dialog was showing.
			this._dlgWait = null;
		}
	}

	// mdlTimerからのcountdown callback
	@Override
	public void callbackCountDown(int timerid, int cntdwn)
	{
		// Both timers act only when the countdown reaches 0.
		switch (timerid)
		{
			case TIMERID_DIALOGHIDE:
				if (cntdwn == 0)
				{
					hideReport();
					callbackFunction(mdlActivityBase.CALLBACK_COUNTDOWN_END);
				}
				break;

			case TIMERID_STOP_INTERSTITIAL_AD:
				// The stop timer can end after a failure has already ended the flow. The flag
				// keeps it from sending a second end notice.
				if (cntdwn == 0)
				{
					dismissWait();
					if (_flgCallbackAdEnd == false)	// 重複呼び出し防止
					{
						callbackFunction(mdlActivityBase.CALLBACK_AD_END);
						_flgCallbackAdEnd = true;
					}
				}
				break;
		}
	}

	/**
	 * テキスト作成
	 * @param	str	文字列
	 * @param	size	文字サイズ
	 * @param	color	色指定
	 */
	public TextView makeMsgView(String str, int size, int color)
	{
		TextView v = new TextView(this);
		v.setText(str);
		// setTextSize with no unit takes scaled pixels (sp), unlike setTextView, which uses dip.
		v.setTextSize(size);
		v.setTextColor(color);
		v.setGravity(Gravity.CENTER);	// 中央寄せ
		return v;
	}

	/**
	 * イメージ作成
	 */
	public ImageView makeBmpView(int imgres)
	{
		// 画像セット
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imgres);
		// 設定
		ImageView v = new ImageView(this);
		v.setImageBitmap(bmp);
		// FIT_XY stretches the bitmap to the view bounds without keeping its aspect ratio.
		v.setScaleType(ImageView.ScaleType.FIT_XY);
		v.setAdjustViewBounds(true);	// ビューの境界サイズに従う
		return v;
    }



	/**
	 * テキスト変更
	 */
	public void setTextView( int id, String str, int size, int color)
	{
		((TextView)findViewById(id)).setText(str);
		((TextView)findViewById(id)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, size); // size Dip
		((TextView)findViewById(id)).setTextColor(color);
	}

	/**
	 * 処理中インジケータ表示
	 */
	public void showIndicator(Context ctx, String mes)
	{

		// 初回のみ生成
		if(_progressDialog == null)
		{
			// Created once with the first ctx given; later calls reuse it and only change the
			// message before showing.
			_progressDialog = new ProgressDialog(ctx);
		}

		_progressDialog.setMessage(mes);
		// 表示スタイル変更
		_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 非表示から表示にする
		_progressDialog.show();

	}

	/**
	 * バナー広告を指定のLinearLayoutに追加する
	 * @param	nLayout		追加先LinearLayoutのID
	 * @param	nAdUnitId	広告ユニットIDの文字列リソースID
	 */
	public void setAdView(int nLayout, int nAdUnitId)
	{
		// The ad unit id is read from a string resource; nLayout must be a LinearLayout, or the
		// cast fails.
		AdView adView = mdlAdView.createAdView(this, getResString(nAdUnitId));
		((LinearLayout)findViewById(nLayout)).addView(adView);
	}

	/**
	 * インタースティシャル広告(全画面広告)ロード指示
	 * @param	interfaceActivity	callback用インターフェイス指定
	 * @param	adUnitId	広告ユニットIDの文字列リソースID
	 */
	public void roadInterstitialAd(InterfaceActivity interfaceActivity, int adUnitId)
	{
		// Resolves the string resource and delegates to the String overload.
		roadInterstitialAd(interfaceActivity, getResString(adUnitId));
	}

	/**
	 * インタースティシャル広告(全画面広告)ロード指示
	 * @param	interfaceActivity	callback用インターフェイス指定
	 * @param	adUnitId	広告ユニットID
	 */
	public void roadInterstitialAd(InterfaceActivity interfaceActivity, String adUnitId)
	{
		_ifActivity = interfaceActivity;

		// Created once, so the ad unit id from the first call is kept; later calls only reload.
		if (_adInterstitial == null)	// インターステイシャル広告生成
		{
			_adInterstitial = new mdlInterstitialAd2(this, this, adUnitId);
		}
		_adInterstitial.load();
	}


	/**
	 * インタースティシャル広告(全画面広告)表示指示
	 * @param	interfaceActivity	callback用インターフェイス指定
	 * @param	nSecInterval	前回表示からの表示間隔(秒)
	 * @return	広告表示を行った場合true
	 */
	public boolean showInterstitialAd(InterfaceActivity interfaceActivity, int nSecInterval)
	{
		_ifActivity = interfaceActivity;
		Date datePastFirstDate;

		boolean flgRoadChanceAd = false;


		// Outside the foreground the ad is never shown; control falls to the no-show branch, which
		// still notifies the caller.
		if (_flgForeground)		// 前面アプリの時

		{
			datePastFirstDate = getPackageDataDate("ROAD_INTERSTITIALAD");

			// 表示時間未記録時はインタースティシャル広告の表示フラッグON
			if (datePastFirstDate == null)
			{
				flgRoadChanceAd = true;
			}
			// 前回表示から指定間隔を超えていれば表示する
			else if (nSecInterval < (mdlDate.getElapsedTime(datePastFirstDate) / 1000))
			{
				flgRoadChanceAd = true;
			}
		}

		if (flgRoadChanceAd)
		{
			// The wait dialog covers the gap until the ad opens or the flow ends.
			this.showWait(this);											// ロード画面出す
			// Each show is a new flow that ends once. The timer starts before show() is asked for,
			// so callback 1 still reaches the caller if the ad never reports back.
			_flgCallbackAdEnd = false;
			_tmrStopInterstitialAd.startCountdown(NUM_STOP_INTERSTITIAL_AD);	// 異常動作検知用タイマー開始
			// With no ad created, nothing is shown, and the stop timer alone ends the flow.
			if (_adInterstitial != null)
			{
				_adInterstitial.show();
			}
			// 表示で時間記録
			setPackageDataDate("ROAD_INTERSTITIALAD", new Date());					// 現在の時間記録
		}
		else	// 広告を表示しない場合も完了を通知する
		{
			// Both notices are sent on the calling thread before the method returns, 100 ms apart,
			// so the caller gets the same start-then-end order as with a real ad.
			callbackFunction(mdlActivityBase.CALLBACK_AD_START);		// 再開通知
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			callbackFunction(mdlActivityBase.CALLBACK_AD_END);		// 終了通知（広告表示なし）
		}

		return flgRoadChanceAd;
	}


	/**
	 * callbackFunction(0)	// 再開場所
	 * callbackFunction(1)	// 広告送出完了＆失敗（無い）
	 * callbackFunction(2)	// dialog hide(for showReport)
	 * 
	 * callbackFunction(3)	// Permission checkAllPermission()完了
	 * callbackFunction(4)	// Permission android.permission.CAMERA拒否
	 * callbackFunction(5)	// Permission android.permission.WRITE_EXTERNAL_STORAGE拒否
	 * callbackFunction(6)	// Permission android.permission.RECORD_AUDIO拒否
	 */
	public interface InterfaceActivity
	{
		void callbackFunction(int nRetCon);

	}


	@Override
	public void callbackAdOpened()
	{
		dismissWait();
		// Opening stops the stop timer, so from here the flow ends on close or failure.
		_tmrStopInterstitialAd.stopTimer();	// The ad is up: its close ends the flow, not the timer.
		callbackFunction(mdlActivityBase.CALLBACK_AD_START);		// 再開通知
		// Cleared again so the close that follows can send the end notice.
		_flgCallbackAdEnd = false;
	}

	@Override
	public void callbackAdClosed()
	{
		dismissWait();

		// Sends the end notice only if the failure or timer path has not sent it yet.
		if (_flgCallbackAdEnd == false)
		{
			callbackFunction(mdlActivityBase.CALLBACK_AD_END);		// 終了通知
			_flgCallbackAdEnd = true;
		}
	}
 
	@Override
	public void callbackAdFailedToShow(int errorCode)
	{
		dismissWait();

		// Same single end notice as on close; the guard stops it from being sent twice.
		if (_flgCallbackAdEnd == false)
		{
			callbackFunction(mdlActivityBase.CALLBACK_AD_END);		// 終了通知
			_flgCallbackAdEnd = true;
		}

	}


	/**
	 * A load failure sends nothing to the caller; only a show flow produces start and end notices.
	 */
	@Override
	public void callbackAdFailedToLoad(int errorCode)
	{
	}

	@Override
	public void callbackInterval(int count)
	{
	}

	@Override
	public void callbackAdFailedToOthers(int ret)
	{

		// Only the show-related error code ends the flow; any other code is ignored here.
		if (ret == mdlInterstitialAd2.NUM_ADERR_OTHERS_SHOW)
		{
			dismissWait();
			if (_flgCallbackAdEnd == false)
			{
				callbackFunction(mdlActivityBase.CALLBACK_AD_END);	// 終了通知
				_flgCallbackAdEnd = true;
			}
		}
	}


	/**
	 * リソースの文字列配列を名前で取得する
	 * @param	strType	リソースの種類
	 * @param	strName	リソース名
	 */
	public String[] getXMLArrayString(String strType, String strName)
	{
		String packageName = getPackageName();
		// getIdentifier returns 0 when no resource matches, and getStringArray then throws
		// Resources.NotFoundException; strType is a resource type such as "array".
		int id = getResources().getIdentifier(strName, strType, packageName);
		return getResources().getStringArray(id);
	}

	/**
	 * トースト表示(UIスレッドで実行)
	 */
	public void showToast(final String msg)
	{
		final mdlActivity activity = this;
		// Toasts must be made on the UI thread; posting there lets this be called from any thread.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * メッセージダイアログ表示
	 * @param	type	TYPE_MESSAGE_FINISHのときボタン押下で終了
	 */
	public void showMessage(String title, String message, String button, final int type)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(message).setPositiveButton(button, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				// Only TYPE_MESSAGE_FINISH acts on the button: the activity finishes and its task
				// moves to the background; other types just close the dialog.
				if (type == TYPE_MESSAGE_FINISH)
				{
					finish();
					moveTaskToBack(true);
				}
			}
		});
		builder.show();
	}

	public void showMessage(int title, int message, int button, int type)
	{
		// Resolves all three string resources and delegates to the String overload.
		showMessage(getString(title), getString(message), getString(button), type);
	}


	/**
	 * Plain value holder; the name and type start as empty strings and the two numbers as -1 until
	 * set.
	 */
	public static class AccountInfo{
		private String _strName = "";
		private String _strType = "";
		private int _nDescribeContents = -1;
		private int _nHashCode = -1;

		public AccountInfo(){}
		public void setName(String _strName){
			this._strName = _strName;
		}
		public String getName(){
			return this._strName;
		}
		public void setType(String _strType){
			this._strType = _strType;
		}
		public String getstrType(){
			return this._strType;
		}
		public void setDescribeContents(int content){
			this._nDescribeContents = content;
		}
		public int getDescribeContents(){
			return this._nDescribeContents;
		}
		public void setHashCode(int nhashCode){
			this._nHashCode = nhashCode;
		}
		public int getHashCode(){
			return this._nHashCode;
		}
	}

	// 要求されたパーミッション一覧を取得する
	public String[] getWritingPermissionList()
	{
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try
		{
			// Returns null when the package lookup fails; requestedPermissions itself is null when
			// the manifest requests no permissions.
			pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
		return pi.requestedPermissions;
	}


	/**
	 * CAMERA、WRITE_EXTERNAL_STORAGE、RECORD_AUDIOの順にパーミッションを確認し、
	 * 未許可のものがあれば要求する。全て済んでいればcallbackFunction(3)
	 */
	public void checkAllPermission(InterfaceActivity interfaceActivity)
	{
		_ifActivity = interfaceActivity;

		// Permissions are checked in a fixed order: camera, storage, audio. Each grant re-enters
		// this method from onRequestPermissionsResult, so only the first missing one is requested
		// per pass.
		int cameraStatus = mdlActivityBase.getPermissionStatus(this, Manifest.permission.CAMERA);
		int storageStatus = mdlActivityBase.getPermissionStatus(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int audioStatus = mdlActivityBase.getPermissionStatus(this, Manifest.permission.RECORD_AUDIO);

		// 未許可
		if (cameraStatus == mdlActivityBase.PERMISSION_STATUS_INVALID)
		{
			// Only one request is made per pass; onRequestPermissionsResult runs this method again
			// for the next permission.
			requestPermission(Manifest.permission.CAMERA, mdlActivityBase.PERMISSION_CAMERA);
		}
		else if (storageStatus == mdlActivityBase.PERMISSION_STATUS_INVALID)
		{
			requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, mdlActivityBase.PERMISSION_WRITE_EXTERNAL_STORAGE);

		}
		else if (audioStatus == mdlActivityBase.PERMISSION_STATUS_INVALID)
		{
			requestPermission(Manifest.permission.RECORD_AUDIO, mdlActivityBase.PERMISSION_RECORD_AUDIO);

		}
		else
		{
			// Reached only when none of the three statuses is PERMISSION_STATUS_INVALID.
			callbackFunction(mdlActivityBase.CALLBACK_PERMISSION_NO_PROBLEM);
		}
	}


	public void requestPermission(String permission, int reqID)
	{
		// 同時リクエストはしないため、1つずつ要求する
		ActivityCompat.requestPermissions(this, new String[]{permission}, reqID);
	}

	// パーミッション要求ダイアログを閉じた時に呼び出される
	@Override
	public void onRequestPermissionsResult(int nReID, String[] permissions, int[] grantResults)
	{
		// grantResults is empty when the request is interrupted, which is handled like a denial
		// for that request id.
		if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
		{
			// 許可が出た場合、次のパーミッション確認へ
			checkAllPermission(_ifActivity);
		}
		else
		{
			// 拒否選択した場合
			switch(nReID)
			{
				case mdlActivityBase.PERMISSION_CAMERA:
					callbackFunction(mdlActivityBase.CALLBACK_PERMISSION_INVALID_CAMERA);
					break;

				case mdlActivityBase.PERMISSION_WRITE_EXTERNAL_STORAGE:
					callbackFunction(mdlActivityBase.CALLBACK_PERMISSION_INVALID_WRITE_EXTERNAL_STORAGE);
					break;

				case mdlActivityBase.PERMISSION_RECORD_AUDIO:
					callbackFunction(mdlActivityBase.CALLBACK_PERMISSION_INVALID_RECORD_AUDIO);
					break;
			}
		}

	}


	private void callbackFunction(int nCode)
	{
		// With no listener registered, the code is dropped and only a warning is logged.
		if (_ifActivity != null)
		{
			_ifActivity.callbackFunction(nCode);
		}
		else
		{
			mdlLog.w("_ifActivity is null.");
		}
	}

	public void clearPackageData()
	{
		if (_dataPackage != null)
		{
			_dataPackage.clearData();
		}
	}

	/**
	 * Package data取得(Integer)
	 * @param	strKey		keyワード
	 * @param	nDefault	初期値
	 * @return	Integer	データ
	 */
	public int getPackageDataInt(String strKey, int nDefault)
	{
		// The package data wrappers all fall back to the given default, or do nothing on a set,
		// while the store is null, i.e. before onCreate.
		if (_dataPackage == null) return nDefault;
		return _dataPackage.getDataInt(strKey, nDefault);
	}

	public void setPackageDataInt(String strKey, int value)
	{
		if (_dataPackage == null) return;
		_dataPackage.setDataInt(strKey, value);
	}

	public void incrementPackageDataInt(String strKey)
	{
		if (_dataPackage == null) return;
		_dataPackage.incrementDataInt(strKey);
	}

	public long getPackageDataLong(String strKey, long value)
	{
		if (_dataPackage != null)
		{
			return _dataPackage.getDataLong(strKey, value);
		}
		return value;
	}

	public void setPackageDataLong(String strKey, long value)
	{
		if (_dataPackage != null)
		{
			_dataPackage.setDataLong(strKey, value);
		}
	}

	public String getPackageDataString(String strKey, String value)
	{
		if (_dataPackage == null) return value;
		return _dataPackage.getDataString(strKey, value);
	}

	public void setPackageDataString(String strKey, String value)
	{
		if (_dataPackage == null) return;
		_dataPackage.setDataString(strKey, value);
	}

	public Boolean getPackageDataBoolean(String strKey, Boolean flg)
	{
		if (_dataPackage == null) return flg;
		return _dataPackage.getDataBoolean(strKey, flg);
	}

	public void setPackageDataBoolean(String strKey, Boolean flg)
	{
		if (_dataPackage == null) return;
		_dataPackage.setDataBoolean(strKey, flg);
	}

	public void setPackageDataIntArray(String strKey, int[] nData)
	{
		if (_dataPackage == null) return;
		_dataPackage.setDataIntArray(strKey, nData);
	}

	public int[] getPackageDataIntArray(String strKey, int[] nData)
	{
		if (_dataPackage == null) return nData;
		return _dataPackage.getDataIntArray(strKey, nData);
	}

	public void setPackageDataStringArray(String strKey, String[] strData)
	{
		if (_dataPackage == null) return;
		_dataPackage.setDataStringArray(strKey, strData);
	}

	public String[] getPackageDataStringArray(String strKey, String[] strData)
	{
		if (_dataPackage == null) return strData;
		return _dataPackage.getDataStringArray(strKey, strData);
	}

	public Date getPackageDataDate(String strKey)
	{
		if (_dataPackage == null) return null;
		// Returns null when the key was never stored; showInterstitialAd treats that as never
		// shown.
		return _dataPackage.getDataDate(strKey, null);
	}

	public void setPackageDataDate(String strKey, Date date)
	{
		if (_dataPackage == null) return;
		_dataPackage.setDataDate(strKey, date);
	}

	// 日時指定(Shared data)
	public int getPackageDayDataInt(String strKey, Date dateNow, int nDefault)
	{
		// The day data variants key values by strKey together with dateNow; nDefault is returned
		// only when the store is missing, otherwise the store's own result is returned.
		if (_daydataPackage == null) return nDefault;
		return _daydataPackage.getDayDataInt(strKey, dateNow);
	}
	public void setPackageDayDataInt(String strKey, Date dateNow, int nRank)
	{
		if (_daydataPackage == null) return;
		_daydataPackage.setDayDataInt(strKey, dateNow, nRank);
	}

	public String getPackageDayDataString(String strKey, Date dateNow, String value)
	{
		// The value argument serves only as the fallback when the day store is missing.
		if (_daydataPackage == null) return value;
		return _daydataPackage.getDayDataString(strKey, dateNow);
	}
	public void setPackageDayDataString(String strKey, Date dateNow, String value)
	{
		if (_daydataPackage == null) return;
		_daydataPackage.setDayDataString(strKey, dateNow, value);
	}

	/**
	 * Package data取得(String[])(日時利用版)
	 * @param	strKey		keyワード
	 * @param	dateNow		今日日付
	 * @param	strData		初期値
	 * @return	String[]	データ配列
	 */
	public String[] getPackageDayDataStringArray(String strKey, Date dateNow, String[] strData)
	{
		if (_daydataPackage == null) return strData;
		return _daydataPackage.getDayDataStringArray(strKey, dateNow);
	}
	/**
	 * Package data記録(String[])(日時利用版)
	 * @param	strKey		keyワード
	 * @param	dateNow		今日日付
	 * @param	strData		テキストデータ
	 */
	public void setPackageDayDataStringArray(String strKey, Date dateNow, String[] strData)
	{
		if (_daydataPackage == null) return;
		_daydataPackage.setDayDataStringArray(strKey, dateNow, strData);

	}


	/**
	 * クリップボードにコピーする
	 */
	public void copyClipboard(String parameter)
	{
		ClipboardManager clipboard = (ClipboardManager)this.getSystemService(Context.CLIPBOARD_SERVICE);
		if(clipboard == null) return;

		// The clip label is empty; only the plain text matters.
		ClipData clipData = ClipData.newPlainText("", parameter);
		clipboard.setPrimaryClip(clipData);
	}



	/**
	 * レイアウトに配置済みのAdViewに広告を読み込む
	 *
	 * @param nBanner	AdViewのID
	 */
	public void setAdaptiveBanner(int nBanner)
	{
		// Initialization runs asynchronously; the request below is made without waiting for the
		// empty completion listener.
		MobileAds.initialize(this, new OnInitializationCompleteListener()
		{
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus)
			{
			}
		});

		// nBanner must name an AdView already in the current layout.
		final AdView adView = findViewById(nBanner);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * AdaptiveBannerを生成してFrameLayoutにセットする
	 *
	 * @param nLayout			追加先FrameLayoutのID
	 * @param nAdaptiveBanner	広告ユニットIDの文字列リソースID
	 */
	public void setAdaptiveBanner(int nLayout, int nAdaptiveBanner)
	{
		final FrameLayout adContainerView = findViewById(nLayout);
		final AdView adView = new AdView(this);
		adView.setAdUnitId(getString(nAdaptiveBanner));
		// The view is added to the container before its size is set and an ad is loaded.
		adContainerView.addView(adView);

		loadAdaptiveBanner(adView);
	}

	private void loadAdaptiveBanner(AdView adView)
	{
		// テストデバイス設定
		List<String> testDeviceIds = new ArrayList<String>();
		// Registers one test device id, so requests from that device are served as test ads.
		testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");

		RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);

		// Determine the screen width to use for the ad width.
		AdSize adSize = getAdaptiveBanner();

		// Apply the adaptive ad size.
		adView.setAdSize(adSize);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	// 画面幅(dp)から現在の向きに合わせたアダプティブバナーサイズを求める
	private AdSize getAdaptiveBanner()
	{
		Display disp = getWindowManager().getDefaultDisplay();

		DisplayMetrics dp = new DisplayMetrics();
		disp.getMetrics(dp);

		float density = dp.density;
		float adWidthPixels = dp.widthPixels;

		// Converts the pixel width to dp: 1080 px at density 2.75 gives 392 dp after truncation.
		int dpWidth = (int)(adWidthPixels / density);

		// The height comes from the ad library for this width in the current orientation.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, dpWidth);
	}


	/**
	 * レビュー開始
	 *
	 */

	public void startReview()
	{
		// A new manager is created each time; launchReviewFlow uses this one.
		_reviewmanager = ReviewManagerFactory.create(this);
		mdlLog.d("Requesting Review flow.");
		Task<ReviewInfo> request = _reviewmanager.requestReviewFlow();
		request.addOnCompleteListener(task -> {
			if (task.isSuccessful())
			{
				mdlLog.d("Review Flow request succeeded.");

				ReviewInfo reviewInfo = task.getResult();
				// The review UI can only be launched with the ReviewInfo from a successful
				// request.
				launchReviewFlow(reviewInfo);
			}
			else
			{
				mdlLog.e("Review Flow request failed.");
			}
		});
	}

	private void launchReviewFlow(ReviewInfo reviewinfo)
	{
		mdlLog.d("Launching review flow.");
		Task<Void> flow = _reviewmanager.launchReviewFlow(this, reviewinfo);
		// This listener runs when the launch task completes, whatever the outcome.
		flow.addOnCompleteListener(task ->
		{
			mdlLog.e("Review flow launch failed.");
		});
	}

}
