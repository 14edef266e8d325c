/*
 * Stores and reads text rows in one table of the shared upload database, each row an autoincrement
 * _id plus content. Each query and write holds the class-wide S_LOCK, so all instances serialize
 * their database work across threads. queryRecent calls queryCount while holding that lock, which
 * Java's reentrant monitors allow. Exceptions are caught and printed, so writes fail silently and
 * queries return whatever was read before the failure.
 */
package com.wellaria.map.base.upload.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.map.base.upload.model.DataCacheInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataInfoDao {

    public static final String TAG = "MapDataUploader : DataInfoDao";

    public static final String KEY_ID = "_id";
    public static final String KEY_CONTENT = "content";
    // 解决多线程数据库安全
    public static final Object S_LOCK = new Object();
    protected final DatabaseHelper mDatabase;
    protected final String mTableName;

    /**
     * The table exists only if its name was registered through setTableNames before the shared
     * database was created or upgraded.
     */
    public DataInfoDao(Context context, String tableName) {
        mTableName = tableName;
        mDatabase = DatabaseHelper.getInstance(context);
    }

    public void save(String content) {
        try {
            synchronized (S_LOCK) {
                LogUtils.logInfo(TAG, "save : content = " + content);
                SQLiteDatabase db = mDatabase.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(KEY_CONTENT, content);
                // insert signals failure by returning -1, not by throwing, so such failures never
                // reach the catch block.
                db.insert(mTableName, null, cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteByIds(String[] ids) {
        try {
            synchronized (S_LOCK) {
                LogUtils.logInfo(TAG, "deleteByIds : ids = " + Arrays.toString(ids));
                SQLiteDatabase db = mDatabase.getWritableDatabase();
                // Ids are deleted one statement at a time without a transaction; an exception
                // partway keeps the earlier deletions, and a null array fails here and is only
                // printed.
                for (String idStr : ids) {
                    db.delete(mTableName, KEY_ID + " = ?", new String[]{idStr});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<DataCacheInfo> queryRecent(int limit) {
        List<DataCacheInfo> data = new ArrayList<>();
        Cursor cursor = null;
        try {
            synchronized (S_LOCK) {
                // Counting and reading happen under one lock, so no other DAO call changes the row
                // count between them.
                int count = queryCount();
                SQLiteDatabase db = mDatabase.getReadableDatabase();
                cursor = db.query(mTableName, new String[]{KEY_ID, KEY_CONTENT}, null, null, null, null, null);

                // only the last `limit` rows are collected
                int index = 0;
                // With count 10 and limit 3, condition is 6, so indexes 7 to 9 are kept; a limit
                // at least equal to count keeps every row, and a limit of 0 or less keeps none.
                int condition = count - limit - 1;
                while (cursor.moveToNext()) {
                    if (index > condition) {
                        int id = cursor.getInt(cursor.getColumnIndex(KEY_ID));
                        String content = cursor.getString(cursor.getColumnIndex(KEY_CONTENT));
                        data.add(new DataCacheInfo(String.valueOf(id), content));
                    }
                    index = index + 1;
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    public List<DataCacheInfo> queryAll() {
        Cursor cursor = null;
        List<DataCacheInfo> data = new ArrayList<>();
        try {
            synchronized (S_LOCK) {
                SQLiteDatabase db = mDatabase.getWritableDatabase();
                cursor = db.query(mTableName, new String[]{KEY_ID, KEY_CONTENT}, null, null, null, null, null);
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex(KEY_ID));
                    String content = cursor.getString(cursor.getColumnIndex(KEY_CONTENT));
                    data.add(new DataCacheInfo(String.valueOf(id), content));
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return data;
    }

    /**
     * Counts by fetching every _id; an empty table or a failure gives 0, which makes queryRecent's
     * condition negative for any non-negative limit, so it returns every row.
     */
    private int queryCount() {
        int count = 0;
        Cursor cursor = null;
        try {
            synchronized (S_LOCK) {
                SQLiteDatabase db = mDatabase.getWritableDatabase();
                cursor = db.query(mTableName, new String[]{KEY_ID}, null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    count = cursor.getCount();
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public void deleteAll() {
        try {
            synchronized (S_LOCK) {
                LogUtils.logInfo(TAG, "deleteAll this = " + this);
                SQLiteDatabase db = mDatabase.getWritableDatabase();
                // A null where clause removes every row but keeps the table.
                db.delete(mTableName, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
