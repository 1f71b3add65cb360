/*
 * Checks mdlSharedData and mdlSharedDayData against the SharedPreferences file each one names.
 * Typed values are written and then read back both through the class and straight from the
 * preferences, which shows that numbers are stored as strings. Dated entries are kept under keys
 * of the form name,yyyyMMdd, one value per day. Each test builds its stores on a fresh activity,
 * and clearData empties a whole store.
 */
package com.syvenia.mdlutility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** mdlSharedData and mdlSharedDayData over an activity's preferences. */
@RunWith(RobolectricTestRunner.class)
public class SharedDataTest {
    /**
     * A fixed instant, so the date keys stay stable between runs.
     */
    private static final Date DAY = new Date(1_700_000_000_000L);
    /**
     * Exactly 24 hours later, which makes it a different day key.
     */
    private static final Date NEXT_DAY = new Date(DAY.getTime() + 24 * 3600 * 1000L);

    @Test
    public void typedValuesAndDatedEntriesReadBackAsWritten() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        mdlSharedData data = new mdlSharedData(activity, "typed");
        data.setDataInt("count", 5);
        data.incrementDataInt("count");
        data.setDataLong("long", 1L << 40);
        data.setDataBoolean("flag", true);
        data.setDataIntArray("ints", new int[] {4, 5});
        data.setDataStringArray("strings", new String[] {"x"});
        data.setDataDate("date", DAY);

        // The int is stored as a string, so 5 after one increment reads back as "6".
        assertEquals("6", activity.getSharedPreferences("typed", Context.MODE_PRIVATE).getString("count", ""));
        assertEquals(6, data.getDataInt("count", 0));
        assertEquals(1L << 40, data.getDataLong("long", 0));
        assertTrue(data.getDataBoolean("flag", false));
        assertFalse(data.getDataBoolean("count", false)); // a value of another type gives the default
        assertArrayEquals(new int[] {4, 5}, data.getDataIntArray("ints", null));
        assertArrayEquals(new int[] {9}, data.getDataIntArray("missing", new int[] {9}));
        assertArrayEquals(new String[] {"x"}, data.getDataStringArray("strings", null));
        // Dates are compared in whole seconds, so the test does not rely on milliseconds surviving
        // storage.
        assertEquals(DAY.getTime() / 1000, data.getDataDate("date", null).getTime() / 1000);

        data.setDayDataString("diary", DAY, "walk");
        data.setDayDataString("diary", NEXT_DAY, "run");
        assertEquals("walk", data.getDayDataString("diary", DAY));
        // Two different days written under one name count as two values.
        assertEquals(2, data.getDayValueNum("diary"));
        long first = data.getDay("diary", 0).getTime() / 1000;
        long second = data.getDay("diary", 1).getTime() / 1000;
        // The index order of getDay is not relied on, so min and max pair the two days instead.
        assertEquals(Math.min(first, second), DAY.getTime() / 1000);
        assertEquals(Math.max(first, second), NEXT_DAY.getTime() / 1000);

        data.clearData();
        // After clearData the missing key falls back to the default.
        assertEquals(-1, data.getDataInt("count", -1));
    }

    @Test
    public void eachStoreWritesTheFileItWasMadeWith() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        mdlSharedData alpha = new mdlSharedData(activity, "alpha");
        new mdlSharedDayData(activity, "beta");
        alpha.setDataString("key", "a");
        assertEquals("a", activity.getSharedPreferences("alpha", Context.MODE_PRIVATE).getString("key", ""));
        // Building the beta store creates no copy of alpha's keys, since each store writes only
        // its own file.
        assertFalse(activity.getSharedPreferences("beta", Context.MODE_PRIVATE).contains("key"));
    }

    @Test
    public void dayDataKeepsOneValuePerDayInItsOwnFile() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        mdlSharedDayData days = new mdlSharedDayData(activity, "days");
        days.setDayDataInt("score", DAY, 9);
        days.setDayDataString("memo", DAY, "note");
        days.setDayDataStringArray("list", DAY, new String[] {"a", "b"});

        // The day key is the name and the yyyyMMdd date joined by a comma.
        String key = "score," + new SimpleDateFormat("yyyyMMdd").format(DAY);
        assertEquals("9", activity.getSharedPreferences("days", Context.MODE_PRIVATE).getString(key, ""));
        assertEquals(9, days.getDayDataInt("score", DAY));
        // A day with no entry reads as 0 for ints.
        assertEquals(0, days.getDayDataInt("score", NEXT_DAY));
        assertEquals("note", days.getDayDataString("memo", DAY));
        assertArrayEquals(new String[] {"a", "b"}, days.getDayDataStringArray("list", DAY));
        // A day with no entry reads as an empty array for string arrays.
        assertArrayEquals(new String[0], days.getDayDataStringArray("list", NEXT_DAY));
    }
}
