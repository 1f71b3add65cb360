/*
 * Checks mdlMultiLineListRowAdapter against a small test row layout. The adapter is built through
 * three constructors: with prefix, suffix and area ids, with a web view and area id, or from the
 * layout alone with a populateView override. Rows of mdlMultiLineListRowImpl supply text lines,
 * images, a suffix and an image URL. Several checks pass a row view back in, as a list recycles
 * it, to show that each call resets whatever the previous row left behind.
 */
package com.syvenia.mdlExtension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvenia.hakomusu.Driver;
import com.syvenia.hakomusu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** mdlMultiLineListRowAdapter filling rows from mdlMultiLineListRowImpl. */
@RunWith(RobolectricTestRunner.class)
public class MultiLineListTest {
    /**
     * The suffix click is expected to reach this activity's onClick, so the adapter uses the
     * context it was given as the click listener.
     */
    public static class Host extends Activity implements View.OnClickListener {
        View clicked;
        public void onClick(View view) { clicked = view; }
    }

    @Test
    public void rowsShowTheirLinesImagesStripesAndSuffixButton() {
        Host host = Robolectric.setupActivity(Host.class);
        List<mdlMultiLineListRow> rows = new ArrayList<>();
        mdlMultiLineListRowImpl first = mdlMultiLineListRowImpl.create();
        first.setRowIdx(0);
        first.addText("STAGE 1");
        // The second line overrides size and colour with 20 and red, while the first line keeps
        // its defaults.
        first.addText("3 moves", 20, Color.RED);
        first.prefixImage(R.drawable.img_next);
        first.suffixImage(R.drawable.img_reset);
        rows.add(first);
        mdlMultiLineListRowImpl second = mdlMultiLineListRowImpl.create();
        second.setRowIdx(1);
        second.addText("STAGE 2");
        rows.add(second);

        ListView list = new ListView(host);
        mdlMultiLineListRowAdapter adapter = new mdlMultiLineListRowAdapter(host, list, R.layout.test_list_row,
                R.id.test_row_prefix, R.id.test_row_suffix, R.id.test_row_area, rows);

        View row = adapter.getView(0, null, list);
        ViewGroup area = row.findViewById(R.id.test_row_area);
        // Each text line becomes one child of the area, in the order it was added.
        assertEquals(2, area.getChildCount());
        assertEquals("3 moves", ((TextView) area.getChildAt(1)).getText().toString());
        assertEquals(Color.RED, ((TextView) area.getChildAt(1)).getCurrentTextColor());
        // Row 0 gets a white background, while row 1 gets whitesmoke below.
        assertEquals(Color.WHITE, ((ColorDrawable) row.getBackground()).getColor());
        assertNotNull(((ImageView) row.findViewById(R.id.test_row_prefix)).getDrawable());
        mdlButton suffix = row.findViewById(R.id.test_row_suffix);
        assertEquals(View.VISIBLE, suffix.getVisibility());
        suffix.performClick();
        assertEquals(suffix, host.clicked);

        // Reusing row 0's view for row 1 must drop its second line, clear the prefix image and
        // hide the suffix with INVISIBLE, which keeps its space.
        View striped = adapter.getView(1, row, list); // a recycled row
        assertEquals(mdlColor.WHITESMOKE, ((ColorDrawable) striped.getBackground()).getColor());
        assertEquals(1, ((ViewGroup) striped.findViewById(R.id.test_row_area)).getChildCount());
        assertNull(((ImageView) striped.findViewById(R.id.test_row_prefix)).getDrawable());
        assertEquals(View.INVISIBLE, striped.findViewById(R.id.test_row_suffix).getVisibility());
    }

    @Test
    public void recycledRowShowsTheSuffixOfALaterRowWithAnImageOrText() {
        Host host = Robolectric.setupActivity(Host.class);
        List<mdlMultiLineListRow> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rows.add(mdlMultiLineListRowImpl.create());
            ((mdlMultiLineListRowImpl) rows.get(i)).addText("STAGE " + (i + 1));
        }
        ((mdlMultiLineListRowImpl) rows.get(1)).suffixImage(R.drawable.img_reset);
        ((mdlMultiLineListRowImpl) rows.get(2)).setSuffixText("GO");
        ListView list = new ListView(host);
        mdlMultiLineListRowAdapter adapter = new mdlMultiLineListRowAdapter(host, list, R.layout.test_list_row,
                R.id.test_row_prefix, R.id.test_row_suffix, R.id.test_row_area, rows);
        View row = adapter.getView(0, null, list);
        host.setContentView(row);
        Driver.idle(); // the list area learns its height in the first layout

        // Row 0 has no suffix, so the button stays invisible after the first layout.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.test_row_suffix).getVisibility());
        // The same view shows the suffix for row 1, which has an image.
        assertEquals(View.VISIBLE, adapter.getView(1, row, list).findViewById(R.id.test_row_suffix).getVisibility());
        adapter.getView(0, row, list);
        // After row 0 hid it again, row 2's text suffix makes it visible once more.
        assertEquals(View.VISIBLE, adapter.getView(2, row, list).findViewById(R.id.test_row_suffix).getVisibility());
    }

    @Test
    public void recycledRowWithNoImageUrlDropsThePageOfTheRowBefore() {
        Host host = Robolectric.setupActivity(Host.class);
        List<mdlMultiLineListRow> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) rows.add(mdlMultiLineListRowImpl.create());
        ((mdlMultiLineListRowImpl) rows.get(0)).setImageUrl("file:///android_asset/stage1.png");
        ListView list = new ListView(host);
        // This constructor takes a web view id in place of the prefix and suffix ids.
        mdlMultiLineListRowAdapter adapter = new mdlMultiLineListRowAdapter(host, list, R.layout.test_list_row,
                R.id.test_row_web, R.id.test_row_area, rows);
        View row = adapter.getView(0, null, list);
        mdlWebView web = row.findViewById(R.id.test_row_web);
        // The row with a URL loads it into its web view.
        assertEquals("file:///android_asset/stage1.png", shadowOf(web).getLastLoadedUrl());

        adapter.getView(1, row, list);
        // The row without a URL loads about:blank, so the first row's page does not stay visible.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void adapterMadeFromItsLayoutAloneHandsEachAddedItemToItsSubclass() {
        Host host = Robolectric.setupActivity(Host.class);
        List<String> drawn = new ArrayList<>();
        // Built from the layout alone, the adapter starts empty and gets its items through add.
        mdlMultiLineListRowAdapter adapter = new mdlMultiLineListRowAdapter(host, R.layout.test_list_row) {
            @Override
            protected View populateView(int position, View view_row, ViewGroup parent, ViewHolder holder) {
                // getItem returns the added row, and getText(0) is its first line.
                drawn.add(getItem(position).getText(0));
                return view_row;
            }
        };
        mdlMultiLineListRowImpl item = mdlMultiLineListRowImpl.create();
        item.addText("STAGE 1");
        adapter.add(item);

        View row = adapter.getView(0, null, new ListView(host));
        // Even with the overridden populateView, the row view is still inflated from the given
        // layout.
        assertNotNull(row.findViewById(R.id.test_row_area));
        assertEquals(List.of("STAGE 1"), drawn);
    }
}
