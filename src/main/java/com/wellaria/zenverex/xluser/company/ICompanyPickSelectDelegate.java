package com.wellaria.zenverex.xluser.company;

import android.os.Bundle;

import com.wellaria.zenverex.xlmap.common.model.Stop;

/**
 * Callbacks from the company pick/select view to its host. Each receives the chosen Stop or a
 * Bundle for adding a common address.
 */
public interface ICompanyPickSelectDelegate {
    /**
     * 更新起点信息
     *
     * @param poiInfo 具体的poi信息
     * @param poiDriectionType poiDriectionType
     */
    void updateStartPointInfo(Stop poiInfo, int poiDriectionType);

    /**
     * 选中常用地址回调
     *
     * @param poiInfo 具体的poi信息
     */
    void onSelectCommonAddress(Stop poiInfo);

    /**
     * 点击起点地址回调
     */
    void onClickStartAddress();

    /**
     * 点击终点地址回调
     */
    void onClickEndAddress();

    /**
     * 添加常用地址
     *
     * @param bundle 参数
     */
    void onClickAddCommonAddress(Bundle bundle);
}
