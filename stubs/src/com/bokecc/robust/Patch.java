// Stand-in for the hot-patch runtime's patch description (com.bokecc.robust); no registry serves it.
package com.bokecc.robust;

public class Patch {
}
