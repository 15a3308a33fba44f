/*
 * Robolectric tests for the image viewer, which is opened with a URL list joined by "###", a start
 * index and a delete flag. They check the position title and how deleting updates it. They also
 * check the result: RESULT_DELETE with the comma-joined original indexes of the deleted images,
 * set on back, close, a page tap, or deleting the last image. An empty list finishes the viewer at
 * once.
 */
package com.bokecc.chatroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bokecc.chatroom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDetailsActivityTest {

    /**
     * Builds the intent with the extras imageUrl, index and hasDelete, and runs the activity
     * through setup.
     */
    private ImageDetailsActivity open(String urls, int index, boolean hasDelete) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailsActivity.class)
                .putExtra("imageUrl", urls).putExtra("index", index).putExtra("hasDelete", hasDelete);
        return Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
    }

    private String title(ImageDetailsActivity activity) {
        return ((TextView) activity.findViewById(R.id.cc_chat_tv_image_details_title_number)).getText().toString();
    }

    @Test
    public void opensAtIndexDeletesAndBackReturnsOriginalIndexes() {
        // Opening at index 1 of three shows b as "2/3". Deleting b leaves a and c with c shown as
        // "2/2", and deleting c leaves a shown as "1/1".
        ImageDetailsActivity activity = open("a###b###c", 1, true);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.cc_chat_vp_image_details)).getCurrentItem());
        assertEquals("2/3", title(activity));
        View delete = activity.findViewById(R.id.cc_chat_iv_image_details_delete);
        delete.performClick();
        assertEquals("2/2", title(activity));
        delete.performClick();
        assertEquals("1/1", title(activity));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ImageDetailsActivity.RESULT_DELETE, shadowOf(activity).getResultCode());
        // The indexes refer to the original list, not to positions after earlier deletes: b and c
        // were at 1 and 2.
        assertEquals("1,2", shadowOf(activity).getResultIntent().getStringExtra("delete"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFirstPageHasItsTitleOnOpeningAndAfterDeletingIt() {
        // Deleting the first of three leaves b at position 1 of 2, so the title reads "1/2".
        ImageDetailsActivity activity = open("a###b###c", 0, true);
        assertEquals("1/3", title(activity));
        activity.findViewById(R.id.cc_chat_iv_image_details_delete).performClick();
        assertEquals("1/2", title(activity));
        ((ViewPager) activity.findViewById(R.id.cc_chat_vp_image_details)).getChildAt(0).performClick();
        // The page tap before this line sets the result, and the deleted a is reported by its
        // original index 0.
        assertEquals("0", shadowOf(activity).getResultIntent().getStringExtra("delete"));
    }

    @Test
    public void closeDeletingTheLastImageAndNoImagesFinish() {
        // Without hasDelete the delete button is GONE, and close reports an empty delete string
        // because nothing was removed.
        ImageDetailsActivity viewer = open("a###b", 0, false);
        assertEquals(View.GONE, viewer.findViewById(R.id.cc_chat_iv_image_details_delete).getVisibility());
        viewer.findViewById(R.id.cc_chat_iv_image_details_close).performClick();
        assertEquals("", shadowOf(viewer).getResultIntent().getStringExtra("delete"));
        assertTrue(viewer.isFinishing());

        ImageDetailsActivity single = open("a", 0, true);
        // Deleting the only image finishes the viewer and reports index 0.
        single.findViewById(R.id.cc_chat_iv_image_details_delete).performClick();
        assertEquals("0", shadowOf(single).getResultIntent().getStringExtra("delete"));
        assertTrue(single.isFinishing());
        // An empty imageUrl extra finishes the activity right after it opens.
        assertTrue(open("", 0, true).isFinishing());
    }
}
