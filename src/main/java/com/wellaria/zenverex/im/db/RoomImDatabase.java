package com.wellaria.zenverex.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat library's database (table account_info), with the AccountInfoDao the annotations of
 * AccountInfoDao describe, written out over SQLite.
 */
public class RoomImDatabase extends SQLiteOpenHelper {
    private static final String NAME = "im_room.db";
    private static final String TABLE = "account_info";
    private static volatile RoomImDatabase sInstance;
    private final AccountInfoDao accountInfoDao = new AccountInfoDaoImpl();

    private RoomImDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    public static RoomImDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (RoomImDatabase.class) {
                if (sInstance == null) {
                    sInstance = new RoomImDatabase(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public AccountInfoDao accountInfoDao() {
        return accountInfoDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE account_info (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, accountId TEXT, accountUrl TEXT,"
                + " bizType TEXT, epId TEXT, imId TEXT, name TEXT, phone TEXT, sign TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues values(AccountInfo info) {
        ContentValues values = new ContentValues();
        values.put("accountId", info.getAccountId());
        values.put("accountUrl", info.getAccountUrl());
        values.put("bizType", info.getBizType());
        values.put("epId", info.getEpId());
        values.put("imId", info.getImId());
        values.put("name", info.getName());
        values.put("phone", info.getPhone());
        values.put("sign", info.getSign());
        return values;
    }

    private static AccountInfo read(Cursor cursor) {
        AccountInfo info = new AccountInfo();
        info.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        info.setAccountId(cursor.getString(cursor.getColumnIndexOrThrow("accountId")));
        info.setAccountUrl(cursor.getString(cursor.getColumnIndexOrThrow("accountUrl")));
        info.setBizType(cursor.getString(cursor.getColumnIndexOrThrow("bizType")));
        info.setEpId(cursor.getString(cursor.getColumnIndexOrThrow("epId")));
        info.setImId(cursor.getString(cursor.getColumnIndexOrThrow("imId")));
        info.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        info.setPhone(cursor.getString(cursor.getColumnIndexOrThrow("phone")));
        info.setSign(cursor.getString(cursor.getColumnIndexOrThrow("sign")));
        return info;
    }

    private class AccountInfoDaoImpl implements AccountInfoDao {

        private List<AccountInfo> query(String sql, String... args) {
            List<AccountInfo> list = new ArrayList<>();
            try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
                while (cursor.moveToNext()) {
                    list.add(read(cursor));
                }
            }
            return list;
        }

        private AccountInfo first(String sql, String... args) {
            List<AccountInfo> list = query(sql, args);
            return list.isEmpty() ? null : list.get(0);
        }

        @Override
        public long insertAccountInfo(AccountInfo userInfo) {
            long id = getWritableDatabase().insert(TABLE, null, values(userInfo));
            userInfo.setId(id);
            return id;
        }

        @Override
        public long[] insertAccountInfos(List<AccountInfo> userInfos) {
            long[] ids = new long[userInfos.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = insertAccountInfo(userInfos.get(i));
            }
            return ids;
        }

        @Override
        public int updateAccountInfo(AccountInfo userInfo) {
            return getWritableDatabase().update(TABLE, values(userInfo), "id = ?", new String[]{String.valueOf(userInfo.getId())});
        }

        @Override
        public int updateAccountInfos(List<AccountInfo> userInfos) {
            int count = 0;
            for (AccountInfo info : userInfos) {
                count += updateAccountInfo(info);
            }
            return count;
        }

        @Override
        public void delete(AccountInfo... accountInfos) {
            for (AccountInfo info : accountInfos) {
                getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(info.getId())});
            }
        }

        @Override
        public void deleteAll(List<AccountInfo> accountInfos) {
            delete(accountInfos.toArray(new AccountInfo[0]));
        }

        @Override
        public int deleteByPhone(String phone) {
            return getWritableDatabase().delete(TABLE, "phone LIKE ?", new String[]{phone});
        }

        @Override
        public void deleteAll() {
            getWritableDatabase().execSQL("DELETE FROM account_info");
        }

        @Override
        public int count() {
            try (Cursor cursor = getReadableDatabase().rawQuery("SELECT count(*) FROM account_info", null)) {
                return cursor.moveToFirst() ? cursor.getInt(0) : 0;
            }
        }

        @Override
        public LiveData<List<AccountInfo>> queryAllByLv() {
            return new MutableLiveData<>(query("SELECT * FROM account_info ORDER BY id DESC"));
        }

        @Override
        public List<AccountInfo> queryAll() {
            return query("SELECT * FROM account_info order by phone");
        }

        @Override
        public LiveData<AccountInfo> queryByPhone2Lv(String phone) {
            return new MutableLiveData<>(queryByPhone(phone));
        }

        @Override
        public AccountInfo queryByPhone(String phone) {
            return first("SELECT * FROM account_info WHERE phone LIKE ?", phone);
        }

        @Override
        public AccountInfo queryByImId2Model(String imId) {
            return first("SELECT * FROM account_info WHERE imId LIKE ?", imId);
        }
    }
}
