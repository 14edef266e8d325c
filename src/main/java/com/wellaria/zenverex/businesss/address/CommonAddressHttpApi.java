/*
 * Wraps the user-address endpoints for list, add, update and delete in ServiceApi requests. Each
 * call uses the same base URL, the common params, the app source from DelegateContext and a _m
 * marker naming the operation. Add, update and delete do not pass their own reply to the caller:
 * on status 0 they call getCommonAddressList with the same callback, so the caller gets either the
 * fresh full list or an error code. Add and update first run prepareAddress to fill defaults on
 * the passed object before it is serialized.
 */
package com.wellaria.zenverex.businesss.address;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.net.RequestUtils;
import com.wellaria.zenverex.map.common.net.ServiceApi;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.util.JsonUtils;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressList;
import com.wellaria.zenverex.xlmap.common.http.CallBack;

import java.util.HashMap;
import java.util.Map;

public class CommonAddressHttpApi {

    public static void getCommonAddressList(CallBack<CommonAddressList> callBack) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("_m", "getCommonAddressList");
        // Only this request asks for an encrypted response. Add and update encrypt their request
        // body instead, and delete sets neither flag.
        new ServiceApi.Builder()
                .setUrl(RequestUtils.getBaseUrl() + "user-addr-api/api/user/addr/list")
                .setUseCommonParams(true)
                .setAppSource(DelegateContext.getBizType())
                .addUtParams(params)
                .setEncryptResponse(true)
                .build()
                .get((i, i1, s, commonAddressList) -> {
                    // The second callback argument is treated as the status: 0 passes the decoded
                    // list on, and any other value goes to error unchanged.
                    if (i1 == 0) {
                        callBack.succeed(commonAddressList);
                    } else {
                        callBack.error(i1);
                    }
        }, CommonAddressList.class);
    }

    public static void updateCommonAddress(CallBack<CommonAddressList> callBack, CommonAddressInfo info) {
        // A null info returns without a request, and the callback is never called.
        if (info == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>(2);
        params.put("_m", "updateCommonAddress");
        // prepareAddress changes the caller's object in place before it becomes JSON, so the
        // defaults are in the body and stay on info after the call.
        prepareAddress(info);
        new ServiceApi.Builder()
                .setUrl(RequestUtils.getBaseUrl() + "user-addr-api/api/user/addr/update")
                .setUseCommonParams(true)
                .setJsonBody(JsonUtils.toJson(info))
                .setAppSource(DelegateContext.getBizType())
                .addUtParams(params)
                .setEncryptBody(true)
                .setEncryptRequest(true)
                .build()
                .post((i, i1, s, commonAddressList) -> {
            if (i1 == 0) {
                // On success the reply body is not read, because the response type passed is null.
                // The whole list is fetched again, so the callback sees the server's updated list.
                getCommonAddressList(callBack);
            } else {
                callBack.error(i1);
            }
        }, null);
    }

    public static void deleteCommonAddress(CallBack<CommonAddressList> callBack, long id) {
        // Delete sends the app id and the address id as extra params on a GET rather than in a
        // JSON body. The id goes as decimal text.
        Map<String, String> params1 = new HashMap<>(2);
        params1.put("appId", "YOUR_APP_ID");
        params1.put("id", id + "");

        Map<String, Object> params2 = new HashMap<>(2);
        params2.put("_m", "deleteCommonAddress");
        new ServiceApi.Builder()
                .setUrl(RequestUtils.getBaseUrl() + "user-addr-api/api/user/addr/delete")
                .setUseCommonParams(true)
                .addExtraParams(params1)
                .addUtParams(params2)
                .setAppSource(DelegateContext.getBizType())
                .build()
                .get((i, i1, s, CommonAddressList) -> {
                    if (i1 == 0) {
                        getCommonAddressList(callBack);
                    } else {
                        callBack.error(i1);
                    }
                }, null);
    }

    public static void addCommonAddress(CallBack<CommonAddressList> callBack, CommonAddressInfo info) {
        if (info == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("_m", "addCommonAddress");
        prepareAddress(info);
        new ServiceApi.Builder()
                .setUrl(RequestUtils.getBaseUrl() + "user-addr-api/api/user/addr/add")
                .setUseCommonParams(true)
                .setJsonBody(JsonUtils.toJson(info))
                .setAppSource(DelegateContext.getBizType())
                .addUtParams(params)
                .setEncryptBody(true)
                .setEncryptRequest(true)
                .build()
                .post((i, i1, s, CommonAddressList) -> {
                    if (i1 == 0) {
                        getCommonAddressList(callBack);
                    } else {
                        callBack.error(i1);
                    }
                }, null);
    }

    /**
     * Fills defaults before a send: a null or empty source becomes "default", and the app id is
     * always overwritten with the fixed value. A null info is ignored.
     */
    public static void prepareAddress(CommonAddressInfo info) {
        if (info == null) {
            return;
        }

        if (TextUtils.isEmpty(info.getSource())) {
            info.setSource("default");
        }
        info.setAppId("YOUR_APP_ID");
    }

}
