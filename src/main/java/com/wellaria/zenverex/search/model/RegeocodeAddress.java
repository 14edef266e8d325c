package com.wellaria.zenverex.search.model;

import com.wellaria.zenverex.map.common.model.LatLng;
import java.util.List;

/**
 * The address of a reverse-geocoded point with its nearby POIs, AOIs and business areas.
 */
public class RegeocodeAddress {

    private List<AoiItem> aoiList;
    private List<BusinessArea> businessAreaList;
    private List<PoiItem> poiList;
    private String adCode;
    private String building;
    private String city;
    private String cityCode;
    private String country;
    private String district;
    private String address;
    private String neighborhood;
    private String province;
    private String streetNumber;
    private String street;
    private LatLng latlng;
    private String township;

    public RegeocodeAddress() {
    }

    public List<AoiItem> getAoiList() {
        return aoiList;
    }

    public RegeocodeAddress aoiList(List<AoiItem> aoiList) {
        this.aoiList = aoiList;
        return this;
    }

    public List<BusinessArea> getBusinessAreaList() {
        return businessAreaList;
    }

    public RegeocodeAddress businessAreaList(List<BusinessArea> businessAreaList) {
        this.businessAreaList = businessAreaList;
        return this;
    }

    public List<PoiItem> getPoiList() {
        return poiList;
    }

    public RegeocodeAddress poiList(List<PoiItem> poiList) {
        this.poiList = poiList;
        return this;
    }

    public String getAdCode() {
        return adCode;
    }

    public RegeocodeAddress adCode(String adCode) {
        this.adCode = adCode;
        return this;
    }

    public String getBuilding() {
        return building;
    }

    public RegeocodeAddress building(String building) {
        this.building = building;
        return this;
    }

    public String getCity() {
        return city;
    }

    public RegeocodeAddress city(String city) {
        this.city = city;
        return this;
    }

    public String getCityCode() {
        return cityCode;
    }

    public RegeocodeAddress cityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public RegeocodeAddress country(String country) {
        this.country = country;
        return this;
    }

    public String getDistrict() {
        return district;
    }

    public RegeocodeAddress district(String district) {
        this.district = district;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public RegeocodeAddress address(String address) {
        this.address = address;
        return this;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public RegeocodeAddress neighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
        return this;
    }

    public String getProvince() {
        return province;
    }

    public RegeocodeAddress province(String province) {
        this.province = province;
        return this;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public RegeocodeAddress streetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
        return this;
    }

    public String getStreet() {
        return street;
    }

    public RegeocodeAddress street(String street) {
        this.street = street;
        return this;
    }

    public LatLng getLatlng() {
        return latlng;
    }

    public RegeocodeAddress latlng(LatLng latlng) {
        this.latlng = latlng;
        return this;
    }

    public String getTownship() {
        return township;
    }

    public RegeocodeAddress township(String township) {
        this.township = township;
        return this;
    }
}
