/*
 * Holds the settings for one MoreFunctionFab item button; FabItemBuilder fills them and
 * MoreFunctionFab.addItems reads the fields directly.
 */
package com.bokecc.chatroom.ui.chat;

import android.graphics.drawable.Drawable;

/**
 * MoreFunctionFab 展开后的一个按钮
 */
public class FabItem {
    int backgroundColor;
    Drawable icon;
    int borderSize;
    int borderColor;
    /**
     * Passed back in onFabClick and compared by getFabByTag to find the button.
     */
    Object tag;

    public static class FabItemBuilder {
        /**
         * Each setter changes this one instance, so build returns the same object every time and a
         * later setter call still alters an item already built.
         */
        private final FabItem item = new FabItem();

        public FabItemBuilder setBackgroundColor(int color) {
            item.backgroundColor = color;
            return this;
        }

        public FabItemBuilder setIcon(Drawable icon) {
            item.icon = icon;
            return this;
        }

        public FabItemBuilder setBorderSize(int size) {
            item.borderSize = size;
            return this;
        }

        public FabItemBuilder setBorderColor(int color) {
            item.borderColor = color;
            return this;
        }

        public FabItemBuilder setTag(Object tag) {
            item.tag = tag;
            return this;
        }

        public FabItem build() {
            return item;
        }
    }
}
