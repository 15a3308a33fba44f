/*
 * Public mutable fields, so a click handler can flip isCheck and rebind the row.
 */
package com.bokecc.dwlivedemo.testsdk.base;

/**
 * 测试列表的一行：事件类型、标题、是否打勾
 */
public class ItemData {
    public int type;
    public String title;
    public boolean isCheck;

    public ItemData(int type, String title, boolean isCheck) {
        this.type = type;
        this.title = title;
        this.isCheck = isCheck;
    }
}
