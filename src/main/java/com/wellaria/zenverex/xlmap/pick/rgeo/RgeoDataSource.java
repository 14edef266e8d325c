/*
 * Reverse-geocodes a GCJ-02 coordinate into a MapStop, trying the XL map service first and falling
 * back to the GD service when XL reports any error. rgeo builds the query once and passes it
 * unchanged through xlRgeo to aMapRgeo; both searches run asynchronously and answer through
 * listener callbacks. Success goes through onRgeoSuccess, which builds the stop with the address
 * type from the shared options, reports it and notifies the listener. Only a GD failure reaches
 * onRgeoFail, so an XL error never reaches the caller directly.
 */
package com.wellaria.zenverex.xlmap.pick.rgeo;

import android.content.Context;

import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.model.MapType;
import com.wellaria.zenverex.map.common.util.GsonUtil;
import com.wellaria.zenverex.search.GeocodeSearch;
import com.wellaria.zenverex.search.RegeocodeQuery;
import com.wellaria.zenverex.search.enums.SearchErrCode;
import com.wellaria.zenverex.search.model.GeocodeResult;
import com.wellaria.zenverex.search.model.RegeocodeResult;
import com.wellaria.zenverex.xlmap.base.utils.CommonUtils;
import com.wellaria.zenverex.xlmap.pick.map.PickOptions;
import com.wellaria.zenverex.xlmap.pick.model.AddressOperateType;
import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.report.PickAddressReport;

import java.util.HashMap;

public class RgeoDataSource {
    private static String TAG = "RgeoDataSource";
    private Context context;
    private PickOptions options;

    public RgeoDataSource(Context context, PickOptions pickOptionsv) {
        this.context = context;
        this.options = pickOptionsv;
    }


    /**
     * Last step of the fallback chain, so both outcomes end here: a failure is reported by the
     * error code's ordinal when a code is given, then passed to the listener with the coordinate
     * taken from the query.
     */
    private void aMapRgeo(RegeocodeQuery query, AddressOperateType operateType, int index, RgeoListener listener) {
        final GeocodeSearch search = new GeocodeSearch(context, MapType.MAP_TYPE_GD);
        search.addOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, SearchErrCode searchErrCode) {
                //cityCode传空字符串
                LogManager.getInstance().log(TAG, "aMapRgeo" + searchErrCode + " " + GsonUtil.toJson(regeocodeResult));
                // The city code is blanked on every GD result before it is used, so a stop built
                // on this path never carries GD's city code.
                if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                    regeocodeResult.getRegeocodeAddress().cityCode("");
                }
                if (searchErrCode == SearchErrCode.NO_ERROR) {
                    onRgeoSuccess(regeocodeResult, operateType, MapType.MAP_TYPE_GD, index, listener);
                } else {
                    if (searchErrCode != null) {
                        PickAddressReport.rgeoFailReport(MapType.MAP_TYPE_GD, searchErrCode.ordinal());
                    }
                    onRgeoFail(query.getLocation(), operateType, listener);
                }

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, SearchErrCode searchErrCode) {

            }
        });
        search.getFromLocationAsync(query);
    }

    private void xlRgeo(RegeocodeQuery query, AddressOperateType operateType, int index, RgeoListener listener) {
        // A new search object is created for each request, so no listener is shared between calls.
        GeocodeSearch search = new GeocodeSearch(context, MapType.MAP_TYPE_XL);
        search.addOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, SearchErrCode searchErrCode) {
                LogManager.getInstance().log(TAG, "xlRgeo  " + searchErrCode + GsonUtil.toJson(regeocodeResult));
                // Any code other than NO_ERROR, null included, retries the same query with GD, so
                // each request ends in at most one success or failure callback.
                if (searchErrCode != SearchErrCode.NO_ERROR) {
                    aMapRgeo(query, operateType, index, listener);
                } else {
                    onRgeoSuccess(regeocodeResult, operateType, MapType.MAP_TYPE_XL, index, listener);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, SearchErrCode searchErrCode) {

            }
        });
        search.getFromLocationAsync(query);
    }

    public void onRgeoFail(LatLng latLonGcj, AddressOperateType operateType, RgeoListener listener) {
        if (listener == null) {
            return;
        }
        listener.onRgeoFail(latLonGcj, operateType);
    }

    public void onRgeoSuccess(RegeocodeResult regeocodeResult, AddressOperateType operateType,
                              MapType mapType, int index, RgeoListener listener) {
        // Without a listener nothing is built or reported, so the success reports depend on a
        // listener being present.
        if (listener == null) {
            return;
        }
        // The stop takes its address type from the options given at construction, plus the
        // caller's operate type and index.
        MapStop mapStop = new MapStop(regeocodeResult, operateType, options.addressType, index);
        PickAddressReport.rgeoReport(mapStop, mapType);
        PickAddressReport.rgeoSuccessReport(mapType);
        LogManager.getInstance().log(TAG, "onRgeoSuccess " + GsonUtil.toJson(mapStop));

        listener.onRgeoSuccess(mapStop);
    }


    /**
     * A null coordinate returns at once without any callback, so a caller waiting on the listener
     * gets no answer.
     */
    public void rgeo(LatLng latLonGcj, AddressOperateType operateType, int index, RgeoListener listener) {
        if (latLonGcj == null) {
            return;
        }
        final RegeocodeQuery query = new RegeocodeQuery(latLonGcj);
        // The query is marked GCJ-02 to match the coordinate and carries the map key and app id as
        // extra parameters, full extensions and encryption; both services receive this same query.
        query.setCoordinateType(CoordinateType.GCJ02);
        query.setScene("xl_pick");
        HashMap<String, Object> params = new HashMap<>();
        params.put("key", CommonUtils.getMapApiKey());
        params.put("appId", CommonUtils.getMapApiId());
        query.setMap(params);
        query.requireExtensions(true);
        query.setNeedEncrypt(true);
        xlRgeo(query, operateType, index, listener);
    }
}
