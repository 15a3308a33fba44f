// Stand-in for the hot-patch runtime's dispatcher (com.bokecc.robust); no registry serves it.
package com.bokecc.robust;

/**
 * Called at the top of each patchable method. Without an installed redirect, or when the redirect
 * does not claim the call, the answer is "not supported" and the original body runs.
 */
public class PatchProxy {

    public static PatchProxyResult proxy(Object[] params, Object thiz, ChangeQuickRedirect redirect, boolean isStatic,
                                         int methodNo, Class[] paramTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (redirect != null && redirect.isSupported(methodNo, isStatic ? null : thiz, params)) {
            result.isSupported = true;
            result.result = redirect.accessDispatch(methodNo, isStatic ? null : thiz, params);
        }
        return result;
    }
}
