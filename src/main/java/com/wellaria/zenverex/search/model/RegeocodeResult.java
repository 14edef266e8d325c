/*
 * Holds one reverse geocode outcome: the address passed to the constructor, the originating query
 * attached fluently, and city and formatted address set through void setters. The delegate builds
 * failure results with a null address plus the query.
 */
package com.wellaria.zenverex.search.model;

import com.wellaria.zenverex.search.RegeocodeQuery;

public class RegeocodeResult {

    private String city;//城市
    private String formattedAddress;//格式化地址
    private RegeocodeQuery regeocodeQuery;//请求参数
    private RegeocodeAddress regeocodeAddress;

    /**
     * Accepts null; failure results use null here.
     */
    public RegeocodeResult(RegeocodeAddress regeocodeAddressResult){
        regeocodeAddress = regeocodeAddressResult;
    }

    public String getCity() {
        return city;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return regeocodeQuery;
    }

    /**
     * Returns this, so new RegeocodeResult(null).regeocodeQuery(q) builds a result in one
     * expression.
     */
    public RegeocodeResult regeocodeQuery(RegeocodeQuery query) {
        regeocodeQuery = query;
        return this;
    }

    public void setCity(String param) {
        city = param;
    }

    public void setFormattedAddress(String param) {
        formattedAddress = param;
    }

    public void setRegeocodeAddress(RegeocodeAddress param) {
        regeocodeAddress = param;
    }

}
