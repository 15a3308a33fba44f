/*
 * Copies the content and time of a parsed replay broadcast into an immutable message for users,
 * dropping its id. The static helper converts a whole list in input order.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import java.util.ArrayList;

/**
 * 给用户的回放广播
 */
public class ReplayBroadCastMsg {
    private final String content;
    private final int time;

    public ReplayBroadCastMsg(ReplayStaticBroadCastMsg msg) {
        content = msg.getContent();
        time = msg.getTime();
    }

    public String getContent() { return content; }
    public int getTime() { return time; }

    public static ArrayList<ReplayBroadCastMsg> toReplayBroadCastMsgList(ArrayList<ReplayStaticBroadCastMsg> msgs) {
        ArrayList<ReplayBroadCastMsg> list = new ArrayList<>();
        // An empty input gives an empty list, and a null input throws NullPointerException.
        for (ReplayStaticBroadCastMsg msg : msgs) {
            list.add(new ReplayBroadCastMsg(msg));
        }
        return list;
    }
}
