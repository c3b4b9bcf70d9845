/*
 * Holds the SQLiteDatabase handle that StudentDaoMaster.createSession passes in; DataManager gets
 * its database from here.
 */
package com.pelvano.student.model;

import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库会话
 */
public class DaoSession {
    private final SQLiteDatabase db;

    public DaoSession(SQLiteDatabase db) {
        this.db = db;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }
}
