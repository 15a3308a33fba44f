/*
 * Process-wide singleton whose init logs the package name and starts a connection attempt.
 */
package com.bokecc.interact;

import android.content.Context;

import com.bokecc.interact.manager.impl.InteractManagerImpl;
import com.bokecc.interact.utils.LogUtils;

/**
 * 互动 SDK 入口
 */
public class InteractSDK {

    private static final String TAG = "InteractSDK";
    private static final InteractSDK INSTANCE = new InteractSDK();

    public static InteractSDK getInstance() {
        return INSTANCE;
    }

    private InteractSDK() {
    }

    /** 初始化：连接互动服务，连接结果告知各 {@link InteractListener} */
    public void init(Context context) {
        LogUtils.i(TAG, "init " + context.getPackageName());
        // Returns at once; only listeners registered before the result callback runs on the main
        // thread hear the outcome.
        InteractManagerImpl.getInstance().reConnect();
    }
}
