/*
 * Stores typed values in one SharedPreferences file chosen in the constructor. Strings, booleans
 * and string sets use the native types. Int and long values go in as decimal strings through
 * setDataString, arrays as Gson JSON, and dates as formatted text. Readers return the caller's
 * default when a key is missing, and the boolean and date readers also return it when reading
 * fails. The diary methods keep many entries under one key as a string set, where each entry is
 * the date text, a comma, then the data.
 */
package com.syvenia.mdlutility;

import android.app.Activity;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * SharedPreferencesの処理を扱う
 */

public class mdlSharedData {
    // ***************************************************************************************************************
    //    定数定義
    // ***************************************************************************************************************
    private final static String STR_DATEFORMAT12 = "yyyy/MM/dd hh:mm:ss";   // 12時間表記の日付の形式
    /**
     * HH counts hours 0 to 23, so the saved text needs no AM/PM marker to read back.
     */
    private final static String STR_DATEFORMAT24 = "yyyy/MM/dd HH:mm:ss";   // 24時間表記の日付の形式
    /**
     * Separates the date text from the data in each diary entry.
     */
    private final static String STR_SEPARATOR = ",";
    // ***************************************************************************************************************
    //    メンバ変数
    // ***************************************************************************************************************
    private SharedPreferences _data = null ;       // 作成及び取得に使用するデータ

    /**
     * Uses the fixed file name DataSave, so every instance made this way shares the same values.
     */
    public mdlSharedData(Activity act) {
        //--------------------------------------------------------------
        //  画面で使用するデータの取得または作成を行う。
        //--------------------------------------------------------------
        _data = act.getSharedPreferences("DataSave",
                act.MODE_MULTI_PROCESS | act.MODE_PRIVATE);    // Contextの定数であるが、ActivityもContextクラスを継承しているため指定できる。

    }

    public mdlSharedData(Activity act, String strDataName) {
        //--------------------------------------------------------------
        //  画面で使用するデータの取得または作成を行う。
        //--------------------------------------------------------------
        _data = act.getSharedPreferences(strDataName,
                act.MODE_MULTI_PROCESS | act.MODE_PRIVATE);    // Contextの定数であるが、ActivityもContextクラスを継承しているため指定できる。
    }


    //----------------------------------------------------------------------------------
    //  文字列の取得と記憶
    //----------------------------------------------------------------------------------
    public String getDataString(String strID, String strDefault) {
        return _data.getString(strID, strDefault);
    }

    public void setDataString(String strID, String strVal) {

        SharedPreferences.Editor edit = _data.edit();           // Editプリファレンス
        edit.putString(strID, strVal);                          // 編集するデータを記憶する。
        // commit writes synchronously, so the value can be read right after this returns.
        edit.commit();                                          // 編集を確定する。
        edit.apply();
    }

    //----------------------------------------------------------------------------------
    //  int型配列の取得と記憶
    //----------------------------------------------------------------------------------
    public int[] getDataIntArray(String strID, int[] arDefault) {
        Gson gson = new Gson();
        String jsonStr = _data.getString(strID, "");
        // With no stored value Gson parses the empty string to null, so arDefault is returned; a
        // stored JSON null does the same.
        int[] ar = gson.fromJson(jsonStr, int[].class);
        if (null != ar) {
            return ar;
        }
        return arDefault;
    }

    public void setDataIntArray(String strID, int[] ar) {
        Gson gson = new Gson();
        // A null array is saved as the JSON text null, which reads back as arDefault.
        String jsonStr = gson.toJson(ar);
        _data.edit().putString(strID, jsonStr).commit();
    }

    //----------------------------------------------------------------------------------
    //  文字列型配列の取得と記憶
    //----------------------------------------------------------------------------------
    public String[] getDataStringArray(String strID, String[] arDefault) {
        Gson gson = new Gson();
        String jsonStr = _data.getString(strID, "");
        String[] ar = gson.fromJson(jsonStr,String[].class);
        if (null != ar) {
            return ar;
        }
        return arDefault;
    }

