// Stand-in for the hot-patch runtime's call result (com.bokecc.robust); no registry serves it.
package com.bokecc.robust;

public class PatchProxyResult {
    /** true when a patch ran the call; the caller then returns {@link #result}. */
    public boolean isSupported;
    public Object result;
}
