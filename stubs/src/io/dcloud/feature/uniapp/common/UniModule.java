// Stand-in for the uni-app host's module base class (DCloud uni-app SDK); no registry serves it.
package io.dcloud.feature.uniapp.common;

import android.content.Context;

/**
 * A module the host loads: it runs in the page of the host Activity given to {@link #attach}.
 */
public class UniModule {

    protected Instance mUniSDKInstance;

    /** Host side: the module now runs in the page shown by this Activity. */
    public void attach(Context context) {
        mUniSDKInstance = new Instance(context);
    }

    /** The host Activity is being destroyed. */
    public void onActivityDestroy() {
    }

    /** The page the module runs in. */
    public static class Instance {
        private final Context context;

        Instance(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }
    }
}
