/*
 * Drives mdlCalendarLayout inside a host activity that logs each callback by name. The tests set
 * months, click header arrows and day cells through fixed child positions, and read titles, day
 * counts and cell backgrounds. They check that day cells line up with weekdays, month changes
 * report before and next, and day info colours one cell. A second test checks that cells left
 * blank after a month change report nothing.
 */
package com.syvenia.mdlExtension;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** mdlCalendarLayout in a screen that implements its callbacks. */
@RunWith(RobolectricTestRunner.class)
public class CalendarLayoutTest {
    /**
     * Each callback appends a short label to calls, so tests compare the whole ordered sequence.
     */
    public static class Host extends Activity implements mdlCalendarLayout.InterfaceCalendarLayout {
        final List<String> calls = new ArrayList<>();
        mdlCalendarLayout calendar;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The calendar is the activity's whole content, created in onCreate.
            calendar = new mdlCalendarLayout(this);
            setContentView(calendar);
        }

        public void callbackCreateEnd() { calls.add("created"); }
        public void callbackBeforeMonth() { calls.add("before"); }
        public void callbackNextMonth() { calls.add("next"); }
        public void callbackSelectDay(int day) { calls.add("day " + day); }
    }

    /**
     * Cells are counted left to right, then top to bottom; for example, index 32 is week row 32 /
     * 7 = 4, which is child 6, column 32 % 7 = 4.
     */
    private static ViewGroup cell(mdlCalendarLayout calendar, int index) {
        // children: header, weekday row, then six week rows of seven cells
        return (ViewGroup) ((ViewGroup) calendar.getChildAt(2 + index / 7)).getChildAt(index % 7);
    }

    @Test
    public void showsAMonthGridChangesMonthsKeepsDayInfoAndReportsSelectedDays() {
        Host host = Robolectric.setupActivity(Host.class);
        // Pending main-thread work runs before the creation callback is checked.
        shadowOf(Looper.getMainLooper()).idle();
        mdlCalendarLayout calendar = host.calendar;
        assertEquals(List.of("created"), host.calls);
        ViewGroup header = (ViewGroup) calendar.getChildAt(0);
        // The title sits between the previous-month button at child 0 and the next-month button at
        // child 2.
        TextView title = (TextView) header.getChildAt(1);

        calendar.setYearMonth(2024, 2); // 1 February 2024 is a Thursday
        assertEquals("2024/02", title.getText().toString());
        assertEquals(29, calendar.getViewLastDay());
        // A Thursday first falls in column 4, so the week starts on Sunday; day 29 is then at 4 +
        // 28 = 32.
        cell(calendar, 4).performClick();
        cell(calendar, 4 + 28).performClick();
        assertEquals(List.of("created", "day 1", "day 29"), host.calls);

        header.getChildAt(2).performClick();
        assertEquals("2024/03", title.getText().toString());
        // Three steps back from March 2024 cross the year boundary into December 2023.
        header.getChildAt(0).performClick();
        header.getChildAt(0).performClick();
        header.getChildAt(0).performClick();
        assertEquals("2023/12", title.getText().toString());
        assertEquals(2023, calendar.getViewYear());
        // Entries 0 to 2 are created, day 1 and day 29, so the month callbacks start at index 3.
        assertEquals(List.of("next", "before", "before", "before"), host.calls.subList(3, 7));

        calendar.setDayInfo(2023, 12, 25, "memo", Color.RED, Color.BLACK, Color.BLUE); // 1 December 2023 is a Friday
        // A Friday first puts day 25 at 5 + 24 = 29; day 24 at cell 28 keeps its default colour of
        // 0.
        GradientDrawable marked = (GradientDrawable) cell(calendar, 5 + 24).getBackground();
        assertEquals(Color.RED, marked.getColor().getDefaultColor());
        GradientDrawable plain = (GradientDrawable) cell(calendar, 5 + 23).getBackground();
        assertEquals(0, plain.getColor().getDefaultColor());
    }

    @Test
    public void blankCellsReportNoDayAfterAMonthChange() {
        Host host = Robolectric.setupActivity(Host.class);
        shadowOf(Looper.getMainLooper()).idle();
        host.calendar.setYearMonth(2026, 11); // days fill cells 0 to 29
        host.calendar.setYearMonth(2026, 8); // days fill cells 6 to 36
        host.calendar.setYearMonth(2026, 9); // days fill cells 2 to 31
        // Cells 0 and 1 held days in November and cell 32 held one in August, but September leaves
        // all three blank, so clicks on them must report nothing.
        cell(host.calendar, 0).performClick();
        cell(host.calendar, 1).performClick();
        cell(host.calendar, 2 + 30).performClick();
        assertEquals(List.of("created"), host.calls);
    }
}
