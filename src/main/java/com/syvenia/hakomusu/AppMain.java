/*
 * Application object holding the stage-screen constants and the state those screens share. That
 * state is the stage list parsed from the ary_stageinfo string array, the selection page stored as
 * open_page (default 1), and the stage index chosen on the selection screen. ActivitySelect reads
 * these to lay out and label its buttons and to pass the chosen stage on.
 */
package com.syvenia.hakomusu;

import com.syvenia.mdlExtension.mdlMultiDexApplication;

import java.util.ArrayList;
import java.util.List;

public class AppMain extends mdlMultiDexApplication
{
    // 定数：アプリ起動回数によるレビュー起動
    final static int CNT_EXECUTE_START_REVIEW = 3; // レビューを行う起動回数

    // 定数：インタースティシャルの表示間隔
    final static int INTERVAL_INTERSTITIALAD = 180;

    // 定数：ステージ画面
    final static int BTN_ROW = 3; // ボタンの列数
    /**
     * With 3 columns and 4 rows, each selection page holds 12 stages; getStagePage and
     * ActivitySelect both rely on this product.
     */
    final static int BTN_LINE = 4; // ボタンの行数
    final static int NUM_DIGIT_NUM_VERTICAL = 3; // 数表示：行数
    final static int NUM_DIGIT_NUM_HORIZONTAL = 4; // 数表示：列数

    // 情報：ステージデータ : [ID,サイズ(10),盤面line-row,長方形４個,正方形８個]
    public List<int[]> _lstStage = null;

    // 選択ステージ：ステージ選択画面
    private int _idxSelectStage = -1;

    // 情報
    public int getStageCount(){ return getListStageData().size(); }
    /**
     * Element 0 of each parsed entry is the stage ID, which keys the stored step records.
     */
    public int getStageId(int index){ return getListStageData().get(index)[0]; }
    public int[] getStageData(int index){ return getListStageData().get(index); }

    // ページ管理：ステージ選択画面
    public int getOpenPage(){ return getDataInt("open_page", 1); }
    public void setOpenPage(int page){ setDataInt("open_page", page); }

    // ステージ選択：ステージ選択画面
    public void setSelectStageIndex(int idx){ _idxSelectStage = idx; }
    /**
     * Returns -1 until a stage button has been tapped.
     */
    public int getSelectStageIndex(){ return _idxSelectStage; }
    /**
     * Reverses the selection screen's index formula; for example, index 16 gives 16/4/3+1 = 2.
     */
    public int getStagePage(int idx){ return (idx / BTN_LINE / BTN_ROW) + 1; }

    // -----------------------------------------------------------------------------------------------
    // privateメソッド
    // -----------------------------------------------------------------------------------------------
    // ステージデータ一覧を取得
    private List<int[]> getListStageData()
    {
        // 未取得の場合、取得する
        if(_lstStage == null)
        {
            // Parsed on first use and then reused for as long as _lstStage is non-null.
            _lstStage = new ArrayList<>();
            int cnt = getArrayListCount("ary_stageinfo");
            for(int i=0; i<cnt; i++)
            {
                // １ステージ分の情報文字列を分割
                String data = getArrayListElement("ary_stageinfo", i).replaceAll(" ", "");
                // The -1 limit keeps trailing empty fields, and parseInt throws
                // NumberFormatException on any empty or non-numeric field. Every entry must
                // therefore be a complete comma-separated list of integers.
                String[] arydata = data.split(",", -1);

                // 文字列を数値に変換
                int[] stageinfo = new int[arydata.length];
                for(int j=0; j<arydata.length; j++) stageinfo[j] = Integer.parseInt(arydata[j]);
                _lstStage.add(stageinfo);
            }
        }
        return _lstStage;
    }
}
