// Stand-in for the hot-patch runtime's patch description (com.bokecc.robust); no registry serves it.
package com.bokecc.robust;

public class Patch {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
