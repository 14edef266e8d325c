/*
 * Opens the local SQLite file that holds cached location records. It has a single table with an
 * autoincrement _id and a text content column, which LocationInfoDao fills with JSON.
 */
package com.wellaria.zenverex.location.collect.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库Helper类
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "xl_loc.db";
    private static final int DB_VERSION = 1;

    public static final String TABLE_CACHE_LOCATION = "t_hll_gps";
    private static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS "+TABLE_CACHE_LOCATION+"(_id integer primary key autoincrement,content text);";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, and IF NOT EXISTS keeps a repeated
        // run harmless.
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
