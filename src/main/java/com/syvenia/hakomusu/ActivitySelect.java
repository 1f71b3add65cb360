/*
 * Shows the stage-selection screen: a grid of stage buttons, one page at a time, with previous and
 * next arrows, a banner ad and an interstitial ad. The current page is stored through AppMain as
 * open_page, and both setButton and onClick work from it. Each page covers BTN_LINE times BTN_ROW
 * stages. Tapping a stage stores its zero-based index in AppMain and shows the interstitial; the
 * ad-end callback then starts ActivityPlay. Each button's icon reflects the player's stored best
 * step count against the stored world record for that stage.
 */
package com.syvenia.hakomusu;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.syvenia.mdlExtension.mdlActivity;
import com.syvenia.mdlExtension.mdlActivityBase;
import com.syvenia.mdlExtension.mdlBitmapFactory;
import com.syvenia.mdlExtension.mdlButton;
import com.syvenia.mdlExtension.mdlColor;
import com.syvenia.mdlutility.mdlContextManager;
import com.syvenia.mdlutility.mdlSharedData;

import java.util.Vector;

public class ActivitySelect extends mdlActivity implements View.OnClickListener, mdlActivity.InterfaceActivity
{
    /**
     * Button margins in dp; setButton converts them to pixels each time it shows a button.
     */
    static final private float DP_BTN_MARGIN_L = 10f;
    static final private float DP_BTN_MARGIN_R = 10f;
    static final private float DP_BTN_MARGIN_T = 5f;
    static final private float DP_BTN_MARGIN_B = 5f;
    static final private int WC = TableLayout.LayoutParams.WRAP_CONTENT;
    static final private int MP = TableLayout.LayoutParams.MATCH_PARENT;

    /**
     * Read by callbackFunction on CALLBACK_AD_END; assigned only in onClick when a stage button is
     * tapped.
     */
    private Class<?> _clsStartActivity;
    private AppMain _appMain = null;
    /**
     * Buttons are added in row-major order, so a button's position in this list is its stage
     * offset within the page, 0 to BTN_LINE*BTN_ROW-1.
     */
    private final Vector<mdlButton> _listbutton = new Vector<>(); // ボタン

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        _appMain = (AppMain)AppMain.getInstance();

        // レイアウト設定：ボタンの周回生成
        TableLayout tlytBase = new TableLayout(this);
        findViewById(R.id.tlyt_select_main).setBackgroundColor(Color.WHITE); // 背景色
        ((TableLayout)findViewById(R.id.tlyt_select_main)).setGravity(Gravity.CENTER);

        TableRow trow;
        // Builds BTN_LINE rows of BTN_ROW buttons (4 by 3, so 12 per page) inside a new table,
        // which is added to the layout after the loop.
        for (int idxLine = 0; idxLine < AppMain.BTN_LINE; idxLine++) // 行
        {
            trow = new TableRow(this);
            TableLayout.LayoutParams param = new TableLayout.LayoutParams(MP, WC);
            trow.setLayoutParams(param);
            trow.setGravity(Gravity.CENTER);
            tlytBase.addView(trow);

            mdlButton button;
            for (int idxRow = 0; idxRow < AppMain.BTN_ROW; idxRow++) // 列
            {
                // ボタン生成
                button = new mdlButton(this);
                // The button must be in its row before setButton runs, because setButton casts the
                // button's layout params to MarginLayoutParams to set its margins.
                trow.addView(button);
                _listbutton.add(button);
            }
            // Runs once per row over the buttons created so far; the last pass, after all 12
            // exist, sets every button for the stored page.
            updateButton(_appMain.getOpenPage());
        }
        ((TableLayout)findViewById(R.id.tlyt_select_main)).addView(tlytBase);

        // ページ切替
        Bitmap bmPrev = mdlBitmapFactory.makeBitmap(this, R.drawable.img_previous);
        Bitmap bmNext = mdlBitmapFactory.makeBitmap(this, R.drawable.img_next);

        ((mdlButton)findViewById(R.id.btn_select_previous)).setButtonType(mdlButton.TYPE_BMP);
        ((mdlButton)findViewById(R.id.btn_select_previous)).setButtonImage(bmPrev, 10);
        // Both arrows share this activity's onClick, which tells them apart from stage buttons by
        // comparing view identity.
        findViewById(R.id.btn_select_previous).setOnClickListener(this);
        ((mdlButton)findViewById(R.id.btn_select_next)).setButtonType(mdlButton.TYPE_BMP);
        ((mdlButton)findViewById(R.id.btn_select_next)).setButtonImage(bmNext, 10);
        findViewById(R.id.btn_select_next).setOnClickListener(this);

        // アプリレビュー
        if(_appMain.getExecuteCount() >= AppMain.CNT_EXECUTE_START_REVIEW) startReview();

