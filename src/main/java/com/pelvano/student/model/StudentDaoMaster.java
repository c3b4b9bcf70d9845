/*
 * Defines the chat schema of two tables, MESSAGE and USER, each with an autoincrement _id.
 * SchemaOpenHelper creates them when a database is first opened. DevOpenHelper wipes and rebuilds
 * them when the stored version differs. createSession wraps the same database handle in a
 * DaoSession for DataManager.
 */
package com.pelvano.student.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天数据库: 消息表和联系人表
 */
public class StudentDaoMaster {
    /**
     * SQLiteOpenHelper compares this with the stored version. Raising it triggers onUpgrade, which
     * in DevOpenHelper deletes every message and contact.
     */
    public static final int SCHEMA_VERSION = 1;

    private final SQLiteDatabase db;

    public StudentDaoMaster(SQLiteDatabase db) {
        this.db = db;
    }

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // onCreate passes false because a new database has no tables; a true value lets repeated
        // calls succeed.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "MESSAGE (_id INTEGER PRIMARY KEY AUTOINCREMENT, SENDER TEXT,"
                + " FROM_UID TEXT, TO_UID TEXT, SEND_TIME TEXT, READ INTEGER, MSG_ID INTEGER)");
        db.execSQL("CREATE TABLE " + constraint + "USER (_id INTEGER PRIMARY KEY AUTOINCREMENT, USER_ID TEXT,"
                + " OWNER TEXT, REAL_NAME TEXT, AVATAR_URL TEXT, EMAIL TEXT, LAST_LOGIN_TIME INTEGER, USER_TYPE INTEGER)");
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // Upgrade passes true, so a table that is already missing does not make the drop fail.
        String constraint = ifExists ? "IF EXISTS " : "";
        db.execSQL("DROP TABLE " + constraint + "MESSAGE");
        db.execSQL("DROP TABLE " + constraint + "USER");
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public DaoSession createSession() {
        return new DaoSession(db);
    }

    /**
     * Supplies only table creation and leaves onUpgrade to subclasses.
     */
    public static abstract class SchemaOpenHelper extends SQLiteOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createAllTables(db, false);
        }
    }

    /** 升级时删除所有表再重建 */
    public static class DevOpenHelper extends SchemaOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Both tables go first, then onCreate rebuilds them empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
