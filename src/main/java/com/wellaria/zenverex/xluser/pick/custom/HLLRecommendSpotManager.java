/*
 * Supplies pickup-spot data to the map library's recommend-spot manager and turns its attach
 * events into callbacks for the host page. The library calls the inner provider off the main
 * thread with a map point. The provider fetches station fences or address spots from
 * HLLRecommendService and stores the response in currentHllRecommendEntity; the attach callback,
 * the area-listener wrapper and selectArea read it later. For address spots it posts a delayed
 * main-thread task that moves the camera onto the attached spot if the map has not moved. The
 * camera listener and selectArea drive auto-attach and cached re-requests through shared flags.
 */
package com.wellaria.zenverex.xluser.pick.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.pickupspot.AreaInfo;
import com.amap.pickupspot.AreaStyle;
import com.amap.pickupspot.CustomRecommendSpotArea;
import com.amap.pickupspot.CustomRecommendSpotEntity;
import com.amap.pickupspot.CustomRecommendSpotProvider;
import com.amap.pickupspot.RecommendSpotInfo;
import com.amap.pickupspot.RecommendSpotManager;
import com.amap.pickupspot.RecommendSpotOptions;
import com.amap.pickupspot.RequestRecommendSpotListener;
import com.wellaria.zenverex.businesss.address.SearchReporter;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.map.xlcommon.model.ResponseData;
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogUtils;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmap.common.utils.CommonUtils;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xluser.model.HllRecommendSpotModel;
import com.wellaria.zenverex.xluser.pick.custom.http.HLLRecommendService;
import com.wellaria.zenverex.xluser.pick.custom.model.HllRecommendEntity;
import com.wellaria.zenverex.xluser.pick.custom.model.StationInfo;
import com.wellaria.zenverex.xluser.pick.custom.model.TencentFenceData;
import com.wellaria.zenverex.xluser.pick.custom.model.TencentRecommendSpot;
import com.wellaria.zenverex.xluser.pick.custom.utils.HLLReCommendUtils;
import com.wellaria.zenverex.xluser.utils.PickLocationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Registers itself as the library's request listener so request failures reach onError below.
 */
public class HLLRecommendSpotManager extends RecommendSpotManager implements RequestRecommendSpotListener {

    private static final String TAG = "HLLRecommendSpotManager";
    private AMap mAMap;
    private String mAreaId;
    /**
     * One-shot flag: set by selectArea, consumed by changeStation, and while set it stops
     * requestRecommendSport from clearing currentHllRecommendEntity.
     */
    private boolean useCache;

    /**
     * Host callbacks that every attach success or failure is fanned out to, in the order they were
     * added.
     */
    private final List<AttachRecommendSpotCallback> mRecommendSpotCallbacks = new ArrayList<>();

    /**
     * Last response seen by the provider, written on the provider's thread and read on the main
     * thread by the attach callback, the area wrapper and findOriginRecommendSpot; it is null
     * after a failed fetch.
     */
    private HllRecommendEntity currentHllRecommendEntity;
    /**
     * Fence detail from the second service call for non-GD stations; cleared to null when the
     * station comes from the GD source.
     */
    private TencentFenceData currentTencentFenceDetail;
    /**
     * Pending delayed attach task; it is replaced per response and removed before each new request
     * so a stale response cannot move the map.
     */
    private Runnable attachRunnable = null;
    private AMap.OnCameraChangeListener mCameraChangeListener;
    /**
     * Posting to this main-looper handler is what moves attach work off the provider's background
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Checked by the provider, the delayed attach task and the area wrapper so nothing runs after
     * destroy.
     */
    private boolean isDestroyed;

    /**
     * Mirror of the superclass auto-attach setting; the delayed attach task reads it.
     */
    private boolean isAutoAttach = false;
    /**
     * Camera targets from the last two finished camera moves; selectArea re-requests at
     * centerPoint.
     */
    private LatLng lastCenter, centerPoint;


    private IMapDelegate hllMapDelegate;

    public HllRecommendEntity getCurrentHllRecommendEntity() {
        return currentHllRecommendEntity;
    }

    public TencentFenceData getCurrentTencentFenceDetail() {
        return currentTencentFenceDetail;
    }


    /**
     * Builds the default marker and area style, then delegates to the private constructor.
     */
    public HLLRecommendSpotManager(Context context, AMap aMap, IMapDelegate mapDelegate) {
        this(context, aMap, createRecommendOptions(context), mapDelegate);
    }

