/*
 * Each instance registers itself when constructed; the registry holds it weakly, so the caller
 * must keep a reference.
 */
package com.bokecc.interact;

import com.bokecc.interact.manager.impl.InteractManagerImpl;

/**
 * 互动连接状态监听，创建时即登记到 {@link InteractManagerImpl}
 */
public abstract class InteractListener {

    public InteractListener() {
        InteractManagerImpl.getInstance().addListener(this);
    }

    public abstract void onConnect();

    public abstract void onConnectFailure();
}
