// Stand-in for the patch download service client (com.bokecc.ccrobust); no registry serves it.
// A plain stand-in: it fetches no patches, so loadPatch does nothing and reports nothing.
package com.bokecc.ccrobust;

import android.content.Context;

public class CCRobust {

    public static void loadPatch(Context context, String patchPackage, String appPackage, String version,
                                 boolean option1, boolean option2, CCRobustCallBack callBack) {
    }
}
