/*
 * Contract for the company pick start-point page. Besides the lifecycle methods, it exposes the
 * layout id and the implementing class as constants, with LAYOUT_ID read from
 * CompanyPickSelectPage.getLayoutId when the interface is initialized.
 */
package com.wellaria.zenverex.xluser.company;

import com.wellaria.zenverex.xlmap.common.base.IBusinessLifecycle;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xluser.model.OpenCityEntity;

import java.util.List;

public interface ICompanyPickSelect extends IBusinessLifecycle {
    int LAYOUT_ID = CompanyPickSelectPage.getLayoutId();
    Class IMPLEMENT_CLASS = CompanyPickSelectPage.class;

    void init(ICompanyPickSelectDelegate back, Stop quickStop);

     void selectPoiAddress(double lat, double lng);

    void selectPoiSearchAddress(int fromType, Stop poiStop);

    void updateCompanyId(String oupiaoCompanyId);

    void updateOpenCityList(List<OpenCityEntity> list);
}
