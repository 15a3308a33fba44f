/*
 * Shows a toast with the given text and duration in one call.
 */
package com.bokecc.chatroom.ui.chat.support;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
