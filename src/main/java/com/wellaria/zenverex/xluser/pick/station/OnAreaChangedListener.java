package com.wellaria.zenverex.xluser.pick.station;

import com.wellaria.zenverex.xluser.pick.custom.model.StationInfo;

import java.util.List;

/**
 * 站点区域变化回调接口
 */
public interface OnAreaChangedListener {
    /**
     * 站点区域变化回调
     *
     * @param currentAreaInfoList 当前展示的站点信息
     * @param isAttachedStation 是否处于站点区域内
     * @param areaChangedType 当前站点区域变化的回调类型
     * @param defaultSelectedAreaId 默认选中的区域id
     */
    void onAreaChanged(List<StationInfo> currentAreaInfoList, boolean isAttachedStation,
                       @StationManager.AreaChangedType int areaChangedType, String defaultSelectedAreaId);
}
