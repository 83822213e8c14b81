/*
 * Checks that the item click helper hands each click and long click to its listener with that same
 * RecyclerView and the adapter position. It also checks that attaching twice to one view yields
 * the same instance.
 */
package com.telrimex.simplenavigation.Local_Ad;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemClickSupportTest {
    // Job 16: item clicks and long clicks reach their listeners with the RecyclerView and position
    @Test
    public void clicksReportPosition() {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        // Three bare TextView rows with nothing bound, since only positions matter here.
        rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
                return new RecyclerView.ViewHolder(new TextView(p.getContext())) {};
            }
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
            }
            @Override
            public int getItemCount() {
                return 3;
            }
        });
        List<String> got = new ArrayList<>();
        // Each listener records whether it received rv itself, the kind of click and the position,
        // for example "true click 2".
        NavigationBar_ItemClickSupport s = NavigationBar_ItemClickSupport.addTo(rv)
                .setOnItemClickListener((r, pos, v) -> got.add((r == rv) + " click " + pos))
                .setOnItemLongClickListener((r, pos, v) -> got.add((r == rv) + " long " + pos));
        assertSame(s, NavigationBar_ItemClickSupport.addTo(rv));
        // Without measure and layout the RecyclerView has no child views to click; 200x400 is
        // enough room for all three rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 200, 400);
        assertEquals(3, rv.getChildCount());
        rv.getChildAt(2).performClick();
        // true means the long click was consumed.
        assertTrue(rv.getChildAt(1).performLongClick());
        // The exact list shows that each listener fired once, in order, and only for its own kind
        // of click.
        assertEquals(Arrays.asList("true click 2", "true long 1"), got);
    }
}
