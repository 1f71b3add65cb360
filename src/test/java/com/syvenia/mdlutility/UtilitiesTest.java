/*
 * Covers the small static helpers: date conversion and day counting, digit and angle maths,
 * shuffles, a typed hash, string conversions and the tagged log. Each test calls the helpers
 * directly, and no state is shared between tests apart from the captured log, which is cleared
 * first. The expected values double as worked examples of each helper's rules, such as 1-based
 * months, rollover of out-of-range days, and positions counted from the ones digit.
 */
package com.syvenia.mdlutility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Date;

/** The small utilities: dates, maths, shuffles, hashes, strings and the log. */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Test
    public void datesConvertCompareAndCountDays() {
        // Months are 1-based, so 2 is February, and 2024 is a leap year.
        Date date = mdlDate.Int2Date(2024, 2, 29);
        assertEquals("2024/02/29", mdlDate.Date2String(date, "yyyy/MM/dd"));
        // February 30 rolls over to March 1 instead of being rejected.
        assertEquals("2024/03/01", mdlDate.Date2String(mdlDate.Int2Date(2024, 2, 30), "yyyy/MM/dd"));
        // Text that does not parse gives null.
        assertNull(mdlDate.String2Date("not a date", "yyyyMMdd"));
        assertTrue(mdlDate.compareDate(mdlDate.Int2Date(2024, 3, 1), date) > 0);
        // The elapsed time is measured in milliseconds, so a date 5 seconds in the past gives at
        // least 5000.
        assertTrue(mdlDate.getElapsedTime(new Date(System.currentTimeMillis() - 5000)) >= 5000);

        com.syvenia.mdlExtension.mdlDate start = com.syvenia.mdlExtension.mdlDate.getDate(2024, 2, 28, 12, 0, 0);
        // From February 28 to March 1 in 2024 the count passes February 29, which gives 2 days.
        assertEquals(2, start.getDiffDay(com.syvenia.mdlExtension.mdlDate.getDate(2024, 3, 1, 12, 0, 0)));
        // With no argument the count runs to now, so a start in the past gives a positive count.
        assertTrue(start.getDiffDay() > 0);
    }

    @Test
    public void mathReadsDigitsAndMeasuresAngles() {
        // Positions are counted from the ones digit as 1, so in 45213 position 5 is 4, position 3
        // is 2 and position 1 is 3.
        assertEquals(4, mdlMath.getDigitNumber(45213, 5));
        assertEquals(2, mdlMath.getDigitNumber(45213, 3));
        assertEquals(3, mdlMath.getDigitNumber(45213, 1));
        assertEquals(0, mdlMath.getDigitNumber(120, 5)); // missing leading digits read as 0
        // The digit count ignores the sign, so -123 has 3 digits.
        assertEquals(3, mdlMath.getDigit(-123));
        assertEquals(5.0, mdlMath.getDistance(new PointF(0, 0), new PointF(3, 4)), 1e-9);
        // A point straight along +y measures 90 degrees.
        assertEquals(90.0, mdlMath.getDegree(new PointF(0, 0), new PointF(0, 2)), 1e-9);
        // One radian, about 57.3 degrees, is truncated to 57.
        assertEquals(57, mdlMath.cnvDegree(1.0f));
    }

    @Test
    public void shuffleHoldsEachIndexOnce() {
        int[] shuffled = mdlCollections.getShuffleIntArray(10);
        int[] sorted = shuffled.clone();
        Arrays.sort(sorted);
        // Sorting the shuffle gives back 0 to 9, so each index appears exactly once.
        assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}, sorted);
    }

    @Test
    public void hashKeepsEachTypeApart() {
        mdlHash hash = new mdlHash();
        // One key holds a separate value for each of the three types without any overwriting.
        hash.addStringData("k", "text");
        hash.addIntData("k", 3);
        hash.addFloatData("k", 0.5f);
        assertEquals("text", hash.getStringData("k", ""));
        assertEquals(3, hash.getIntData("k", 0));
        assertEquals(0.5f, hash.getFloatData("k", 0), 0f);
        assertEquals(-1, hash.getIntData("missing", -1));
    }

    @Test
    public void stringsConvertMillisecondsAndCheckNumbers() {
        // Milliseconds given as a string become seconds with trailing zeros dropped, and a
        // non-number gives an empty string.
        assertEquals("1.5", mdlStringController.cnvMSecToSec("1500"));
        assertEquals("", mdlStringController.cnvMSecToSec("abc"));
        // Milliseconds given as a long always keep three decimals, while zero gives "-".
        assertEquals("1.500", mdlStringController.cnvMSecToSec(1500L));
        assertEquals("-", mdlStringController.cnvMSecToSec(0L));
        assertTrue(mdlStringController.isFloatNumber("2.5"));
        assertFalse(mdlStringController.isFloatNumber("x"));
        assertEquals(4, mdlStringController.getNowTime("yyyy").length());
    }

    @Test
    public void logNamesItsCaller() {
        ShadowLog.clear();
        mdlLog.w("moves", 3);
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("MDL").get(0);
        assertEquals(Log.WARN, item.type);
        // The message starts with the calling class and method in brackets, then the arguments
        // joined by spaces, and it is logged at warning level under the tag MDL.
        assertTrue(item.msg.startsWith("[" + UtilitiesTest.class.getName() + "::logNamesItsCaller] moves 3"));
    }
}
