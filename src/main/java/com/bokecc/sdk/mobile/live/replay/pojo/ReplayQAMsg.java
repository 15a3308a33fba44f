/*
 * Turns a parsed question and its answers into objects for users. Each answer is converted the
 * same way into the answers list, keeping input order. Questions have a natural order: time in
 * seconds, then id.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * 给用户的回放问答：提问与其回答，按提问时间、再按 id 排序
 */
public class ReplayQAMsg implements Comparable<ReplayQAMsg> {
    private final String questionId;
    private final String userName;
    private final String content;
    private final int time;
    private final List<ReplayQAMsg> answers = new ArrayList<>();

    public ReplayQAMsg(ReplayStaticQAMsg msg) {
        questionId = msg.getId();
        userName = msg.getUserName();
        content = msg.getContent();
        time = msg.getTime();
        for (ReplayStaticQAMsg answer : msg.getAnswers()) {
            answers.add(new ReplayQAMsg(answer));
        }
    }

    public String getQuestionId() { return questionId; }
    public String getUserName() { return userName; }
    public String getContent() { return content; }
    public int getTime() { return time; }
    public List<ReplayQAMsg> getAnswers() { return answers; }

    @Override
    public int compareTo(ReplayQAMsg other) {
        // Two questions both at time 30 with ids "q2" and "q1" order q1 first. The method returns
        // zero only when both the time and the id match.
        return time != other.time ? Integer.compare(time, other.time) : questionId.compareTo(other.questionId);
    }

    public static TreeSet<ReplayQAMsg> toReplayQAMsgList(ArrayList<ReplayStaticQAMsg> msgs) {
        // A TreeSet keeps one question per time and id pair, so a later question with the same
        // pair as an earlier one is dropped, not added.
        TreeSet<ReplayQAMsg> set = new TreeSet<>();
        for (ReplayStaticQAMsg msg : msgs) {
            set.add(new ReplayQAMsg(msg));
        }
        return set;
    }
}
