/*
 * Represents one picked map point and the three ways it is built or refined: from a
 * reverse-geocoding result, by snapping to a recommended spot (adsorb), or by taking a spot's name
 * and address while keeping its own valid coordinate (undertake). The geocoding constructor,
 * adsorb and undertake all call reFillCityInfo once they have data to apply, which settles city
 * and cityId against the city table reached through XLDelegateContext. adsorb and undertake return
 * a copy made by the copy constructor, so the receiver's plain fields stay as they were, but the
 * copy shares the receiver's extension objects. The extensions carry source tags, raw geocoding
 * details, recommendation data, tracking fields and common-address tags alongside the core address
 * fields.
 */
package com.wellaria.zenverex.xlmap.pick.model.addr;

import android.text.TextUtils;

import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.search.model.PoiItem;
import com.wellaria.zenverex.search.model.RegeocodeAddress;
import com.wellaria.zenverex.search.model.RegeocodeResult;
import com.wellaria.zenverex.xlmap.base.init.XLDelegateContext;
import com.wellaria.zenverex.xlmap.pick.model.AddressOperateType;
import com.wellaria.zenverex.xlmap.pick.model.RecommendType;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendSpotData;
import com.wellaria.zenverex.xlmap.pick.utils.PickAddressLocationUtils;
import com.wellaria.zenverex.xlmap.pick.utils.RecommendUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 选点结果
 *
 * address 选点结果的地址：一般是poi地址，如果选点周边无poi，则是逆地址解析结果
 * name 选点结果的地点名
 * latLonGcj gcj02坐标
 * poiId 选点结果的poiId
 * poiType 选点结果的poi类型
 * source 选点结果的高德source
 * addressExtension 该地址其他作业平台需要或了解的附加信息
 */
public class MapStop implements Serializable {
    /**
     * Most string fields start empty, while adCode starts null and is set only from a
     * reverse-geocoding address or by copying another stop.
     */
    public String province = "";
    public String city = "";
    public String cityId = "";
    public String adCode;
    public String district = "";
    public String address = "";
    public String name = "";
    public LatLng latLonGcj = null;
    public String poiId = "";
    public String poiType = "";
    public String source = "";


    /**
     * 地址操作类型及地址类型
     */
    public AddressExtension addressExtension = new AddressExtension();

    /**
     * 逆地址解析结果的扩展信息
     */
    public RgeoExtension rgeoExtension = new RgeoExtension();

    /**
     * 推荐点的扩展信息
     */
    public RecommendExtension recommendExtension = new RecommendExtension();

    /**
     * 打点信息需要但是其他业务数据没有的信息
     */
    public TrackerExtension trackerExtension = new TrackerExtension();

    /**
     * 常用地址需要但是其他业务数据没有的信息
     */
    public CommonAddressExtension commonAddressExtension = new CommonAddressExtension();

    /**
     * Leaves every extension at its field-initialiser default; createDefault builds on this.
     */
    public MapStop() {
    }

