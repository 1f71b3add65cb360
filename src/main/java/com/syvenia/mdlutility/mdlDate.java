package com.syvenia.mdlutility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * mdlDate
 * 時間関連のAPIを独自仕様にしています。
 * 
 */

public class mdlDate {
	
	/**
	 * 経過時間取得
	 * @param date				起点時間
	 * @return					経過時間
	 */
	public static long getElapsedTime(Date date) {
		Date dateCurrent = new Date();

		// Milliseconds. The value is negative when date lies in the future.
		long elapsedTime = dateCurrent.getTime() - date.getTime();

		return	elapsedTime;
	}
	
	/**
	 * Int2Date
	 * int型の年月日をDate型に変換
	 * @param nYear				int型 年
	 * @param nMonth			int型 月
	 * @param nDay				int型 日
	 * @return					Date型で返す
	 */
	public static Date Int2Date(int nYear, int nMonth, int nDay) {
        // 表示用に日付データを文字列に変換する
		String strDate = String.format("%04d%02d%02d", nYear, nMonth, nDay);
        
        // The month is 1-based, as in "yyyyMMdd". The parser is lenient by default, so day 32
        // rolls over into the next month.
        return String2Date(strDate, "yyyyMMdd");
	}
	
	/**
	 * String2Date
	 * 日付の文字列をDate型に変換
	 * @param strDate			表記された日付
	 * @param dateFormat		フォーマット
	 * @return					Date型で返す
	 */
	public static Date String2Date(String strDate, String dateFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat); // 例：yyyy/MM/dd(E) HH:mm:ss.SSS
		Date date = null;
	
		try{
		    date = sdf.parse(strDate);
		}catch (ParseException e){
		    e.printStackTrace();
		}
		
		// Returns null when parsing fails, so callers must check for it.
		return	date;
	}

	/**
	 * Date2String
	 * Date型を日付の文字列に変換
	 * @param date				日付
	 * @param strFormat			日付の表記形式
	 * @return					文字列を返す
	 */
	public static String Date2String(Date date, String strFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(strFormat);

		// date must not be null. The default locale and time zone are used.
		return sdf.format(date);
	}
	
	/**
	 * 日付の大小を比較する
	 * @param date1				日付１
	 * @param date2				日付２
	 * @return					(0)同時、(1～)１が大きい、(-1～)２が大きい
	 */
	public static int compareDate(Date date1, Date date2) {
		return date1.compareTo(date2);
	}

}
