/*
 * Record of id, mac and str whose identity is the mac alone.
 */
package com.sydavex.lbs.model;

import java.util.Objects;

public class HllWifiInfo {


    public String id;

    public String mac;

    public int str;

    public HllWifiInfo() {
    }

    public HllWifiInfo(String id, String mac, int str) {
        this.id = id;
        this.mac = mac;
        this.str = str;
    }

    /**
     * Two entries with equal mac, including both null, are equal whatever their id and str;
     * hashCode uses the same field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HllWifiInfo)) return false;
        HllWifiInfo that = (HllWifiInfo) o;
        return Objects.equals(mac, that.mac);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mac);
    }
}
