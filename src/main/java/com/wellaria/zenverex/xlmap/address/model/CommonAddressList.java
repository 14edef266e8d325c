/*
 * Wraps a list of saved addresses read from the JSON key pois, together with a user id that has no
 * @SerializedName, so Gson maps it from a key spelled userId.
 */
package com.wellaria.zenverex.xlmap.address.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CommonAddressList implements Serializable {

    @SerializedName("pois")
    private List<CommonAddressInfo> pois;
    private String userId;

    public List<CommonAddressInfo> getPois() {
        return pois;
    }

    public String getUserId() {
        return userId;
    }

    public void setPois(List<CommonAddressInfo> pois) {
        this.pois = pois;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
