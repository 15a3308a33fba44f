/*
 * Receives a tapped MoreFunctionFab item button together with the tag it carries.
 */
package com.bokecc.chatroom.ui.chat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public interface FabClickListener {
    void onFabClick(FloatingActionButton fab, Object tag);
}
