/*
 * Lays out a RecyclerView that uses CCLinearLayoutManager, with 20 fixed-height rows in a 400 x
 * 450 px area. The test checks which rows get placed and where. The shared helper can also make
 * every bind throw, to see how the manager handles a failing adapter.
 */
package com.bokecc.commerce.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CCLinearLayoutManagerTest {

    /**
     * Public and static so other tests can reuse it. Each row is 100 px high, and measure and
     * layout are called by hand because the view is never attached to a window.
     */
    public static RecyclerView layOut(Activity activity, final boolean failBind) {
        RecyclerView recyclerView = new RecyclerView(activity);
        CCLinearLayoutManager manager = new CCLinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // With failBind set, every bind throws, so no row can be added to the layout.
                if (failBind) {
                    throw new IllegalStateException("bind failed");
                }
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        // The sizes are EXACTLY, so the list is 450 px tall whatever its content. That fits rows 0
        // to 3 fully, and row 4 starts at 400 and is clipped.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 400, 450);
        return recyclerView;
    }

    @Test
    public void laysOutTheRowsThatFitInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = layOut(activity, false);
        // 450 / 100 rounded up gives 5 children. The fifth one (index 4) starts at 4 × 100 = 400.
        assertEquals(5, recyclerView.getChildCount());
        assertEquals("row 0", ((TextView) recyclerView.getChildAt(0)).getText().toString());
        assertEquals(400, recyclerView.getChildAt(4).getTop());

        // With binding failing, layout is expected to finish with no children and without the
        // exception reaching the test.
        assertEquals(0, layOut(activity, true).getChildCount());
    }
}
