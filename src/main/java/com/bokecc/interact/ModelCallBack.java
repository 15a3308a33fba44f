/*
 * Receives an event name together with its result, both as strings.
 */
package com.bokecc.interact;

/**
 * 互动消息回调
 */
public interface ModelCallBack {

    void onResult(String event, String result);
}