    /**
     * 根据逆地址解析结果构造点位
     *
     * @param regeocodeResult 逆地址解析结果
     * @param operateType     当前点位操作类型
     * @param addressType     地址类型
     */
    public MapStop(RegeocodeResult regeocodeResult, AddressOperateType operateType, int addressType, int corpType) {
        // Source tags are set before the null check, so even a null result yields a stop marked
        // with its operate type, address type and pointSrc.
        this.addressExtension.operateType = operateType;
        this.addressExtension.addressType = addressType;
        this.trackerExtension.pointSrc = RecommendUtils.getPointSrc(operateType, null);

        // On a null result the stop keeps its empty fields and reFillCityInfo is not run.
        if (regeocodeResult == null) {
            return;
        }

        /*rgeoExtension保留所有结果*/
        rgeoExtension.rgeoFormattedAddress = regeocodeResult.getFormattedAddress();

        /*地址字段默认来自formattedAddress*/
        this.address = regeocodeResult.getFormattedAddress();

        /*城市字段默认来自formattedAddress的city*/
        this.city = deleteCityNameSuffix(regeocodeResult.getCity());

        /*没poi字段也要给*/
        rgeoExtension.isPoiEmpty = true;

        /*逆地址解析接口入参的经纬度是查询中心点 */
        if (regeocodeResult.getRegeocodeQuery() != null) {
            // The query location is taken first; a POI location below replaces it only when it is
            // missing or invalid.
            this.latLonGcj = regeocodeResult.getRegeocodeQuery().getLocation();
        }

        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        if (regeocodeAddress != null) {
            /*adCode逆地址解析独有*/
            this.adCode = regeocodeAddress.getAdCode();

            // The address's city overrides the one taken from the result above and is stripped the
            // same way, so 杭州市 becomes 杭州.
            this.city = deleteCityNameSuffix(regeocodeAddress.getCity());
            this.cityId = regeocodeAddress.getCityCode();

            this.province = regeocodeAddress.getProvince();
            this.district = regeocodeAddress.getDistrict();

            List<PoiItem> poiItemList = regeocodeAddress.getPoiList();
            // Only the first POI is used; a null or empty list leaves name empty, address as the
            // formatted address, and isPoiEmpty true.
            if (poiItemList != null && !poiItemList.isEmpty()) {
                PoiItem firstPoi = poiItemList.get(0);
                if (firstPoi != null) {
                    // Falls back to the POI's coordinates only when the query location is absent
                    // or invalid per PickAddressLocationUtils.
                    if (!PickAddressLocationUtils.isLocationValid(this.latLonGcj)) {
                        this.latLonGcj = firstPoi.getLatLng();
                    }

                    /*名称替补*/
                    this.name = TextUtils.isEmpty(firstPoi.getTitle()) ? firstPoi.getAddress() : firstPoi.getTitle();

                    /*地址替补*/
                    this.address = TextUtils.isEmpty(firstPoi.getAddress()) ? firstPoi.getTitle() : firstPoi.getAddress();

                    // These replace the empty defaults; the tag is also mirrored into
                    // rgeoExtension.poiType below.
                    this.poiId = firstPoi.getPoiId();
                    this.poiType = firstPoi.getTag();
                    this.source = firstPoi.getSource();

                    /*poi保留所有结果*/

                    this.rgeoExtension.distance = firstPoi.getDistance();
                    this.rgeoExtension.poiType = this.poiType;
                    this.rgeoExtension.isPoiEmpty = false;
                }
            }
        }

        // Uses this.adCode, which is still null when the result had no RegeocodeAddress, so the
        // adCode branch of reFillCityInfo cannot be taken then.
        reFillCityInfo(this, adCode, corpType);
    }

    public MapStop(MapStop mapStop) {
        // A null source gives a stop with all field defaults, including fresh extensions.
        if (mapStop == null) {
            return;
        }
        this.province = mapStop.province;
        /*城市名去除'市'后缀*/
        this.city = deleteCityNameSuffix(mapStop.city);
        this.cityId = mapStop.cityId;
        this.district = mapStop.district;

        this.address = mapStop.address;
        this.name = mapStop.name;
        this.latLonGcj = mapStop.latLonGcj;
        this.poiId = mapStop.poiId;
        this.poiType = mapStop.poiType;
        this.source = mapStop.source;

        this.adCode = mapStop.adCode;

        // Extensions are assigned by reference, not cloned: the copy and the source share them, so
        // a write to an extension field through either stop is seen through both, as with adsorb's
        // writes to recommendExtension and trackerExtension.
        this.rgeoExtension = mapStop.rgeoExtension;
        this.recommendExtension = mapStop.recommendExtension;
        this.addressExtension = mapStop.addressExtension;
        this.trackerExtension = mapStop.trackerExtension;
        this.commonAddressExtension = mapStop.commonAddressExtension;
    }

