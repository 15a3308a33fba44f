/*
 * Checks whether the service can be reached by opening and closing a plain socket to the base
 * URL's host and port on a background thread. It then reports success or failure to each
 * registered listener on the main thread. Listeners are kept in a weak set guarded by this
 * object's lock.
 */
package com.bokecc.interact.manager.impl;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.interact.InteractListener;
import com.bokecc.interact.utils.LogUtils;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 互动连接：连接互动服务（cc.base.url 的主机与端口），结果在主线程告知各监听者
 */
public class InteractManagerImpl {

    private static final String TAG = "InteractManagerImpl";
    private static final InteractManagerImpl INSTANCE = new InteractManagerImpl();

    /** 监听者被回收后自动移除 */
    private final Set<InteractListener> listeners = Collections.newSetFromMap(new WeakHashMap<InteractListener, Boolean>());

    public static InteractManagerImpl getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(InteractListener listener) {
        listeners.add(listener);
    }

    public void reConnect() {
        // Each call starts its own thread, so overlapping calls each post their own result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean connected = false;
                try {
                    URL url = new URL(BaseRequest.getBaseUrl());
                    Socket socket = new Socket();
                    // With no port in the URL the scheme's default is used, for example 443 for
                    // https; the connect waits up to 10000 ms.
                    socket.connect(new InetSocketAddress(url.getHost(), url.getPort() < 0 ? url.getDefaultPort() : url.getPort()), 10000);
                    socket.close();
                    connected = true;
                } catch (Exception e) {
                    // Any exception, from a malformed URL to a refused or timed-out connect, ends
                    // as a failure result.
                    LogUtils.e(TAG, "connect failed: " + e);
                }
                final boolean result = connected;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        List<InteractListener> current;
                        synchronized (InteractManagerImpl.this) {
                            // A strong copy is taken under the lock, so listeners added or
                            // collected during the callbacks do not disturb the loop.
                            current = new ArrayList<>(listeners);
                        }
                        for (InteractListener listener : current) {
                            if (result) {
                                listener.onConnect();
                            } else {
                                listener.onConnectFailure();
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
