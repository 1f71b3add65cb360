/*
 * Keeps one value per key per calendar day by adding the day to the key, then uses the ordinary
 * typed getters and setters of mdlSharedData. The overrides replace the diary's string-set storage
 * with one plain string per key and day, so values saved here live under different keys from the
 * diary set.
 */
package com.syvenia.mdlutility;

import android.app.Activity;

import java.util.Date;

public class mdlSharedDayData extends mdlSharedData {
    // ***************************************************************************************************************
    //    定数定義
    // ***************************************************************************************************************
    final
    private static String STRING_SEPARATOR = ",";

    public mdlSharedDayData(Activity act, String strDataName) {
        super(act, strDataName);
    }

    public int getDayDataInt(String strID, Date day) {
        String strDataID = makeDayDataKey(strID, day);
        // A missing value reads as 0.
        return getDataInt(strDataID, 0);
    }

    public void setDayDataInt(String strID, Date day, int iVal) {
        String strDataID = makeDayDataKey(strID, day);
        setDataInt(strDataID, iVal);
    }

    @Override
    public String getDayDataString(String strID, Date day) {

        String strDataID = makeDayDataKey(strID, day);
        return getDataString(strDataID, "");
    }

    @Override
    public void setDayDataString(String strID, Date day, String strVal) {
        String strDataID = makeDayDataKey(strID, day);
        setDataString(strDataID, strVal);
    }

    public String[] getDayDataStringArray(String strID, Date day) {
        String strDataID = makeDayDataKey(strID, day);
        // With no value an empty array is returned.
        return getDataStringArray(strDataID, new String[0]);
    }

    public void setDayDataStringArray(String strID, Date day, String[] ar) {
        String strDataID = makeDayDataKey(strID, day);
        setDataStringArray(strDataID, ar);
    }

    private String makeDayDataKey(String strID, Date day) {
        // Only the calendar day is used, so any two times on the same day share a key; strID score
        // gives score followed by a comma and the eight digits of year, month and day.
        String strDate = mdlDate.Date2String(day, "yyyyMMdd");
        return strID + STRING_SEPARATOR + strDate;
    }
}
