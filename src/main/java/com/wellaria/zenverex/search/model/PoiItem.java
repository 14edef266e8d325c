/*
 * Mutable data holder for one point of interest. Most properties are set through fluent methods
 * that return this, so a whole item can be built in one chained expression. Area, town, website
 * and country use void setters that cannot be chained. childPoiList lets an item nest further
 * items of the same type. Nothing is validated, and getters return exactly the references that
 * were stored.
 */
package com.wellaria.zenverex.search.model;

import com.wellaria.zenverex.map.common.model.CoordinateType;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.search.delegate.hmap.model.IndexHighLight;

import java.util.List;

public class PoiItem {

    /** poi名称 */
    private String sName;
    /**
     * Stored separately from sName; setting one does not affect the other.
     */
    private String title;
    private String adCode;
    /**
     * Highlight ranges for the address; nameHighLight holds those for the name.
     */
    private List<IndexHighLight> addrHighLight;
    private String address;
    private String businessArea;
    /**
     * Sub-items of the same type, which allows nesting to any depth.
     */
    private List<PoiItem> childPoiList;
    private String cityCode;
    private String cityId;
    private String cityName;
    /**
     * Stored independently of latLng; changing one never updates the other.
     */
    private CoordinateType coordinateType;
    private String direction;
    /**
     * Defaults to 0, so an unset distance cannot be told apart from a distance of zero.
     */
    private int distance;
    /**
     * Free text kept apart from distance and never derived from it.
     */
    private String distanceSummary;
    private String district;
    private String email;
    private LatLng latLng;
    private List<IndexHighLight> nameHighLight;
    private String parkingType;
    private String poiId;
    private String poiSource;
    private String poiType;
    private String provinceCode;
    private String provinceName;
    private String recSource;
    private String source;
    private String subType;
    private String tag;
    private String tel;
    private String country;
    private String area;
    private String town;
    private String websiteUri;

    /**
     * Fluent setter: returns this so calls can be chained, as do the other non-void setters below.
     */
    public PoiItem adCode(String mAdCode) {
        adCode = mAdCode;
        return this;
    }

    public PoiItem addrHighLight(List<IndexHighLight> mAddrHighLight) {
        addrHighLight = mAddrHighLight;
        return this;
    }

    public PoiItem address(String mAddress) {
        address = mAddress;
        return this;
    }

    public PoiItem businessArea(String mBusiness) {
        businessArea = mBusiness;
        return this;
    }

    public PoiItem childPoiList(List<PoiItem> mChildPoiList) {
        childPoiList = mChildPoiList;
        return this;
    }

    public PoiItem cityCode(String mCityCode) {
        cityCode = mCityCode;
        return this;
    }

    public PoiItem cityId(String mCityId) {
        cityId = mCityId;
        return this;
    }

    public PoiItem cityName(String mCityName) {
        cityName = mCityName;
        return this;
    }

    /**
     * Sets only the type tag; the stored latLng is not converted.
     */
    public PoiItem coordinateType(CoordinateType type) {
        coordinateType = type;
        return this;
    }

    public PoiItem direction(String mDirection) {
        this.direction = mDirection;
        return this;
    }

    public PoiItem distance(int distance) {
        this.distance = distance;
        return this;
    }

    /*区域名*/
    public void setArea(String area) {
        this.area = area;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public void setWebsiteUri(String websiteUri) {
        this.websiteUri = websiteUri;
    }

    /*国别*/
    public void setCountry(String country) {
        this.country = country;
    }


    public PoiItem distanceSummary(String mDistanceSummary) {
        this.distanceSummary = mDistanceSummary;
        return this;
    }

    public PoiItem district(String mDistrict) {
        this.district = mDistrict;
        return this;
    }

    public PoiItem email(String mEmail) {
        this.email = mEmail;
        return this;
    }

    public PoiItem latLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    public PoiItem nameHighLight(List<IndexHighLight> mNameHighLight) {
        this.nameHighLight = mNameHighLight;
        return this;
    }

    public PoiItem parkingType(String mParkingType) {
        this.parkingType = mParkingType;
        return this;
    }

    public PoiItem poiId(String mPoiId) {
        this.poiId = mPoiId;
        return this;
    }

    public PoiItem poiSource(String poiSource) {
        this.poiSource = poiSource;
        return this;
    }

    public PoiItem poiType(String poiType) {
        this.poiType = poiType;
        return this;
    }

    public PoiItem provinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
        return this;
    }

    public PoiItem provinceName(String province) {
        this.provinceName = province;
        return this;
    }

    public PoiItem recSource(String mRecSource) {
        this.recSource = mRecSource;
        return this;
    }

    /**
     * Value read back through getsName.
     */
    public PoiItem sName(String mSName) {
        this.sName = mSName;
        return this;
    }

    /**
     * Unlike the other set-prefixed methods, this one returns this and can sit inside a chain.
     */
    public PoiItem setSource(String mSource) {
        this.source = mSource;
        return this;
    }

    public PoiItem subType(String mSubType) {
        this.subType = mSubType;
        return this;
    }

    public PoiItem tag(String mTag) {
        this.tag = mTag;
        return this;
    }

    public PoiItem tel(String tel) {
        this.tel = tel;
        return this;
    }

    public PoiItem title(String title) {
        this.title = title;
        return this;
    }

    public String getAdCode() {
        return adCode;
    }

    public List<IndexHighLight> getAddrHighLight() {
        return addrHighLight;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public String getBusinessArea() {
        return businessArea;
    }

    /**
     * Returns the stored list itself, or null if none was set, so changes made by the caller are
     * visible in this item.
     */
    public List<PoiItem> getChildPoiList() {
        return childPoiList;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public CoordinateType getCoordinateType() {
        return coordinateType;
    }

    public String getCountry() {
        return country;
    }

    public String getDirection() {
        return direction;
    }

    /**
     * 0 when distance was never set.
     */
    public int getDistance() {
        return distance;
    }

    public String getDistanceSummary() {
        return distanceSummary;
    }

    public String getDistrict() {
        return district;
    }

    public String getEmail() {
        return email;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public List<IndexHighLight> getNameHighLight() {
        return nameHighLight;
    }

    public String getParkingType() {
        return parkingType;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getPoiSource() {
        return poiSource;
    }

    public String getPoiType() {
        return poiType;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRecSource() {
        return recSource;
    }

    public String getSource() {
        return source;
    }

    public String getSubType() {
        return subType;
    }

    public String getTag() {
        return tag;
    }

    public String getTel() {
        return tel;
    }

    public String getTitle() {
        return title;
    }

    public String getTown() {
        return town;
    }

    public String getWebsiteUri() {
        return websiteUri;
    }

    /**
     * Getter for sName; the lower-case s follows the field name.
     */
    public String getsName() {
        return sName;
    }
}
