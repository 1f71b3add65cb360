/*
 * Static helpers that turn millisecond values into second strings, test whether text parses as a
 * float, and format the current time.
 */
package com.syvenia.mdlutility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 文字列の変換を扱う
 */
public class mdlStringController {
    //--------------------------------------------------------------
    //  ミリ秒を秒に変換する。
    //--------------------------------------------------------------
    static public String cnvMSecToSec(String strMSec) {
        String ret = "";
        // Text that does not parse gives the empty string; e.g. "1500" gives "1.5".
        if ( isFloatNumber(strMSec) ) {
            float fMSec = Float.parseFloat(strMSec);
            float fSec = fMSec / 1000.0f;
            ret = String.valueOf(fSec);
        }
        return ret;
    }

    static public String cnvMSecToSec(long iMSec) {
        String ret = "";
        // Integer division and remainder keep exact digits, e.g. 1500 gives "1.500" and 5 gives
        // "0.005"; 0 is shown as "-".
        long iSec = iMSec / 1000;
        long iRest = iMSec % 1000;
        ret = iSec + "." + String.format(Locale.US, "%03d", iRest);
        if (0 == iMSec) {
            ret = "-";
        }
        return ret;
    }

    //--------------------------------------------------------------
    //  小数点を含む、数字であるか調べる
    //--------------------------------------------------------------
    static public boolean isFloatNumber(String num) {
        try {
            Float.parseFloat(num);
            return true;
        } catch(NumberFormatException nfe) {
            return false;
        }
    }


    static public String getNowTime(String strFormat) {
        Date date = new Date();
        // Uses the device's default locale, so month and day names follow the device language.
        SimpleDateFormat sdf = new SimpleDateFormat(strFormat, Locale.getDefault());
        String strDate = sdf.format(date);
        return strDate;
    }

}