    /**
     * 创建默认点位
     *
     * @param operateType 地址操作类型
     * @param addressType 地址类型
     * @return 默认点位
     */
    public static MapStop createDefault(AddressOperateType operateType,
                                        int addressType) {
        // The explicit resets below match a fresh MapStop's defaults; province, district and
        // adCode keep theirs, which are empty, empty and null.
        MapStop mapStop = new MapStop();

        mapStop.addressExtension.operateType = operateType;
        mapStop.addressExtension.addressType = addressType;
        mapStop.trackerExtension.pointSrc = RecommendUtils.getPointSrc(operateType, null);

        mapStop.name = "";
        mapStop.poiType = "";
        mapStop.address = "";

        mapStop.rgeoExtension.distance = 0;
        mapStop.latLonGcj = null;
        mapStop.cityId = "";
        mapStop.city = "";
        mapStop.recommendExtension.tips = "";
        mapStop.source = "";

        return mapStop;
    }

    /**
     * 吸附到推荐点，原坐标记为锚点
     *
     * @param recData    推荐点请求返回的数据
     * @param recommend  推荐点
     * @param recommendType  推荐点类型
     * @return 吸附后的mapStop
     */
    public MapStop adsorb(RecommendData recData, RecommendSpotData recommend,
                          RecommendType recommendType, int cityType) {
        // With no spot the receiver itself is returned rather than a copy, so callers cannot
        // assume a new object.
        if (recommend == null) {
            return this;
        }
        // recData is read below without a null check, so it must be non-null whenever recommend
        // is.
        MapStop mapStop = new MapStop(this);
        // Empty spot names or addresses keep the stop's existing values.
        if (!TextUtils.isEmpty(recommend.name)) {
            mapStop.name = recommend.name;
        }
        if (!TextUtils.isEmpty(recommend.addr)) {
            mapStop.address = recommend.addr;
        }

        // A city_id of 0 or less keeps the copied cityId; a city_id of 110 would become the string
        // "110".
        if (recData.city_id > 0) {
            mapStop.cityId = String.valueOf(recData.city_id);
        }

        // Runs after cityId is replaced, so a positive city_id drives the table lookup of the city
        // name.
        reFillCityInfo(mapStop, mapStop.adCode, cityType);

        // The pre-snap coordinate is read from the receiver and kept as the anchor before the copy
        // takes the spot's location.
        mapStop.recommendExtension.anchorPoint = this.latLonGcj;
        mapStop.latLonGcj = recommend.location;

        // pointSrc is recomputed from the original operate type plus the recommend type, whereas
        // construction passed null for the latter.
        mapStop.trackerExtension.pointSrc = RecommendUtils.getPointSrc(this.addressExtension.operateType,
                recommendType);
        mapStop.recommendExtension.tips = recommend.tips;
        mapStop.recommendExtension.recommendType = recommendType;

        mapStop.recommendExtension.recommendSpot = recommend;
        mapStop.recommendExtension.recommendData = recData;
        // The remaining fields are copied straight from the spot and the response, tying the point
        // to its request, fence, name type and rank.
        mapStop.recommendExtension.requestId = recData.requestId;

        mapStop.recommendExtension.fenceId = recommend.fenceId;
        mapStop.recommendExtension.fenceName = recommend.fenceName;
        mapStop.recommendExtension.nameType = recommend.nameType;
        mapStop.recommendExtension.rank = recommend.rank;

        return mapStop;
    }

    /**
     * 承接：用推荐点的名称、地址和城市信息更新点位，当前坐标无效时使用推荐点坐标
     *
     * @param recData 推荐点请求返回的数据
     * @return 承接后的mapStop
     */
    public MapStop undertake(RecommendData recData, RecommendSpotData recommend, int corpType) {
        // Same null rule as adsorb: without a spot the receiver is returned.
        if (recommend == null) {
            return this;
        }
        MapStop mapStop = new MapStop(this);
        if (!TextUtils.isEmpty(recommend.name)) {
            mapStop.name = recommend.name;
        }
        if (!TextUtils.isEmpty(recommend.addr)) {
            mapStop.address = recommend.addr;
        }

        if (recData.city_id > 0) {
            mapStop.cityId = String.valueOf(recData.city_id);
        }

        // Unlike adsorb, a valid own coordinate is kept, and no anchor, recommend type or new
        // pointSrc is recorded.
        if (!PickAddressLocationUtils.isLocationValid(mapStop.latLonGcj)) {
            mapStop.latLonGcj = recommend.location;
        }

        // Passes the copy's adCode, which is inherited from the receiver.
        reFillCityInfo(mapStop, mapStop.adCode, corpType);

        return mapStop;
    }

