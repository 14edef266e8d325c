/*
 * Room data-access interface for the account_info table, with insert, update and delete of
 * entities plus raw queries by phone and imId. Arguments and results are in the form stored in the
 * table; the helper in this package encodes and decodes around most of these calls.
 */
package com.wellaria.zenverex.im.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;

import java.util.List;

/**
 * 用户登陆信息相关表
 */
@Dao
public interface AccountInfoDao {

    /**
     * Returns the new row id; the list form returns one id per entity, in order.
     */
    @Insert
    long insertAccountInfo(AccountInfo userInfo);

    @Insert
    long[] insertAccountInfos(List<AccountInfo> userInfos);

    @Update
    int updateAccountInfo(AccountInfo userInfo);

    @Update
    int updateAccountInfos(List<AccountInfo> userInfos);

    @Delete
    void delete(AccountInfo... accountInfos);

    @Delete
    void deleteAll(List<AccountInfo> accountInfos);

    @Query("DELETE FROM account_info WHERE phone LIKE :phone")
    int deleteByPhone(String phone);

    @Query("DELETE FROM account_info")
    void deleteAll();


    @Query("SELECT count(*) FROM account_info")
    int count();

    /**
     * Newest id first; Room re-emits the list whenever the table changes.
     */
    @Query("SELECT * FROM account_info ORDER BY id DESC")
    LiveData<List<AccountInfo>> queryAllByLv();

    @Query("SELECT * FROM account_info order by phone")
    List<AccountInfo> queryAll();

    @Query("SELECT * FROM account_info WHERE phone LIKE :phone")
    LiveData<AccountInfo> queryByPhone2Lv(String phone);

    @Query("SELECT * FROM account_info WHERE phone LIKE :phone")
    AccountInfo queryByPhone(String phone);

    @Query("SELECT * FROM account_info WHERE imId LIKE :imId")
    AccountInfo queryByImId2Model(String imId);
}
