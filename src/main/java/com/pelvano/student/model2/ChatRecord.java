/*
 * Immutable chat row. All seven fields are final and set once by the constructor, and only getters
 * follow, so a record never changes after it is built.
 */
package com.pelvano.student.model2;

/**
 * 聊天记录的一行: 方向 IN/OUT, 对方, 时间, 内容, 类别和状态
 */
public class ChatRecord {
    /** 类别: 文字, 文件, 通知(通知不显示状态, 点击无效) */
    public static final String[] CODES = {"text", "file", "notice"};

    private final String direction;
    private final String userId;
    private final String peerId;
    private final String date;
    private final String message;
    /**
     * The constructor stores any string here without checking it against CODES.
     */
    private final String code;
    private final int status;

    public ChatRecord(String direction, String userId, String peerId, String date, String message, String code, int status) {
        this.direction = direction;
        this.userId = userId;
        this.peerId = peerId;
        this.date = date;
        this.message = message;
        this.code = code;
        this.status = status;
    }

    public String getDirection() {
        return direction;
    }

    public String getUserId() {
        return userId;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }
}
