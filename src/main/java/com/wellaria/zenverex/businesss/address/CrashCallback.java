/*
 * Stores and reads the common-address list as a single JSON row in the "common_address" table
 * handled by DataInfoDao. save wraps the list with the current DelegateContext.getOrderUuid() as
 * its userId and writes it under _id 1 with CONFLICT_REPLACE, so each save overwrites the previous
 * one. load returns the first row whose userId equals the current value, or null.
 */
package com.wellaria.zenverex.businesss.address;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.util.JsonUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressList;
import com.wellaria.map.base.upload.db.DataInfoDao;
import com.wellaria.map.base.upload.model.DataCacheInfo;

import java.util.List;

public class CrashCallback extends DataInfoDao {

    public CrashCallback(Context context) {
        super(context, "common_address");
    }

    public void save(List<CommonAddressInfo> content) {
        try {
            // S_LOCK and mDatabase come from DataInfoDao; holding the lock keeps saves from
            // different threads from overlapping their writes.
            synchronized (S_LOCK) {
                LogUtils.logInfo("MapDataUploader : DataInfoDao", "save : content = " + content);
                CommonAddressList addressList = new CommonAddressList();
                addressList.setPois(content);
                addressList.setUserId(DelegateContext.getOrderUuid());

                SQLiteDatabase database = mDatabase.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("content", new Gson().toJson(addressList));
                values.put("_id", 1);
                database.insertWithOnConflict(mTableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CommonAddressList load(){
        // A row whose content fails to parse is skipped and the scan continues; a list saved under
        // a different id counts as absent.
        List<DataCacheInfo> addresses = queryAll();
        if(addresses != null &&  !addresses.isEmpty()){
            for(int i =0;i<addresses.size();i++){
                DataCacheInfo addressInfo = addresses.get(i);
                if(addressInfo == null)
                    continue;
                String content = addressInfo.getContent();
                try {
                    CommonAddressList addressList = JsonUtils.fromJson(content,CommonAddressList.class);
                    if(addressList != null){
                        if(TextUtils.equals(addressList.getUserId(), DelegateContext.getOrderUuid()))
                            return addressList;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
