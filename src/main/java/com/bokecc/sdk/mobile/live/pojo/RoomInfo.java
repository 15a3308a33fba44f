/*
 * Mutable room holder filled through setters with no parsing of its own; LiveLoginRequest sets
 * only id, name, desc and privateChatSwitch, leaving the rest null or 0.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 直播间（或回放所属直播间）的信息
 */
public class RoomInfo {
    private String id;
    private String name;
    private String desc;
    /**
     * recordInfo and baseRecordInfo are separate fields with separate setters; setting one leaves
     * the other as it was.
     */
    private RecordInfo recordInfo;
    private BaseRecordInfo baseRecordInfo;
    /**
     * barrage and openMarquee stay 0 until set.
     */
    private int barrage;
    private int openMarquee;
    /**
     * Defaults to 0 here, whereas RoomSettingInfo falls back to 1 for its own missing key.
     */
    private int documentDisplayMode;
    /**
     * Copied by LiveLoginRequest from the response's room object.
     */
    private int privateChatSwitch;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public RecordInfo getRecordInfo() { return recordInfo; }
    public void setReCordInfo(RecordInfo recordInfo) { this.recordInfo = recordInfo; }
    public BaseRecordInfo getBaseRecordInfo() { return baseRecordInfo; }
    public void setBaseRecordInfo(BaseRecordInfo baseRecordInfo) { this.baseRecordInfo = baseRecordInfo; }
    public int getBarrage() { return barrage; }
    public void setBarrage(int barrage) { this.barrage = barrage; }
    public int getOpenMarquee() { return openMarquee; }
    public void setOpenMarquee(int openMarquee) { this.openMarquee = openMarquee; }
    public int getDocumentDisplayMode() { return documentDisplayMode; }
    public void setDocumentDisplayMode(int documentDisplayMode) { this.documentDisplayMode = documentDisplayMode; }
    public int getPrivateChatSwitch() { return privateChatSwitch; }
    public void setPrivateChatSwitch(int privateChatSwitch) { this.privateChatSwitch = privateChatSwitch; }
}
