// Stand-in for the hot-patch runtime's redirect hook (com.bokecc.robust); no registry serves it.
package com.bokecc.robust;

/**
 * A patch installed into a class's {@code changeQuickRedirect} field. It says which calls it takes
 * over and runs them instead of the original method body.
 */
public interface ChangeQuickRedirect {

    boolean isSupported(int methodNo, Object thiz, Object[] params);

    Object accessDispatch(int methodNo, Object thiz, Object[] params);
}
