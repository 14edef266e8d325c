/*
 * getSctxInfo returns a JSON object with one key, sctxType, built with GsonUtil. The value is 1
 * when SctxMdapConfig reports the custom mode enabled and 0 otherwise.
 */
package com.wellaria.zenverex.xlsctx.utils;

import com.wellaria.zenverex.map.xlcommon.util.GsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SctxHelper {
    public static String getSctxInfo() {
        Map<String,Object> map =new HashMap<>();
        int sctxType = SctxMdapConfig.isSctxCustomEnabled()? 1 : 0;
        map.put("sctxType",sctxType);
        return GsonUtil.toJson(map);
    }
    public void setSctxInfo(List<String> param, SctxSourceType sctxSourceType) {
    }



}
