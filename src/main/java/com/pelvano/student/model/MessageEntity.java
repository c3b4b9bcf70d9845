/*
 * Holds one chat row as set by its constructor and exposes it only through getters. DataManager
 * writes its fields to MESSAGE and rebuilds it from query rows.
 */
package com.pelvano.student.model;

/**
 * 聊天消息. 聊天列表按这些名字读取: sendTime 是显示的消息内容, msgId 是收到的时间.
 */
public class MessageEntity {
    private String sender;
    private String fromUid;
    private String toUid;
    private String sendTime;
    /**
     * Stored in MESSAGE.READ as 1 or 0.
     */
    private boolean read;
    private long msgId;

    /**
     * The parameter order is the order in which DataManager reads its SELECT columns (SENDER,
     * FROM_UID, TO_UID, SEND_TIME, READ, MSG_ID).
     */
    public MessageEntity(String sender, String fromUid, String toUid, String sendTime, boolean read, long msgId) {
        this.sender = sender;
        this.fromUid = fromUid;
        this.toUid = toUid;
        this.sendTime = sendTime;
        this.read = read;
        this.msgId = msgId;
    }

    public String getSender() {
        return sender;
    }

    public String getFromUid() {
        return fromUid;
    }

    public String getToUid() {
        return toUid;
    }

    public String getSendTime() {
        return sendTime;
    }

    public boolean getRead() {
        return read;
    }

    public long getMsgId() {
        return msgId;
    }
}
