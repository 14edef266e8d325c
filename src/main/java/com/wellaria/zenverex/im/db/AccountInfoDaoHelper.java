/*
 * Sits between callers and AccountInfoDao so that phone, imId and sign are stored Base64-encoded
 * while single-account lookups return them decoded. Writes encode the caller's objects in place
 * before handing them on, and lookups by phone or imId encode the key, query, then decode the row.
 * The bulk reads and several pass-through methods skip this and work on stored values, which
 * update1to2 relies on. One instance is shared through getInstance.
 */
package com.wellaria.zenverex.im.db;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.wellaria.zenverex.im.bean.remotebean.response.AccountInfo;
import com.wellaria.zenverex.im.utilcode.util.EncodeUtils;
import com.wellaria.zenverex.im.utilcode.util.LogUtils;
import com.wellaria.zenverex.im.utilcode.util.Utils;

import java.util.List;

public class AccountInfoDaoHelper {
    private AccountInfoDao accountInfoDao;
    public static final String TAG = AccountInfoDaoHelper.class.getSimpleName();
    private static volatile AccountInfoDaoHelper sInstance;

    public AccountInfoDaoHelper(AccountInfoDao accountInfoDao) {
        this.accountInfoDao = accountInfoDao;
    }

    /**
     * Double-checked locking on the volatile field builds the helper once, from the app-wide Room
     * database.
     */
    public static AccountInfoDaoHelper getInstance() {
        if (sInstance == null) {
            synchronized (AccountInfoDaoHelper.class) {
                if (sInstance == null) {
                    AccountInfoDao accountInfoDao = RoomImDatabase.getInstance(Utils.getApp()).accountInfoDao();
                    sInstance = new AccountInfoDaoHelper(accountInfoDao);
                }
            }
        }
        return sInstance;
    }

    /**
     * An empty or null phone is passed unencoded. Each emission of the query is decoded in the map
     * function, and a missing row comes through as null.
     */
    public LiveData<AccountInfo> queryByPhone2Lv(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            phone = new String(EncodeUtils.base64Encode(phone));
        }
        return Transformations.map(accountInfoDao.queryByPhone2Lv(phone), info -> {
            if (info != null) {
                decodeAccountInfo(info);
            }
            return info;
        });
    }

    public AccountInfo queryByPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        // For example "123" becomes "MTIz", which is matched against the stored column.
        phone = new String(EncodeUtils.base64Encode(phone));
        AccountInfo info = accountInfoDao.queryByPhone(phone);
        if (info != null) {
            // Puts back the encoded key so the decode below returns the same phone the caller
            // gave.
            info.setPhone(phone);
            decodeAccountInfo(info);
        }
        return info;
    }

    public AccountInfo queryByImId2Model(String imId) {
        if (TextUtils.isEmpty(imId)) {
            return null;
        }
        imId = new String(EncodeUtils.base64Encode(imId));
        AccountInfo info = accountInfoDao.queryByImId2Model(imId);
        if (info ==null){
            return info;
        }
        decodeAccountInfo(info);
        return info;
    }

    /**
     * Mutates info in place. Phone and imId are decoded unconditionally; sign is decoded only when
     * non-empty, and an empty sign becomes null.
     */
    private void decodeAccountInfo(AccountInfo info) {
        String infoPhone = info.getPhone();
        String infoImId = info.getImId();
        String infoSign = info.getSign();
        infoPhone = new String(EncodeUtils.base64Decode(infoPhone));
        LogUtils.e(TAG, "加密后imid",infoImId);
        infoImId = new String(EncodeUtils.base64Decode(infoImId));
        if (!TextUtils.isEmpty(infoSign)){
            infoSign = new String(EncodeUtils.base64Decode(infoSign));
        }else {
            infoSign = null;
        }

        info.setPhone(infoPhone);
        info.setImId(infoImId);
        info.setSign(infoSign);
    }
    /**
     * Mutates in place too, so after insert, update or delete the caller's object holds encoded
     * values, and passing it in again would encode it a second time.
     */
    private void encodeAccountInfo(AccountInfo info) {
        String infoPhone = info.getPhone();
        String infoImId = info.getImId();
        String infoSign = info.getSign();
        infoPhone = new String(EncodeUtils.base64Encode(infoPhone));
        infoImId = new String(EncodeUtils.base64Encode(infoImId));
        if (!TextUtils.isEmpty(infoSign)){
            infoSign = new String(EncodeUtils.base64Encode(infoSign));
        }else {
            infoSign = null;
        }

        info.setPhone(infoPhone);
        info.setSign(infoSign);
        info.setImId(infoImId);
    }

    public int count() {
        return accountInfoDao.count();
    }

    /**
     * Returns rows as stored, still encoded; only the phone and imId lookups decode.
     */
    public LiveData<List<AccountInfo>> queryAllByLv() {
        return accountInfoDao.queryAllByLv();
    }

    public List<AccountInfo> queryAll() {
        return accountInfoDao.queryAll();
    }

    /**
     * 遍历所有账号信息，编码后重新入库
     */
    public void update1to2() {
        // These rows come back as stored, and each one is encoded here and written back over
        // its own row.
        List<AccountInfo> accountInfos = queryAll();
        if (accountInfos == null || accountInfos.size() == 0) {
            return;
        }
        for (AccountInfo accountInfo : accountInfos) {
            encodeAccountInfo(accountInfo);
        }
        updateAccountInfos(accountInfos);
    }

    /**
     * Does not encode; the entities must already be in stored form, as update1to2 supplies.
     */
    public int updateAccountInfos(List<AccountInfo> accountInfoList) {
        return accountInfoDao.updateAccountInfos(accountInfoList);
    }

    public int updateAccountInfo(AccountInfo accountInfos) {
        encodeAccountInfo(accountInfos);
        return accountInfoDao.updateAccountInfo(accountInfos);
    }

    /**
     * Returns 0 for null input without touching the database; otherwise the new row id.
     */
    public long insertAccountInfo(AccountInfo accountInfo) {
        if (accountInfo == null) {
            return 0;
        }
        encodeAccountInfo(accountInfo);
        return accountInfoDao.insertAccountInfo(accountInfo);
    }

    /**
     * Returns null, not an empty array, for a null or empty list.
     */
    public long[] insertAccountInfos(List<AccountInfo> accountInfoList) {
        if (accountInfoList == null || accountInfoList.size() == 0) {
            return null;
        }

        for (AccountInfo accountInfo : accountInfoList) {
            encodeAccountInfo(accountInfo);
        }
        return accountInfoDao.insertAccountInfos(accountInfoList);
    }

    public void delete(AccountInfo... accountInfos) {
        if (null == accountInfos || accountInfos.length == 0) {
            return;
        }

        for (AccountInfo accountInfo : accountInfos) {
            encodeAccountInfo(accountInfo);
        }

        accountInfoDao.delete(accountInfos);
    }

    public void deleteAll(List<AccountInfo> accountInfoList) {
        accountInfoDao.deleteAll(accountInfoList);
    }

    /**
     * The phone goes to the query unchanged, so it must be given in its stored, encoded form.
     */
    public int deleteByPhone(String phone) {
        return accountInfoDao.deleteByPhone(phone);
    }

    public void clearAllAccoutInfo() {
        accountInfoDao.deleteAll();
    }

}