    /**
     * The superclass receives a no-op spot listener. With a null map this constructor stops after
     * that call, so the map and delegate fields stay null and no listeners are installed.
     */
    private HLLRecommendSpotManager(Context context, AMap aMap, RecommendSpotOptions options, IMapDelegate mapDelegate) {
        super(context, aMap, options, spotInfo -> {
        });
        if (aMap == null) {
            return;
        }
        //对推荐上车点的一些初始化
        hllMapDelegate = mapDelegate;
        mAMap = aMap;
        initRecommendSpotManager();
    }


    /**
     * Library hook that returns a custom spot entity for a map point. Null means no custom data,
     * either because a guard failed or because the response had nothing usable.
     */
    public class SpotEntityProvider extends CustomRecommendSpotProvider {

        @Override
        public CustomRecommendSpotEntity getRecommendSpotEntity(LatLng latLng) {
            if (latLng == null) {
                return null;
            }
            // The service calls below return their data synchronously, so the provider works only
            // off the main thread and yields nothing on it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return null;
            }
            if (hllMapDelegate == null) {
                return null;
            }
            if (TextUtils.isEmpty(DelegateContext.getToken())) {
                return null;
            }
            if (!hllMapDelegate.isCurrentStopInOpenCity()) {
                return null;
            }
            if (isDestroyed) {
                return null;
            }

            // After selectArea, reuses the cached response for the newly chosen station instead of
            // asking for the fence list again.
            CustomRecommendSpotEntity station = changeStation(latLng);

            if (station != null) {
                return station;
            }

            // Request parameters. The POI fields default to empty strings and are filled only when
            // the pin still sits on the current stop.
            HashMap<String, String> orderMaps = new HashMap<>();
            AMapLocation location = PickLocationUtils.getMapLocation();
            if (location != null) {
                orderMaps.put("device_lat", "" + location.getLatitude());
                orderMaps.put("device_lon", "" + location.getLongitude());
                orderMaps.put("accuracy", String.valueOf(location.getAccuracy()));
            } else {
                // A missing device fix is sent as accuracy -1 with no device coordinates.
                orderMaps.put("accuracy", "-1");
            }
            orderMaps.put("device_coordType", "gcj02ll");
            orderMaps.put("poiid", "");
            orderMaps.put("poi", "");
            orderMaps.put("addr", "");
            Stop stop = hllMapDelegate.getCurrentStop();
            // POI details are attached only for the update types the helper accepts and only when
            // the request point is at most 1 from the stop's GCJ position. A pin dragged away from
            // the stop therefore sends empty POI fields.
            if (HLLReCommendUtils.isRec_Sug_Address(hllMapDelegate.getCurrentUpdateType()) && stop != null && stop.getLatLonGcj() != null) {
                float distance = HLLReCommendUtils.calculateLineDistance(latLng, stop.getLatLonGcj());
                if (distance <= 1) {
                    orderMaps.put("poiid", TextUtils.isEmpty(stop.getPoiId()) ? "" : stop.getPoiId());
                    orderMaps.put("poi", TextUtils.isEmpty(stop.getName()) ? "" : stop.getName());
                    orderMaps.put("addr", TextUtils.isEmpty(stop.getAddress()) ? "" : stop.getAddress());
                    orderMaps.put("city_id", stop.getCityId());
                }
            }

            // A synchronous fetch. The page type and update type from the delegate select the
            // request variant.
            ResponseData<HllRecommendEntity> recommendEntity = HLLRecommendService.getStationFencesList(hllMapDelegate.getPageType(), hllMapDelegate.getCurrentUpdateType(), latLng, orderMaps);

            // A null response is reported with code "-1". Otherwise the server's code, message and
            // data are reported before any parsing.
            if (recommendEntity == null) {
                SearchReporter.reportPickupPointResult(hllMapDelegate.getPageType(), hllMapDelegate.getCurrentStop(), "-1", "未获取上车点数据", null, hllMapDelegate.getPage());
                return null;
            } else {
                SearchReporter.reportPickupPointResult(hllMapDelegate.getPageType(), hllMapDelegate.getCurrentStop(), String.valueOf(recommendEntity.getRet()), recommendEntity.getMsg(), recommendEntity.getData(), hllMapDelegate.getPage());
            }