        // 広告設定
        roadInterstitialAd(this, R.string.str_admobid_interstitial);
        setAdaptiveBanner(R.id.flyt_select_addmob, R.string.str_admobid_banner);
    }

    @Override
    public void onClick(View view)
    {
        playSound(R.raw.button_common);
        // Starts from the stored page; an arrow changes it by one, and updateButton saves the new
        // value.
        int openpage = _appMain.getOpenPage();

        // ページ変更
        if(findViewById(R.id.btn_select_previous) == view)
        {
            openpage--;
            updateButton(openpage);
        }
        if(findViewById(R.id.btn_select_next) == view)
        {
            openpage++;
            updateButton(openpage);
        }

        // ボタン判定
        for(int idx=0; idx<_listbutton.size(); idx++)
        {
            if(_listbutton.get(idx) == view)
            {
                // Pages are one-based, so the page is reduced by one before the zero-based stage
                // index is computed. For example, page 2 and button 4 give 1*12+4 = 16, the stage
                // labelled STAGE17.
                openpage--;
                _appMain.setSelectStageIndex(openpage * (AppMain.BTN_LINE * AppMain.BTN_ROW) + idx);
                // Set before the ad is shown, because callbackFunction starts this class on
                // CALLBACK_AD_END.
                _clsStartActivity = ActivityPlay.class;
                // The play screen is not started here; it starts from callbackFunction when the ad
                // reports CALLBACK_AD_END.
                showInterstitialAd(this, AppMain.INTERVAL_INTERSTITIALAD);
                return;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    // -----------------------------------------------------------------------
    // ボタン更新、ボタン設定
    // -----------------------------------------------------------------------
    private void updateButton(int page)
    {
        // Saves the page before redrawing, so later onClick calls read back the page being shown.
        _appMain.setOpenPage(page);
        setButton(page);
    }

    private void setButton(int page)
    {
        // For page p, button idx shows zero-based stage (p-1)*12+idx.
        for(int idx=0; idx<_listbutton.size(); idx++)
        {
            // ボタンに設定するステージのインデックス
            int stage_index = (((page-1) * AppMain.BTN_LINE) * AppMain.BTN_ROW) + idx;

            // ボタン設定：stage_indexがリスト同等なら表示、以上なら非表示
            mdlButton btn = _listbutton.get(idx);
            // Hides buttons past the last stage. With 30 stages, page 3 maps to indexes 24 to 35,
            // so the buttons for 30 to 35 become invisible.
            if(stage_index+1 > _appMain.getStageCount())
            {
                btn.setVisibility(View.INVISIBLE);
            }
            else
            {
                int intStageId = _appMain.getStageId(stage_index); // ステージID
                int resImgCheck = R.drawable.img_btn_chk_off; // 選択ボタン画像

                // The MB_ and WB_ entries, keyed by stage ID, hold the fewest steps and the world
                // record, and both default to 0. With no record (MS is 0) the off icon stays.
                // Otherwise MS <= WS gives the best icon and anything else the checked icon, so
                // when WS is 0 any record shows as checked.
                mdlSharedData shareddata = new mdlSharedData(this);
                int MS = shareddata.getDataInt("MB_" + intStageId, 0); // 最短(Min Step)
                int WS = shareddata.getDataInt("WB_" + intStageId, 0); // 世界記録(World Best)

                // スコア判定
                if(MS > 0) resImgCheck = (MS <= WS)? R.drawable.img_btn_best : R.drawable.img_btn_chk_on;

                // 画像設定
                btn.setVisibility(View.VISIBLE);
                ((ViewGroup.MarginLayoutParams)btn.getLayoutParams())
                    .setMargins((int)mdlContextManager.convertDPtoPX(this, DP_BTN_MARGIN_L), (int)mdlContextManager.convertDPtoPX(this, DP_BTN_MARGIN_T)
                                , (int)mdlContextManager.convertDPtoPX(this, DP_BTN_MARGIN_R), (int)mdlContextManager.convertDPtoPX(this, DP_BTN_MARGIN_B));
                // The label uses the one-based stage number, which is stage_index plus one.
                String strBtnName = "  STAGE" + (((page-1) * (AppMain.BTN_LINE * AppMain.BTN_ROW)) + idx + 1) + "  ";

                // ボタンイメージ変更
                Bitmap bmp = mdlBitmapFactory.makeBitmap(this, resImgCheck);
                // Keeps the button at least as large as the chosen icon bitmap.
                btn.setMinimumWidth(bmp.getWidth());
                btn.setMinimumHeight(bmp.getHeight());
                btn.setButtonType(mdlButton.TYPE_BMP);
                btn.setButtonImage(bmp, 10);
                btn.setText(strBtnName, mdlColor.SADDLEBROWN, mdlButton.BMP_TEXT_CENTER_BOTTOM);
                btn.setOnClickListener(this);
            }
        }
        // Page 1 has no previous page.
        if(page <= 1) findViewById(R.id.btn_select_previous).setVisibility(View.INVISIBLE);
        else findViewById(R.id.btn_select_previous).setVisibility(View.VISIBLE);

        // Hides next when this page reaches the last stage, that is when page*12 >= stage count.
        // With 24 stages, page 2 hides it; with 25 stages it stays visible.
        if(((page-1) * (AppMain.BTN_LINE * AppMain.BTN_ROW) + (AppMain.BTN_LINE * AppMain.BTN_ROW)) >= _appMain.getStageCount()) findViewById(R.id.btn_select_next).setVisibility(View.INVISIBLE);
        else findViewById(R.id.btn_select_next).setVisibility(View.VISIBLE);
    }

    // -----------------------------------------------------------------------
    // コールバック関数
    // -----------------------------------------------------------------------
    @Override
    public void callbackFunction(int callback)
    {
        // ダイヤログのコールバック
        if(callback == mdlActivityBase.CALLBACK_AD_END)
        {
            // Starts the class chosen in onClick; any other callback code is ignored.
            startActivity(_clsStartActivity);
        }
    }
}
