/*
 * Carries the room, user and account in Intent extras and shows them in a single TextView. It can
 * also block screenshots and screen recording for this window.
 */
package com.bokecc.dwlivedemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.bokecc.dwlivedemo.R;

/**
 * 直播播放页：显示登录的直播间与观看者
 */
public class LivePlayActivity extends Activity {

    /**
     * @param landscape       横屏打开（本页不区分横竖屏）
     * @param disallowCapture 禁止截屏、录屏
     */
    public static void openActivity(Activity activity, boolean landscape, String accountId, String userName, String roomId,
                                    boolean disallowCapture) {
        Intent intent = new Intent(activity, LivePlayActivity.class);
        intent.putExtra("accountId", accountId);
        intent.putExtra("userName", userName);
        intent.putExtra("roomId", roomId);
        // The key must match the one read in onCreate; landscape is not put into the Intent.
        intent.putExtra("disallowCapture", disallowCapture);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra reads as false, so capture stays allowed unless it was asked for; the
        // flag is set before the content view.
        if (intent.getBooleanExtra("disallowCapture", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        TextView info = new TextView(this);
        // Arguments fill the format in the order room, user, account; a missing extra arrives as
        // null and prints as "null".
        info.setText(getString(R.string.live_play_info, intent.getStringExtra("roomId"), intent.getStringExtra("userName"),
                intent.getStringExtra("accountId")));
        setContentView(info);
    }
}