            HllRecommendEntity hllRecommendEntity = recommendEntity.getData();
            // Stored even when null, which clears the cache that the attach callback and the area
            // wrapper depend on.
            currentHllRecommendEntity = hllRecommendEntity;
            LogUtils.logInfo(TAG, "getRecommendSpotEntity: entity = " + hllRecommendEntity);
            if (hllRecommendEntity == null) {
                return null;
            }
            // Inside a station fence, the station the delegate has selected is used if it is among
            // the sub-fences, otherwise the first sub-fence. The result is that station's polygon
            // and spots.
            if (HLLReCommendUtils.isInArea(hllRecommendEntity)) {
                StationInfo station1 = getCurrentStationDetail(hllRecommendEntity);
                reportRecommendReqSuccess(hllRecommendEntity, station1.getName(), stop);
                return createStationInfoData(hllRecommendEntity, station1, latLng);
            } else {
                // Outside a fence, the response's address spots are used. poiName stays empty
                // unless the attached spot qualifies below.
                String trigger = hllRecommendEntity.getTrigger();
                String poiName = "";
                List<HllRecommendSpotModel> recommendstops = hllRecommendEntity.getRecommendstops();
                if (recommendstops != null) {
                    HllRecommendSpotModel attachedSpotInfo = HLLReCommendUtils.findAttachedHllRecommendSpot(recommendstops);
                    // The attached spot's name is passed along only when the trigger is recommend
                    // or suggest and the spot's location parses. Copying it into oldname lets the
                    // attach callback show this name later.
                    if (attachedSpotInfo != null && HLLReCommendUtils.isRecOrSug(trigger)) {
                        //原始点
                        LatLng originLocation = CommonUtils.stringToLatLng(attachedSpotInfo.getLocation());
                        if (originLocation != null) {
                            poiName = attachedSpotInfo.getName();
                            if (!TextUtils.isEmpty(poiName)) {
                                LogUtils.log(TAG, "getRecommendSpotEntity:originName " + poiName);
                                attachedSpotInfo.setName(poiName);
                                attachedSpotInfo.setOldname(poiName);
                                // Schedules the delayed auto-attach. The spots are returned to the
                                // library at once, and the camera move happens 500 later on the
                                // main thread.
                                checkAndAttached(recommendstops, latLng, poiName,attachedSpotInfo.getNameType(), attachedSpotInfo.getTips());
                            } else {
                                checkAndAttached(recommendstops, latLng, null, attachedSpotInfo.getNameType(), attachedSpotInfo.getTips());
                            }
                        } else {
                            checkAndAttached(recommendstops, latLng, null, attachedSpotInfo.getNameType(), attachedSpotInfo.getTips());
                        }
                    } else {
                        // When the trigger does not qualify, name type and tips still come from
                        // the attached spot, or fall back to empty strings when there is none.
                        checkAndAttached(recommendstops, latLng, null, attachedSpotInfo != null ? attachedSpotInfo.getNameType() : "", attachedSpotInfo != null ? attachedSpotInfo.getTips() : "");
                    }
                    // Re-reads the stop, because the delegate may have changed it during the
                    // synchronous fetch.
                    stop = hllMapDelegate.getCurrentStop();
                    reportRecommendReqSuccess(hllRecommendEntity, attachedSpotInfo != null ? poiName : "", stop);
                    return HLLReCommendUtils.convertCustomRecommendSpotEntity(recommendstops);
                } else {
                    // A response without a spot list is still reported as shown, using the stop's
                    // name, and yields no entity.
                    reportRecommendReqSuccess(hllRecommendEntity, stop != null ? stop.getName() : "", stop);
                }
            }
            return null;
        }
    }

    /**
     * Both inputs must be non-null, and the entity must carry fences_data. GD-source stations
     * already hold their polygon and spots. Other stations need a second synchronous fetch by
     * station id, whose result is also kept in currentTencentFenceDetail.
     */
    private CustomRecommendSpotEntity createStationInfoData(HllRecommendEntity entity, StationInfo station, LatLng latLng) {
        if (entity != null && station != null) {
            //是否是高德的数据源
            if (HLLReCommendUtils.isGdSource(entity.getFences_data().getSource())) {
                currentTencentFenceDetail = null;
                return createGdStation(station);
            }
            //station 已经确定了 只需要根据他的id获取对应的站点围栏
            String id = station.getId();
            currentTencentFenceDetail = HLLRecommendService.getStationFencesDetail(hllMapDelegate.getCurrentUpdateType(), latLng, id);
            return createTencentStation(currentTencentFenceDetail, id);

        }

        return null;
    }

    /**
     * 封装围栏信息
     */
    private CustomRecommendSpotEntity createTencentStation(TencentFenceData tencentFenceData, String areaId) {
        // Each nested layer is required. An entity is produced only when both a non-empty polygon
        // and at least one spot survive parsing, so the library never receives an area without
        // spots.
        if (tencentFenceData == null || tencentFenceData.getFences_data() == null || tencentFenceData.getFences_data().getDetail() == null) {
            return null;
        }

        TencentFenceData.TencentFencesDetail detail = tencentFenceData.getFences_data().getDetail();

        CustomRecommendSpotEntity recommendSpotEntity = new CustomRecommendSpotEntity();
        CustomRecommendSpotArea spotArea = new CustomRecommendSpotArea();
        spotArea.setName(detail.getName());
        spotArea.setId(areaId);

        //设置polygon,腾讯需要经度在前
        List<LatLng> polygon = createPolygon(detail.getPolygon(), true);

        if (polygon == null || polygon.isEmpty()) {
            return null;
        }
        spotArea.setCoords(polygon);

        List<RecommendSpotInfo> spotInfos = createTencentRecommendSpot(detail.getData());

        if (spotInfos == null || spotInfos.isEmpty()) {
            return null;
        }

        recommendSpotEntity.setRecommendSpotArea(spotArea);
        recommendSpotEntity.setRecommendSpotInfos(spotInfos);
        return recommendSpotEntity;
    }


    /**
     * Entries without a location are skipped. If every entry is skipped the list is empty, and
     * createTencentStation treats that as no data.
     */
    private List<RecommendSpotInfo> createTencentRecommendSpot(List<TencentRecommendSpot> spotInfos) {
        if (spotInfos == null || spotInfos.isEmpty()) return null;
        List<RecommendSpotInfo> list = new ArrayList<>();
        for (int i = 0; i < spotInfos.size(); i++) {
            TencentRecommendSpot modelInfo = spotInfos.get(i);
            if (modelInfo != null && modelInfo.getLocation() != null) {
                RecommendSpotInfo info = new RecommendSpotInfo();
                info.title = modelInfo.getTitle();
                info.setLocation(new LatLng(modelInfo.getLocation().getLat(), modelInfo.getLocation().getLng()));
                list.add(info);
            }
        }
        return list;
    }

    /**
     * The station must have a polygon string and a spot list. Its own id and name label the area,
     * unlike the Tencent path, which uses the passed id.
     */
    private CustomRecommendSpotEntity createGdStation(StationInfo info) {

        if (info == null || TextUtils.isEmpty(info.getPolygon()) || info.getData() == null) {
            return null;
        }

        //组装数据，给地图
        CustomRecommendSpotEntity recommendSpotEntity = new CustomRecommendSpotEntity();
        CustomRecommendSpotArea spotArea = new CustomRecommendSpotArea();
        spotArea.setName(info.getName());
        spotArea.setId(info.getId());

        //设置polygon,高德需要纬度在前
        List<LatLng> polygon = createPolygon(info.getPolygon(), false);

        if (polygon == null || polygon.isEmpty()) {
            return null;
        }
        spotArea.setCoords(polygon);

        List<RecommendSpotInfo> spotInfos = createGdRecommendSpot(info.getData());

        if (spotInfos == null || spotInfos.isEmpty()) {
            return null;
        }

        recommendSpotEntity.setRecommendSpotArea(spotArea);
        recommendSpotEntity.setRecommendSpotInfos(spotInfos);
        return recommendSpotEntity;
    }

    /**
     * Entries whose location string is missing or fails to parse are dropped. For example, three
     * models with one unparsable location give two spots.
     */
    private List<RecommendSpotInfo> createGdRecommendSpot(List<HllRecommendSpotModel> models) {
        if (models == null || models.isEmpty()) {
            return null;
        }

        List<RecommendSpotInfo> list = new ArrayList<>();

        for (int i = 0; i < models.size(); i++) {
            HllRecommendSpotModel model = models.get(i);
            if (model == null || model.getLocation() == null) {
                continue;
            }
            LatLng latLng = CommonUtils.stringToLatLng(model.getLocation());
            if (latLng == null) {
                continue;
            }
            RecommendSpotInfo info = new RecommendSpotInfo();
            info.title = model.getName();
            info.setLocation(latLng);
            list.add(info);
        }
        return list;
    }

    /**
     * 将字符串解析转换成多边形list
     */
    private List<LatLng> createPolygon(String polygon, boolean conversionLngLat) {
        // Points are separated by ';', and the flag picks the parser for the coordinate order
        // within a point. Segments the parser rejects are dropped, so "A;B;C" with a bad B gives
        // two points.
        if (TextUtils.isEmpty(polygon)) {
            return null;
        }
        String[] polygons = polygon.split(";");
        // String.split never returns null, but a string made only of separators, such as ";;",
        // splits into an empty array and yields null here.
        if (polygons == null || polygons.length == 0) {
            return null;
        }

        List<LatLng> polygonList = new ArrayList<>();
        for (int i = 0; i < polygons.length; i++) {
            LatLng latLng;
            if (conversionLngLat) {
                latLng = CommonUtils.stringToLngLat(polygons[i]);
            } else {
                latLng = CommonUtils.stringToLatLng(polygons[i]);
            }
            if (latLng != null) {
                polygonList.add(latLng);
            }
        }
        return polygonList;
    }


    /**
     * Consumes the one-shot flag before anything else, so only the first provider call after
     * selectArea uses the cache. It returns null when the cached response is not a fence or the
     * selected station is not in it.
     */
    private CustomRecommendSpotEntity changeStation(LatLng latLng) {
        if (!useCache) {
            return null;
        }
        useCache = false;
        if (HLLReCommendUtils.isInArea(currentHllRecommendEntity)) {
            StationInfo info = findCurrentStationDetail(currentHllRecommendEntity);
            if (info != null) {
                return createStationInfoData(currentHllRecommendEntity, info, latLng);
            }
        }
        return null;
    }

    /**
     * Callers reach this only after isInArea succeeded. The fallback data.get(0) needs a non-empty
     * sub-fence list.
     */
    private StationInfo getCurrentStationDetail(HllRecommendEntity hllRecommendEntity) {
        List<StationInfo> data = hllRecommendEntity.getFences_data().getDetail().getData().getSub_fence();
        StationInfo stationInfo = findCurrentStationDetail(hllRecommendEntity);
        if (stationInfo == null) {
            stationInfo = data.get(0);
        }
        return stationInfo;
    }


    private StationInfo findCurrentStationDetail(HllRecommendEntity hllRecommendEntity) {
        // Matches the delegate's selected station by StationInfo.equals. It returns null on an
        // empty list or when nothing is selected, with no fallback.
        List<StationInfo> data = hllRecommendEntity.getFences_data().getDetail().getData().getSub_fence();
        StationInfo currentStation = hllMapDelegate.getCurrentStation();

        if (data == null || data.isEmpty() || currentStation == null) {
            return null;
        }

        for (StationInfo info : data) {
            if (Objects.equals(info, currentStation)) {
                return info;
            }
        }

        return null;
    }


    /**
     * 上车点一些初始化的设置
     */
    private void initRecommendSpotManager() {

        //不自动请求不可停车区域
        isAutoRequestNoParkingArea(false);

        //刚开始将自动吸附关闭，主动设置 setAutoAttachEnable 时，再开启自动吸附，上车点业务需要手动拖动后，才可以吸附
        setAutoAttachEnable(false);

        // Business areas can still attract the pin even though auto-attach starts disabled.
        setBusinessAreaAdsorbEnable(true);
        //动态设置吸附距离
        int attachDistance = (int) (DisplayUtils.getScreenWidth(DelegateContext.getContext()) * 0.05F);
        LogUtils.log(TAG, "createDefaultManager attachDistance = " + attachDistance);
        setAttachDistance(attachDistance, 2);
        //上车点的数量
        setSpotCount(3);

        setZoomLevel(13);

        // 取 200m 内高频上车点。
        setRecommendSpotSearchRadius(200);

        // Routes library request errors to onError for reporting.
        setRequestRecommendSpotListener(this);

        // Bridges library attach events to the host callbacks, adding the original name, name type
        // and tips from the cached response.
        setAttachRecommendSpotCallback(new RecommendSpotManager.AttachRecommendSpotCallback() {
            @Override
            public void attachedRecommendSpot(RecommendSpotInfo spotInfo) {
                if (spotInfo == null || mAMap == null || mAMap.getCameraPosition() == null) {
                    return;
                }
                // The original model is found by location, because the library's spot carries only
                // a title and a position.
                HllRecommendSpotModel model = findOriginRecommendSpot(spotInfo);
                // When the attach animation ends on the current camera target, fence stations
                // report with no override name, so the spot title is used. Address points use
                // oldname when set. For update type 6 nothing is dispatched in this branch.
                if (!HLLReCommendUtils.checkLatLngIsChange(spotInfo.location, mAMap.getCameraPosition().target)) {
                    // 地图上的吸附动画结束地点同当前地图中心点一致
                    if (HLLReCommendUtils.isInArea(currentHllRecommendEntity)) {
                        dispatchAttachedSuccess(spotInfo, null, model != null? model.getNameType() :"", model != null? model.getTips() : "");
                    } else if (hllMapDelegate.getCurrentUpdateType() != 6) {
                        //普通起点
                        //大头针修改名称
                        if (model != null && !TextUtils.isEmpty(model.getOldname())) {
                            dispatchAttachedSuccess(spotInfo, model.getOldname(),model.getNameType(), model.getTips());
                        } else {
                            dispatchAttachedSuccess(spotInfo, null,model !=null ? model.getNameType():"",  model != null ? model.getTips():"");
                        }
                    }
                } else {
                    LogUtils.log(TAG, "attachedRecommendSpot: " + spotInfo);
                    if (model != null && !TextUtils.isEmpty(model.getOldname())) {
                        dispatchAttachedSuccess(spotInfo, model.getOldname(),model.getNameType(), model.getTips());
                    } else {
                        dispatchAttachedSuccess(spotInfo, null, model != null? model.getNameType() :"" ,  model != null ? model.getTips() :"");
                    }
                }
            }

            @Override
            public void attachedRecommendSpotFailed(RegeocodeAddress regeocodeAddress) {
                // Reverse-geocode failures from the library go straight to every host callback.
                dispatchAttachedFail(regeocodeAddress);
            }
        });

        // Kept in a field so destroy can unregister this exact listener.
        mAMap.addOnCameraChangeListener(mCameraChangeListener = new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (cameraPosition == null) return;
                // Shifts the previous center into lastCenter before recording the new one.
                lastCenter = centerPoint;
                centerPoint = cameraPosition.target;
                //只有手动移动了 才可以自动上车点
                if (hllMapDelegate.getCurrentUpdateType() != -1 && hllMapDelegate.getCurrentUpdateType() != 3) {
                    setAutoAttachEnable(true);
                }

            }
        });

        setRecommendSpotDisplayMode(1);
        // The provider must be installed for the library to ask for custom data. The timeout
        // bounds how long the library waits for it.
        setRecommendSpotProvider(new SpotEntityProvider());
        setRequestCustomRecommendSpotTimeout(3000);
    }


    /**
     * Null is ignored, but duplicates are kept, so a callback added twice fires twice.
     */
    public void addAttachRecommendSpotCallback(AttachRecommendSpotCallback callback) {
        if (callback != null) {
            mRecommendSpotCallbacks.add(callback);
        }
    }

    /**
     * Removes one occurrence. Removing a callback that was never added does nothing.
     */
    public void removeAttachRecommendSpotCallback(AttachRecommendSpotCallback callback) {
        mRecommendSpotCallbacks.remove(callback);
    }


    private void dispatchAttachedFail(RegeocodeAddress regeocodeAddress) {
        for (AttachRecommendSpotCallback callback : mRecommendSpotCallbacks) {
            if (callback == null) continue;
            callback.attachedRecommendSpotFailed(regeocodeAddress);
        }
    }

    /**
     * An empty override name falls back to the spot title. Each callback gets its own
     * HllRecommendSpotInfo built from the same values.
     */
    private void dispatchAttachedSuccess(RecommendSpotInfo recommendSpotInfo, String oName, String nameType,String tips) {
        LogUtils.log(TAG, "dispatchAttachedSuccess: " + oName);
        for (AttachRecommendSpotCallback callback : mRecommendSpotCallbacks) {
            if (callback == null) continue;
            if (TextUtils.isEmpty(oName) && recommendSpotInfo != null) {
                oName = recommendSpotInfo.title;
            }
            callback.attachedRecommendSpot(recommendSpotInfo, new HllRecommendSpotInfo(oName,nameType, tips));
        }
    }


    /**
     * 回调 {@link #dispatchAttachedSuccess} 并将地图移动到具体的吸附点
     */
    private void attachedRecommendSpot(RecommendSpotInfo recommendSpotInfo, String oName, String nameType, String tips) {
        // Dispatches before animating, so callbacks see the spot while the camera is still moving
        // toward it.
        if (recommendSpotInfo == null || mAMap == null || recommendSpotInfo.location == null) {
            return;
        }
        LogUtils.log(TAG, "attachedRecommendSpot: " + recommendSpotInfo.title + "   " + oName);
        dispatchAttachedSuccess(recommendSpotInfo, oName,nameType, tips);
        mAMap.animateCamera(CameraUpdateFactory.newLatLng(recommendSpotInfo.location));

    }


    @Override
    public synchronized void requestRecommendSport(LatLng curLatLng) {
        if (!useCache) {
            currentHllRecommendEntity = null;
        }
        mHandler.removeCallbacks(attachRunnable);
        super.requestRecommendSport(curLatLng);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        LatLng lastLatLng = getLastMapLatLng();
        if (lastLatLng == null) {
            getCurrentMapLatLng();
        }
        // The library's error code and message are reported in the same shape as a service result,
        // with no data.
        SearchReporter.reportPickupPointResult(hllMapDelegate.getPageType(), hllMapDelegate.getCurrentStop(), String.valueOf(errorCode), errorMsg, null, hllMapDelegate.getPage());
    }

    /**
     * Runs on the provider thread and hands the work to the main handler, replacing any earlier
     * pending task.
     */
    private void checkAndAttached(List<HllRecommendSpotModel> recommendSpotModels, LatLng targetLatLng, String poiName, String nameType, String tips) {
        if (recommendSpotModels == null || recommendSpotModels.isEmpty()) {
            return;
        }
        mHandler.removeCallbacks(attachRunnable);
        this.attachRunnable = new Runnable() {
            @Override
            public void run() {
                // After 500, the attach proceeds only if the camera still sits on the requested
                // point, the manager is alive, the update type allows attaching, the delegate is
                // not moving the map, and auto-attach is on.
                LatLng currentLatLng = getCurrentPosition();
                if (HLLReCommendUtils.checkLatLngIsChange(currentLatLng, targetLatLng) || isDestroyed) {
                    LogUtils.log(TAG, "run: 地图中心点已改变");
                    return;
                }
                boolean isInAttach = HLLReCommendUtils.isInAttach(hllMapDelegate.getCurrentUpdateType());
                if (isInAttach || hllMapDelegate.isMoveIngNewLatLng() || !isAutoAttach) {
                    LogUtils.log(TAG, "run: isInAttach");
                    return;
                }
                LogUtils.log(TAG, "run: " + poiName, new Object[0]);
                // The delegate state is read at run time rather than when the task was posted, so
                // changes during the delay take effect.
                RecommendSpotInfo attachedRecommendSpotInfo = HLLReCommendUtils.findAttachedRecommendSpotInfo(recommendSpotModels);
                attachedRecommendSpot(attachedRecommendSpotInfo, poiName, nameType, tips);
            }
        };
        mHandler.postDelayed(attachRunnable, 500);
    }


    /**
     * 获取上车点开始时的上车点目标点位 targetLatLng
     */
    private HllRecommendSpotModel findOriginRecommendSpot(RecommendSpotInfo info) {
        // Returns the first cached spot whose parsed location matches the attached position under
        // the helper's change test, skipping entries without a location.
        if (currentHllRecommendEntity == null || currentHllRecommendEntity.getRecommendstops() == null) {
            return null;
        }
        List<HllRecommendSpotModel> recommendstops = currentHllRecommendEntity.getRecommendstops();
        for (int i = 0; i < recommendstops.size(); i++) {
            HllRecommendSpotModel recommendSpotModel = recommendstops.get(i);
            if (recommendSpotModel == null || TextUtils.isEmpty(recommendSpotModel.getLocation())) {
                continue;
            }
            LatLng latLng = CommonUtils.stringToLatLng(recommendSpotModel.getLocation());
            boolean isChanged = HLLReCommendUtils.checkLatLngIsChange(latLng, info.location);
            if (!isChanged) {
                //和吸附后的对 原始Spot
                return recommendSpotModel;
            }
        }
        return null;
    }


    /**
     * Reports the shown result, with the absorb index that the service computes from the same
     * response.
     */
    private void reportRecommendReqSuccess(HllRecommendEntity hllRecommendEntity, String name, Stop stop) {
        SearchReporter.reportPickupPointShow(hllMapDelegate.getPageType(), stop, hllRecommendEntity, name, HLLRecommendService.getAbsorbIndex(hllRecommendEntity), hllMapDelegate.getPage());
    }


    @Override
    public void destroy() {
        // Set first, so a provider call or delayed attach already in progress bails out at its
        // next check.
        isDestroyed = true;
        if (mAMap != null && mCameraChangeListener != null) {
            mAMap.removeOnCameraChangeListener(mCameraChangeListener);
        }
        super.destroy();
    }

    @Override
    public boolean selectArea(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        if (!TextUtils.equals(id, mAreaId)) {
            //前期围栏有变化
            useCache = true;
            requestRecommendSport(centerPoint);
        }
        mAreaId = id;
        return true;
    }

    private LatLng getCurrentPosition() {
        // Live camera target, unlike getCurrentMapLatLng, which returns the value recorded at the
        // last finished move.
        if (mAMap != null && mAMap.getCameraPosition() != null) {
            return mAMap.getCameraPosition().target;
        }
        return null;
    }

    private LatLng getCurrentMapLatLng() {
        return centerPoint;
    }

    private LatLng getLastMapLatLng() {
        return lastCenter;
    }

    /**
     * 设置自动上车
     */
    @Override
    public void setAutoAttachEnable(boolean autoAttachEnable) {
        // The local copy is kept because the delayed attach task needs to check the current
        // setting.
        super.setAutoAttachEnable(autoAttachEnable);
        this.isAutoAttach = autoAttachEnable;
    }

    private void reportPickResult(LatLng latLng, String name, String type, HllRecommendEntity spotModelList) {
        // Reports through the same result reporter as fetch outcomes. The latLng argument is not
        // passed on.
        SearchReporter.reportPickupPointResult(hllMapDelegate.getPageType(), hllMapDelegate.getCurrentStop(), name, type, spotModelList, hllMapDelegate.getPage());
    }

    /**
     * 上车点信息
     * title: 上车点标题原始名称
     * location: 上车点坐标
     * oldName: 上车点标题修改后的名称
     * 上车点加载和吸附成功后的回调类
     */
    public interface AttachRecommendSpotCallback {

        /**
         * 吸附到上车点
         */
        void attachedRecommendSpot(RecommendSpotInfo recommendSpotInfo, HllRecommendSpotInfo hllRecommendSpotInfo);

        /**
         * 获取真实地址失败
         */
        void attachedRecommendSpotFailed(RegeocodeAddress regeocodeAddress);
    }

    @Override
    public void setOnAreaChangedListener(OnAreaChangedListener onAreaChangedListener) {
        // Every listener is wrapped so that fence lists come from the cached response instead of
        // the library.
        super.setOnAreaChangedListener(new AreaChangedListenerWrapper(onAreaChangedListener));
    }

    /**
     * Filters area updates: destroyed managers stay silent, and empty lists pass through
     * unchanged.
     */
    public class AreaChangedListenerWrapper implements OnAreaChangedListener {

        public OnAreaChangedListener listener;

        public AreaChangedListenerWrapper(OnAreaChangedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAreaChanged(List<AreaInfo> list) {
            if (listener == null || isDestroyed) {
                return;
            }
            if (list == null || list.isEmpty()) {
                listener.onAreaChanged(list);
                return;
            }
            // In a fence, the library's list is replaced by the cached sub-fences. Otherwise null
            // is passed, so address points show no fences.
            if (HLLReCommendUtils.isInArea(currentHllRecommendEntity)) {
                //查询别的围栏不查地址
                List<AreaInfo> areaInfos = convertAreas(currentHllRecommendEntity.getFences_data().getDetail().getData().getSub_fence());
                listener.onAreaChanged(areaInfos);
            } else {
                //地址点不显示围栏
                listener.onAreaChanged(null);
            }
        }

        @Override
        public void onSelectedArea(AreaInfo areaInfo) {

        }
    }

    /**
     * Copies only id and name, skipping null entries. A null or empty input yields null rather
     * than an empty list.
     */
    private List<AreaInfo> convertAreas(List<StationInfo> subFences) {
        if (subFences == null || subFences.isEmpty()) return null;
        List<AreaInfo> areas = new ArrayList<>();
        for (StationInfo info : subFences) {
            if (info == null) continue;
            AreaInfo areaInfo = new AreaInfo();
            areaInfo.setId(info.getId());
            areaInfo.setName(info.getName());
            areas.add(areaInfo);
        }
        return areas;
    }

    /**
     * Style shared by every instance. The area fill and stroke use the same RGB and differ only in
     * alpha, giving a faint fill inside an opaque outline one dp wide.
     */
    private static RecommendSpotOptions createRecommendOptions(Context context) {
        RecommendSpotOptions options1 = new RecommendSpotOptions();
        options1.textColor(Color.argb(255, 34, 34, 34));
        options1.breatheCircleColor(Color.argb(204, 255, 69, 83));
        options1.textSize(12f);
        options1.dotIcon(BitmapDescriptorFactory.fromResource(R.drawable.mbsp_ic_recommend_dot));
        options1.maxBreatheCircleRadius(0);
        options1.maxAttachCircleRadius(50);
        AreaStyle style = new AreaStyle();
        style.setFillColor(0x14FF4553);
        style.setStrokeColor(0xFFFF4553);
        style.setStrokeWidth(DisplayUtils.dp2px(context, 1.0F));
        options1.areaStyle(style);
        options1.areaVisible(true);
        return options1;
    }

    /**
     * Host page state that the provider, the attach paths and the reporters read on every call, so
     * its answers must reflect the page at call time.
     */
    public interface IMapDelegate {

        /**
         * 只有开通的城市 才会拉取上车点
         */
        boolean isCurrentStopInOpenCity();

        int getCurrentUpdateType();

        int getLastUpdateType();

        LatLng getCurrentLocation();

        boolean isMoveIngNewLatLng();

        StationInfo getCurrentStation();

        Stop getCurrentStop();

        int getPageType();

        String getPage();

    }
}
