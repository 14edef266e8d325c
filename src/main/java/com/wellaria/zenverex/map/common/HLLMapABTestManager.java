package com.wellaria.zenverex.map.common;

import android.content.Context;
import android.text.TextUtils;

import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.xlcommon.AbTestFetcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 地图 AB 实验：登记业务 key，读本地结果，按 option 向服务端拉取（结果由 AbTestFetcher 保存）
 */
public class HLLMapABTestManager {
    private static final HLLMapABTestManager INSTANCE = new HLLMapABTestManager();
    private final Map<String, Integer> businessTypes = new ConcurrentHashMap<>(8);

    public static HLLMapABTestManager getInstance() {
        return INSTANCE;
    }

    public void registerBusinessType(String businessType, int value) {
        businessTypes.put(businessType, value);
    }

    /** 读出已登记 key 上次保存的命中结果 */
    public void loadAbTestFromLocal(int appSource) {
        Context context = BaseDelegateManager.getInstance().getContext();
        if (context == null) {
            return;
        }
        for (String businessType : businessTypes.keySet()) {
            AbTestFetcher.isAbTestHit(context, appSource, businessType);
        }
    }

    /** 为所有已登记 key 拉取一次实验结果；没有城市或用户时不请求 */
    public void updateAbtest(HLLMapABTestOption option) {
        if (option == null || businessTypes.isEmpty()
                || TextUtils.isEmpty(option.getCityId()) || TextUtils.isEmpty(option.getUserFid())) {
            return;
        }
        AbTestFetcher.fetchAbTests(TextUtils.join(",", businessTypes.keySet()));
    }
}