    /**
     * 去除城市名最后的'市'字
     *
     * @param city 城市名
     * @return 去除'市'后的城市名
     */
    public static String deleteCityNameSuffix(String city) {
        // Null or empty input returns an empty string, never null.
        if (TextUtils.isEmpty(city)) {
            return "";
        }
        // The length check keeps a lone 市 intact, and only one trailing character is removed, so
        // 市市 becomes 市.
        if (city.endsWith("市") && city.length() > 1) {
            city = city.substring(0, city.length() - 1);
        }
        return city;
    }

    /**
     * 用客户端缓存的服务端城市信息重新填充mapStop的城市信息
     *
     * @param mapStop mapStop
     */
    public static void reFillCityInfo(MapStop mapStop, String adCode, int corpType) {
        // Writes only city and cityId; the adCode argument is separate from mapStop.adCode, and
        // callers in this class pass the stop's own value.
        if (mapStop == null) {
            return;
        }
        String city = mapStop.city;
        String cityId = mapStop.cityId;
        String district = mapStop.district;
        String pureCityName = PickAddressLocationUtils.deleteCityNameSuffix(city);
        String pureCityId;
        String cacheCityName;


        // Branch order: a known cityId wins, then a city name, then district when adCode is valid;
        // otherwise nothing is looked up and cityId stays empty.
        if (!TextUtils.isEmpty(cityId)) {
            //有cityId，一定是可靠的，主要走查表，没有查询到走纯城市名称
            cacheCityName = XLDelegateContext.getXLBaseDelegate().getCityNameFromCityId(cityId, corpType);
            // An empty table result falls back to the stop's own name with 市 removed.
            if (TextUtils.isEmpty(cacheCityName)) {
                cacheCityName = pureCityName;
            }
        } else {
            //没有cityId
            if (!TextUtils.isEmpty(pureCityName)) {
                //如果有城市名称信息, 使用城市名称直接去获取
                pureCityId = XLDelegateContext.getXLBaseDelegate().getCityIdFromCityName(pureCityName, corpType);
                // cityId becomes whatever the lookup returns; for city 杭州市 the lookup is made with
                // 杭州.
                cacheCityName = pureCityName;
                cityId = pureCityId;
            } else if (!TextUtils.isEmpty(adCode) && PickAddressLocationUtils.adCodeValid(adCode)) {
                //没有城市名称但adCode有效时, 使用district兜底
                cacheCityName = district;
                // district stands in for the city name both in the lookup and as the resulting
                // city.
                pureCityId = XLDelegateContext.getXLBaseDelegate().getCityIdFromCityName(cacheCityName, corpType);
                cityId = pureCityId;
            } else {
                //如果没有adcode,直接用
                cacheCityName = pureCityName;
            }
        }

        // A final suffix strip covers names that came from the table or from district.
        mapStop.city = MapStop.deleteCityNameSuffix(cacheCityName);
        mapStop.cityId = cityId;
    }

    @Override
    public String toString() {
        return "MapStop{" +
                "province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", cityId='" + cityId + '\'' +
                ", district='" + district + '\'' +
                ", address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", latLonGcj=" + latLonGcj +
                ", poiId='" + poiId + '\'' +
                ", poiType='" + poiType + '\'' +
                ", source='" + source + '\'' +
                ", adCode='" + adCode + '\'' +
                ", logicExtension=" + addressExtension +
                ", recommendExtension=" + recommendExtension +
                ", rgeoExtension=" + rgeoExtension +
                ", trackerExtension=" + trackerExtension +
                ", commonAddressExtension=" + commonAddressExtension +
                '}';
    }
}
