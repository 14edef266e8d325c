/*
 * Serializable holder for a location: a name, an address, an image path, an IMLocation and a map
 * of extra parameters. setMsgId and setOrderId write fixed keys into that map and create it on
 * first use.
 */
package com.wellaria.zenverex.im.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 定位信息的bean对象，{@link LocationInfo}
 */
public class LocationInfo implements Serializable {

    private String locationName;
    private String locationAddress;
    private String locationImgPath;

    private IMLocation location;

    /**
     * Null until setExtraPra, setMsgId or setOrderId runs. Java serialization of this object
     * succeeds only if the IMLocation and every map value are serializable as well.
     */
    private Map<String, Object> extraPra; // 额外的参数

    public Map<String, Object> getExtraPra() {
        return extraPra;
    }

    public void setExtraPra(Map<String, Object> extraPra) {
        this.extraPra = extraPra;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
    }

    public IMLocation getLocation() {
        return location;
    }

    public void setLocation(IMLocation location) {
        this.location = location;
    }

    public String getLocationImgPath() {
        return locationImgPath;
    }

    public void setLocationImgPath(String locationImgPath) {
        this.locationImgPath = locationImgPath;
    }

    public void setMsgId(String msgId) {
        if (extraPra == null){
            // Capacity 2 matches the two keys these setters write; a repeat call overwrites its
            // key instead of adding a new one.
            extraPra = new HashMap<>(2);
        }
        extraPra.put("source_id", msgId);
    }

    public void setOrderId(String orderId) {
        if (extraPra == null){
            extraPra = new HashMap<>(2);
        }
        extraPra.put("order_uuid", orderId);
    }
}
