/*
 * Lazily created singleton entry point. It initialises the interaction SDK, asks CCRobust to load
 * patches for this package, and then keeps a weak reference to the context.
 */
package com.bokecc.invitationcard;

import android.content.Context;

import com.bokecc.ccrobust.CCRobust;
import com.bokecc.ccrobust.CCRobustCallBack;
import com.bokecc.interact.InteractSDK;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.Patch;
import com.bokecc.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.List;

public class InvitationCardInteractSDK {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held weakly so the SDK does not keep an Activity or other context alive; get() can return
     * null once the context is collected.
     */
    private WeakReference<Context> mReference;

    /**
     * The holder class is loaded on the first call, and class initialisation guarantees a single
     * instance even with concurrent first calls.
     */
    public static InvitationCardInteractSDK getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        public static InvitationCardInteractSDK INSTANCE = new InvitationCardInteractSDK();
    }

    private InvitationCardInteractSDK() {

    }

    public void init(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Any exception from SDK init or patch loading is caught and ignored, so the context
            // reference below is still stored.
            InteractSDK.getInstance().init(context);
            // If CCRobust is not on the classpath, Class.forName throws, and the catch skips patch
            // loading.
            if (Class.forName("com.bokecc.ccrobust.CCRobust") != null) {
                // Every callback method is empty, so patch fetch and apply results, logs and
                // exceptions are not reported anywhere.
                CCRobust.loadPatch(context, "com.bokecc.invitationcard.patch", "com.bokecc.invitationcard", "1.2.8", false, true, new CCRobustCallBack() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
                    }

                    @Override
                    public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
                    }

                    @Override
                    public void onPatchApplied(boolean result, Patch patch) {
                    }

                    @Override
                    public void logNotify(String log, String where) {
                    }

                    @Override
                    public void exceptionNotify(Throwable throwable, String where) {
                    }
                });
            }
        } catch (Exception e) {
        }
        mReference = new WeakReference<>(context);
    }
}
