/*
 * Hosts TestDocEngineFragment in the activity's content view.
 */
package com.bokecc.dwlivedemo.testsdk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bokecc.dwlivedemo.testsdk.sdk.TestDocEngineFragment;

/**
 * 文档引擎测试页的宿主
 */
public class TestDocEngineActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on first creation: after recreation the fragment manager restores the fragment
        // itself, so adding it again would give two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TestDocEngineFragment()).commit();
        }
    }
}
