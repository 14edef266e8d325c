/*
 * Sends recommendation, reverse-geocode and station-fence requests to their data sources.
 * Recommendation and reverse-geocode calls each keep a request counter, and a callback reaches the
 * caller only if no newer request of its kind started meanwhile. A failed reverse geocode still
 * answers, with a default stop. Fence lookups go straight to a shared singleton with no counter.
 */
package com.wellaria.zenverex.xlmap.pick.map;

import android.content.Context;

import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.xlmap.pick.model.AddressOperateType;
import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.recommend.RecommendDataListener;
import com.wellaria.zenverex.xlmap.pick.recommend.RecommendDataSource;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendSpotData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.StationFence;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.StationFenceDetail;
import com.wellaria.zenverex.xlmap.pick.report.PickAddressReport;
import com.wellaria.zenverex.xlmap.pick.rgeo.RgeoDataSource;
import com.wellaria.zenverex.xlmap.pick.rgeo.RgeoListener;
import com.wellaria.zenverex.xlmap.pick.station.FencesDetailCallBack;
import com.wellaria.zenverex.xlmap.pick.station.StationFenceDatasource;
import com.wellaria.zenverex.xlmap.pick.utils.RecommendUtils;

public class PickDataSource {

    private static final String TAG = "PickDataSource";

    private final RecommendDataSource recommendDataSource;
    private final RgeoDataSource rgeoDataSource;
    private final PickOptions options;


    /**
     * Ids of the newest recommend and rgeo requests; each callback compares its captured id
     * against these.
     */
    private int lastRecommend = 0;
    private int lastRgeo = 0;

    public PickDataSource(Context context, PickOptions options) {
        this.options = options;
        this.recommendDataSource = new RecommendDataSource();
        this.rgeoDataSource = new RgeoDataSource(context, options);
    }

    /**
     * Only logs and delegates; the result arrives through callBack.
     */
    public void changeStationFence(MapStop mapStop, LatLng currentCenter, StationFence stationFence, FencesDetailCallBack callBack) {
        LogManager.getInstance().log(TAG, "changeStationFence");
        StationFenceDatasource.getInstance().getStationFences(mapStop, currentCenter, stationFence, callBack);
    }

    public void getRecommendData(MapStop mapStop, LatLng centerLatLng, PickDataListener dataListener) {
        // A null stop returns without calling the listener and without advancing the counter.
        if (mapStop == null) {
            return;
        }
        // Example: requests 1 and 2 start; if 1 answers after 2 was issued, 1 != 2 and its data is
        // dropped.
        final int requestId = ++lastRecommend;
        recommendDataSource.getRecommendData(mapStop, centerLatLng, options, new RecommendDataListener() {
            @Override
            public void onRecommendFinish(RecommendData recommendData, StationFenceDetail stationFenceDetail) {
                LogManager.getInstance().log(TAG, "onRecommendFinish  " + recommendData);
                RecommendSpotData recommendSpotData = RecommendUtils.getAdsorbSpot(recommendData);
                // Reporting runs before the staleness check, so outdated responses are reported
                // too; the rank is -1 when there is no adsorb spot.
                PickAddressReport.recommendReport(recommendSpotData != null ? recommendSpotData.rank : -1, recommendData != null && recommendData.station != null);

                //防止串台
                if (requestId != lastRecommend) {
                    LogManager.getInstance().log(TAG, "请求过时，放弃多余请求");
                    return;
                }

                if (dataListener != null) {
                    dataListener.onPickDataFinish(mapStop, recommendData, stationFenceDetail);
                }
            }
        });
    }


    /**
     * Success and failure both end in onPickRgcDataFinish, so the listener gets a stop either way.
     */
    public void rgeo(LatLng latLng, final AddressOperateType operateType, int locationType, PickRgcDataListener rgcDataListener) {
        final int requestId = ++lastRgeo;
        rgeoDataSource.rgeo(latLng, operateType, locationType, new RgeoListener() {
            @Override
            public void onRgeoFail(LatLng failedLatLng, AddressOperateType failedOperateType) {
                // The default stop is built from the request's operateType and the configured
                // addressType, not from the callback arguments.
                MapStop mapStop = MapStop.createDefault(operateType, options.addressType);

                // Discards the failure if a newer rgeo request has started since this one.
                if (requestId != lastRgeo) {
                    LogManager.getInstance().log(TAG, "请求过时，放弃多余请求");
                    return;
                }
                if (rgcDataListener != null) {
                    rgcDataListener.onPickRgcDataFinish(mapStop);
                }
            }

            @Override
            public void onRgeoSuccess(MapStop mapStop) {
                //防止串台
                if (requestId != lastRgeo) {
                    LogManager.getInstance().log(TAG, "请求过时，放弃多余请求");
                    return;
                }

                LogManager.getInstance().log(TAG, "onRgeoSuccess");
                if (requestId != lastRgeo) {
                    LogManager.getInstance().log(TAG, "请求过时，放弃多余请求");
                    return;
                }

                if (rgcDataListener != null) {
                    rgcDataListener.onPickRgcDataFinish(mapStop);
                }
            }
        });
    }
}
