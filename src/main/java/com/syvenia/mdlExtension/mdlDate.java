/*
 * Extends Date with a factory that builds a date from local calendar fields, and a count of whole
 * days between two dates.
 */
package com.syvenia.mdlExtension;

import java.util.Calendar;
import java.util.Date;

public class mdlDate extends Date {

    public mdlDate(long numDate) {
        super(numDate);
    }

    /**
     * month is 1-12, and the milliseconds are zeroed so that equal inputs give equal instants.
     */
    public static mdlDate getDate(final int year, final int month, final int day, final int hour, final int minutes, final int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        return new mdlDate(calendar.getTime().getTime());
    }

    public int getDiffDay(final Date compDate) {
        //1000ミリ秒 * 60sec * 60min * 24h が1日の時間です
        long diff = (compDate.getTime() - this.getTime()) / (1000 * 60 * 60 * 24);
        return (int)diff;
    }

    public int getDiffDay() {
        return getDiffDay(new mdlDate(System.currentTimeMillis()));
    }
}
