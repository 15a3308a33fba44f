/*
 * Carries the record id in Intent extras and shows it in one TextView, optionally blocking screen
 * capture for this window.
 */
package com.bokecc.dwlivedemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.bokecc.dwlivedemo.R;

/**
 * 回放播放页：显示登录的回放
 */
public class ReplayPlayActivity extends Activity {

    /**
     * @param landscape       横屏打开（本页不区分横竖屏）
     * @param disallowCapture 禁止截屏、录屏
     */
    public static void openActivity(Activity activity, boolean landscape, String recordId, boolean disallowCapture) {
        Intent intent = new Intent(activity, ReplayPlayActivity.class);
        intent.putExtra("recordId", recordId);
        intent.putExtra("disallowCapture", disallowCapture);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as false, so FLAG_SECURE is added only when the caller asked for
        // it.
        if (getIntent().getBooleanExtra("disallowCapture", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        TextView info = new TextView(this);
        // A missing recordId arrives as null and is formatted as "null".
        info.setText(getString(R.string.replay_play_info, getIntent().getStringExtra("recordId")));
        setContentView(info);
    }
}
