package com.bokecc.dwlivedemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void appLayoutInflatesWithItsViewsAndIdsAgreeAcrossPackages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View root = LayoutInflater.from(activity).inflate(R.layout.fragment_test_doc_engine, null);
        assertTrue(root.findViewById(R.id.rv_test_doc_engine) instanceof RecyclerView);
        assertEquals(R.id.doc_max, com.bokecc.chatroom.R.id.doc_max);
        assertEquals("直播课堂", activity.getString(R.string.app_name));
    }
}
