/*
 * Stores location readings as JSON rows in the cache table, reads them back, and deletes them by
 * row id. save turns a LocationWrapper into a map through LocUtils, serialises the map with Gson
 * and inserts it. The query methods return each row as a LocationCache that pairs the stringified
 * _id with its JSON, and those id strings are what deleteByIds takes. Every method catches and
 * prints its own exceptions, so a failure shows up only as an empty list, a zero count or a write
 * that never happened.
 */
package com.wellaria.zenverex.location.collect.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.wellaria.zenverex.location.collect.model.LocationCache;
import com.wellaria.zenverex.location.collect.model.LocationWrapper;
import com.wellaria.zenverex.location.utils.LocUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 位置信息 数据库访问
 */
public class LocationInfoDao {

    private static final String TAG = "LocationInfoDao";

    // 数据库管理类
    private final DatabaseHelper mDatabaseHelper;

    /**
     * 构造函数
     * @param context
     */
    public LocationInfoDao(Context context) {
        // Creating the helper does not open the database; each method opens it when it is called.
        mDatabaseHelper = new DatabaseHelper(context);
    }

    /**
     * 保存定位信息
     * @param location
     * @param locType
     * @param collectType
     */
    public void save(LocationWrapper location, int locType, int collectType) {
        try {
            LogUtils.logError(TAG, "save : location = " + location);
            // A reading is stored only if both coordinates are strictly positive, so a latitude of
            // 0.0 or -33.9 makes the call return without writing anything.
            if (location.getLatitude() > 0 && location.getLongitude() > 0) {
                SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                Map<String, Object> params =
                        LocUtils.getBodyMap(location,locType,collectType);
                String locInfo = new Gson().toJson(params);
                values.put("content", locInfo);
                // The row id that insert returns is discarded, so callers learn ids only through
                // the query methods.
                db.insert(DatabaseHelper.TABLE_CACHE_LOCATION, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据id删除指定记录
     * @param id
     */
    public void deleteByIds(String[] id) {
        try {
            LogUtils.logError(TAG, "deleteByIds : ids = " + Arrays.toString(id));
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            // Runs one delete per id, and each matches at most one row because _id is the primary
            // key. An empty array deletes nothing, and a null array throws inside the try and is
            // only printed.
            for (String s : id) {
                db.delete(DatabaseHelper.TABLE_CACHE_LOCATION, "_id = ?", new String[]{s});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询最近数据
     * @param total
     * @param limit
     * @return
     */
    public List<LocationCache> queryRecent(int total, int limit) {
        List<LocationCache> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
            cursor = db.query(DatabaseHelper.TABLE_CACHE_LOCATION,
                    new String[]{"_id", "content"},
                    null,
                    null, null, null, null);
            // 跳过前面的记录，只取最近的数据
            int index = 0, min = total - limit;
            while (cursor.moveToNext()) {
                if (index >= min) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    String json = cursor.getString(cursor.getColumnIndex("content"));
                    LocationCache locInfo = new LocationCache(String.valueOf(id), json);
                    result.add(locInfo);
                }
                index++;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 查询所有数据
     * @return
     */
    public List<LocationCache> queryAll() {
        List<LocationCache> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            cursor = db.query(DatabaseHelper.TABLE_CACHE_LOCATION,
                    new String[]{"_id", "content"},
                    null,
                    null, null, null, null);
            // Reads every row with no filter or sort, in whatever order the cursor yields them.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String json = cursor.getString(cursor.getColumnIndex("content"));
                LocationCache locInfo = new LocationCache(String.valueOf(id), json);
                result.add(locInfo);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 记录数量
     * @return
     */
    public int queryCount() {
        int result = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            cursor = db.query(DatabaseHelper.TABLE_CACHE_LOCATION,
                    new String[]{"_id"},
                    null,
                    null, null, null, null);
            // Counts by fetching every _id and taking the cursor size; an empty table leaves the
            // result at 0.
            if (cursor.moveToFirst()) {
                result = cursor.getCount();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

}
