/*
 * Contract for a geocode backend, offering forward and reverse lookups in blocking and
 * asynchronous forms. Asynchronous results reach the listeners registered through add and remove.
 * destroy ends the backend's use.
 */
package com.wellaria.zenverex.search.convert;

import com.wellaria.zenverex.search.GeocodeQuery;
import com.wellaria.zenverex.search.model.GeoAddress;
import com.wellaria.zenverex.search.model.RegeocodeAddress;

import java.util.List;

public interface GeocodeSearcher {

    /**
     * 将经纬度转换成地址
     */
    public RegeocodeAddress getFromLocation(com.wellaria.zenverex.search.RegeocodeQuery query);

    /**
     * 将经纬度转换成地址,结果通过OnGeocodeSearchListener返回
     */
    public void getFromLocationAsync(com.wellaria.zenverex.search.RegeocodeQuery query);


    /**
     * 将地址转换成经纬度
     */
    public List<GeoAddress> getFromLocationName(GeocodeQuery query);

    /**
     * 将地址转换成经纬度,结果通过OnGeocodeSearchListener返回
     */
    public void getFromLocationNameAsync(GeocodeQuery query);

    public void addOnGeocodeSearchListener(com.wellaria.zenverex.search.GeocodeSearch.OnGeocodeSearchListener listener);

    public void removeOnGeocodeSearchListener(com.wellaria.zenverex.search.GeocodeSearch.OnGeocodeSearchListener listener);

    public void destroy();
}
