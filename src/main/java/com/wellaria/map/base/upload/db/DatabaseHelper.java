/*
 * Opens one process-wide SQLite database and creates, for each registered name, a table of _id and
 * content columns.
 */
package com.wellaria.map.base.upload.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int VERSION = 2;
    private static DatabaseHelper instance;
    /**
     * Starts empty, so onCreate makes no tables unless setTableNames ran before the database was
     * first created.
     */
    private static String[] tableNames = new String[]{};


    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }


    private DatabaseHelper(Context context) {
        super(context, "hll_map_base_upload.db", null, VERSION);
    }

    /**
     * Null or empty input keeps the previous names; otherwise the whole array is replaced, not
     * merged.
     */
    public static void setTableNames(String[] names) {
        if (names == null || names.length <= 0) {
            return;
        }
        tableNames = names;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String tableName : tableNames) {
            String sqlConfig = "CREATE TABLE IF NOT EXISTS %s("
                    + "_id integer primary key autoincrement,"
                    + "content text);";
            String formatSql = String.format(sqlConfig, tableName);
            // IF NOT EXISTS lets onUpgrade rerun this, creating only the tables not yet present.
            db.execSQL(formatSql);
            Log.i("DatabaseHelper", "onCreate: sql = " + formatSql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

}
