/*
 * Holds one scrolling-bar entry: id and name are fixed at construction, while prefix, suffix and
 * an untyped extra payload are set afterwards and start as null.
 */
package com.bokecc.chatroom.pojo;

/**
 * 滚动条中的一条消息：显示为 前缀【名字】后缀，同一 id 的消息只保留一条
 */
public class ScrollMessage {
    private String id;
    private String name;
    private String prefix;
    private String suffix;
    /**
     * Any object may be stored here, so callers must cast it back to the type they put in.
     */
    private Object extra;

    public ScrollMessage(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
