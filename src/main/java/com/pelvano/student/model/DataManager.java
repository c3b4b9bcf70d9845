/*
 * Reads and writes the chat tables on the session database as one lazily built singleton.
 * saveMessage inserts into MESSAGE and then adds the sender to USER under the receiver when no
 * such row exists yet. The query methods turn cursor rows into entities, and updateUser rewrites a
 * contact by row id. Each database step runs in a method synchronized on the instance.
 */
package com.pelvano.student.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvano.student.MainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息和联系人的存取
 */
public class DataManager {
    private static DataManager instance;
    private final SQLiteDatabase db;

    private DataManager(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used; later contexts are ignored.
            instance = new DataManager(MainApplication.getDaoSession(context).getDatabase());
        }
        return instance;
    }

    /** 保存消息; 发消息的人还不是联系人时加为联系人 */
    public synchronized void saveMessage(MessageEntity message) {
        ContentValues values = new ContentValues();
        values.put("SENDER", message.getSender());
        values.put("FROM_UID", message.getFromUid());
        values.put("TO_UID", message.getToUid());
        values.put("SEND_TIME", message.getSendTime());
        values.put("READ", message.getRead() ? 1 : 0);
        values.put("MSG_ID", message.getMsgId());
        db.insert("MESSAGE", null, values);

        // The check runs after the message insert, keyed on (USER_ID = fromUid, OWNER = toUid). A
        // message from A to B lists A under owner B, and a reply from B to A lists B under owner
        // A.
        if (queryUsersWithFilter(message.getFromUid(), message.getToUid()).isEmpty()) {
            ContentValues user = new ContentValues();
            user.put("USER_ID", message.getFromUid());
            user.put("OWNER", message.getToUid());
            user.put("REAL_NAME", message.getSender());
            // The USER row reuses columns: AVATAR_URL gets fromUid, EMAIL gets the message text,
            // and LAST_LOGIN_TIME gets msgId. queryUsers therefore orders contacts by the msgId of
            // the message that created them, until updateUser changes it.
            user.put("AVATAR_URL", message.getFromUid());
            user.put("EMAIL", message.getSendTime());
            user.put("LAST_LOGIN_TIME", message.getMsgId());
            user.put("USER_TYPE", 0);
            db.insert("USER", null, user);
        }
    }

    /** 两人之间的消息, 按时间排列 */
    public synchronized List<MessageEntity> queryMessages(String partner, String owner) {
        List<MessageEntity> list = new ArrayList<MessageEntity>();
        // Matches both directions between the two ids. Ties on MSG_ID fall back to _id, which is
        // insertion order.
        Cursor c = db.rawQuery("SELECT SENDER, FROM_UID, TO_UID, SEND_TIME, READ, MSG_ID FROM MESSAGE"
                + " WHERE (FROM_UID = ? AND TO_UID = ?) OR (FROM_UID = ? AND TO_UID = ?) ORDER BY MSG_ID, _id",
                new String[]{partner, owner, owner, partner});
        try {
            while (c.moveToNext()) {
                // READ is stored as 0/1 and any nonzero value reads back as true; the column order
                // matches the MessageEntity constructor.
                list.add(new MessageEntity(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getInt(4) != 0, c.getLong(5)));
            }
        } finally {
            // finally closes the cursor even when building an entity throws.
            c.close();
        }
        return list;
    }

    public List<UserEntity> queryUsers(String owner) {
        // The ORDER BY clause rides inside the where text that users() appends; no rows gives an
        // empty list.
        return users("OWNER = ? ORDER BY LAST_LOGIN_TIME DESC", owner);
    }

    public List<UserEntity> queryUsersWithFilter(String userId, String owner) {
        return users("USER_ID = ? AND OWNER = ?", userId, owner);
    }

    public synchronized void updateUser(UserEntity user) {
        ContentValues values = new ContentValues();
        values.put("EMAIL", user.getEmail());
        values.put("LAST_LOGIN_TIME", user.getLastLoginTime());
        values.put("USER_TYPE", user.getUserType());
        // Matches by the _id that users() read. An id with no row updates nothing and raises no
        // error.
        db.update("USER", values, "_id = ?", new String[]{String.valueOf(user.getId())});
    }

    private synchronized List<UserEntity> users(String where, String... args) {
        List<UserEntity> list = new ArrayList<UserEntity>();
        // The where text is appended to the SQL, and the values are bound to its ? placeholders in
        // order.
        Cursor c = db.rawQuery("SELECT _id, REAL_NAME, AVATAR_URL, EMAIL, LAST_LOGIN_TIME, USER_TYPE"
                + " FROM USER WHERE " + where, args);
        try {
            while (c.moveToNext()) {
                list.add(new UserEntity(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getLong(4),
                        c.getInt(5)));
            }
        } finally {
            c.close();
        }
        return list;
    }
}