    public void setDataStringArray(String strID, String[] ar) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(ar);
        _data.edit().putString(strID, jsonStr).commit();
    }

    //----------------------------------------------------------------------------------
    //  数値の取得と記憶(...ただしintとして)
    //----------------------------------------------------------------------------------
    public int getDataInt(String strID, int iDefault) {
        // Reads a string, so it only works on keys written by setDataInt or setDataString. A key
        // holding another stored type throws ClassCastException, and text that is not a decimal
        // int makes Integer.parseInt throw NumberFormatException.
        String strPlace = _data.getString(strID, "");
        if (!strPlace.equals("")) {
            return Integer.parseInt(strPlace);
        } else {
            return iDefault;
        }
    }

    public void setDataInt(String strID, int iVal) {
        String strPlace = String.valueOf(iVal);

        setDataString(strID, strPlace);
    }

    public void incrementDataInt(String strID) {
        // A missing key counts as 0, so the first call stores 1. At Integer.MAX_VALUE the
        // increment wraps to Integer.MIN_VALUE.
        int val = getDataInt(strID, 0);
        val++;
        setDataInt(strID, val);
    }

    //----------------------------------------------------------------------------------
    //  Longの取得と記憶
    //----------------------------------------------------------------------------------
    public long getDataLong(String strID, long lDefault) {
        // Uses the same string storage as getDataInt; text that is not a decimal long throws
        // NumberFormatException.
        String strPlace = _data.getString(strID, "");
        if (!strPlace.equals("")) {
            return Long.parseLong(strPlace);
        } else {
            return lDefault;
        }
    }

    public void setDataLong(String strID, long lVal) {
        String strPlace = String.valueOf(lVal);

        setDataString(strID, strPlace);
    }

    //----------------------------------------------------------------------------------
    //  真偽値の取得と記憶
    //----------------------------------------------------------------------------------
    public boolean getDataBoolean(String strID, boolean bDefault) {
        boolean bRet = bDefault;
        try {
            // getBoolean throws ClassCastException when the key holds another type, e.g. a string
            // saved by setDataString; that is caught and bDefault is returned.
            bRet = _data.getBoolean(strID, bDefault);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bRet;
    }

    public void setDataBoolean(String strID, boolean bVal) {
        SharedPreferences.Editor edit = _data.edit();           // Editプリファレンス
        edit.putBoolean(strID, bVal);                           // 編集するデータを記憶する。
        edit.commit();                                          // 編集を確定する。
    }

    //----------------------------------------------------------------------------------
    //  日付の取得と記憶
    //----------------------------------------------------------------------------------
    public Date getDataDate(String strID, Date dateDefault) {
        Date dateRet = dateDefault;
        try {
            // Any failure is caught below, so malformed text yields dateDefault instead of an
            // exception.
            String strDate = getDataString(strID, "");                  // IDに対応する日付を取得する
            if (!strDate.isEmpty()) {                                   // 日付が未登録の場合は初期値を返す。
                // The pattern has no time zone and SimpleDateFormat uses the default zone here and
                // in setDataDate, so a date read back under another zone shows a shifted clock
                // time.
                SimpleDateFormat sdf = new SimpleDateFormat(STR_DATEFORMAT24); // フォーマット文字列
                dateRet = sdf.parse(strDate);                           // 日付変換
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateRet;                                             // 日付オブジェクトを返す
    }

    public void setDataDate(String strID, Date dateVal) {
        SimpleDateFormat sdf = new SimpleDateFormat(STR_DATEFORMAT24); // フォーマット文字列
        String strDate = sdf.format(dateVal);                       // 文字列に変換する
        setDataString(strID, strDate);
    }

    //----------------------------------------------------------------------------------
    //  日記の取得と記憶
    //----------------------------------------------------------------------------------
    // 登録されている日記の数を取得する。
    public int getDayValueNum(String strID) {
        int iRet = 0;
        // Each distinct entry text counts once, so two different texts saved on the same day count
        // as two.
        Set<String> set = _data.getStringSet(strID, new HashSet<String>());
        iRet = set.size();
        return iRet;
    }

    // 日付を取得する
    public Date getDay(String strID, int idxList) throws ParseException {

        Date datRet = null;
        Set<String> set = _data.getStringSet(strID, new HashSet<String>());
        // The index follows the iteration order of a copy of the stored HashSet, not the order
        // entries were added. An index out of range throws IndexOutOfBoundsException.
        List<String> list = new ArrayList<String>(set);
        String strDate = list.get(idxList).split(STR_SEPARATOR)[0];

        // 日付取得
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
        datRet = sdf.parse(strDate);

        return datRet;
    }

    public String getDayDataString(String strID, Date dateDay) {
        String strRet = "";
        Set<String> set = _data.getStringSet(strID, new HashSet<String>());
        List<String> list = new ArrayList<String>(set);
        for (int idx = 0; idx < set.size(); idx++) {
            String strData = list.get(idx);
            String strDate = dateDay.toString();
            // An entry matches when it starts with dateDay.toString(), so the date and time must
            // be equal to the second, not just on the same day. The substring skips the date text
            // and the comma. With no match the empty string is returned, and with several matches
            // the first in iteration order wins.
            int idxEqual = strData.indexOf(strDate);
            if (0 == idxEqual) {
                strRet = strData.substring(strDate.length()+1);
                break;
            }
        }

        return strRet;
    }

    public void setDayDataString(String strID, Date dateDay, String strVal) {

        // Date.toString output has no commas, so getDay can split the entry at the first comma.
        String strDayData = dateDay.toString() + STR_SEPARATOR + strVal ; // 日付とデータを連結する。
        // 取得したセットは直接変更せず、複製してから追加する。
        Set<String> set = new HashSet<String>(_data.getStringSet(strID, new HashSet<String>()));   // SharedPreferencesから文字列セットを取得する。
        // A HashSet keeps one copy of identical text, so saving the same date and value twice
        // stores one entry.
        set.add(strDayData);                                    // set（以前の日記がinsertされている）に当日のデータを入れる。
        SharedPreferences.Editor edit = _data.edit();           // Editプリファレンス
        edit.putStringSet(strID, set);                          // 編集するデータを記憶する。
        edit.commit();                                          // 編集を確定する。
    }

    //----------------------------------------------------------------------------------
    //  データの全クリア
    //----------------------------------------------------------------------------------
    public void clearData() {
        // Removes every key in this preferences file, not only the ones written by this instance.
        _data.edit().clear().commit();
    }
}
