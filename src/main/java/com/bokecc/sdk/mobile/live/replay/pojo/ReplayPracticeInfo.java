/*
 * Copies the id, question type, title and time of a parsed in-class test into an immutable object
 * for users, and converts lists of them in input order.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import java.util.ArrayList;

/**
 * 给用户的回放随堂测
 */
public class ReplayPracticeInfo {
    private final String id;
    private final int type;
    private final String title;
    private final int time;

    public ReplayPracticeInfo(ReplayStaticPracticeMsg msg) {
        id = msg.getId();
        type = msg.getType();
        title = msg.getTitle();
        time = msg.getTime();
    }

    public String getId() { return id; }
    public int getType() { return type; }
    public String getTitle() { return title; }
    public int getTime() { return time; }

    public static ArrayList<ReplayPracticeInfo> toReplayPracticeList(ArrayList<ReplayStaticPracticeMsg> msgs) {
        ArrayList<ReplayPracticeInfo> list = new ArrayList<>();
        // Each input gives exactly one output, with no filtering or sorting, so duplicates stay. A
        // null list throws.
        for (ReplayStaticPracticeMsg msg : msgs) {
            list.add(new ReplayPracticeInfo(msg));
        }
        return list;
    }
}
