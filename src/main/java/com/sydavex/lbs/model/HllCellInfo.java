/*
 * Record of one mobile cell seen by the device, with the network kind stored in type as one of the
 * string constants.
 */
package com.sydavex.lbs.model;

import java.util.Objects;

public class HllCellInfo {


    public static final String GSM = "Gsm";//gsm

    public static final String TDSCMDA = "Tdscdma";//tdscdma

    public static final String CDMA = "Cdma";//cdma

    public static final String WCDMA = "Wcdma";//wcdma

    public static final String LTE = "Lte";//lte

    public static final String NR = "Nr";//nr


    /**
     * 基站信息类型和具体的lac/pid信息是强关联性的，比如Gsm_lac，类型：gsm，具体信息：lac
     */

    public String type;//类型

    public String mcc;//国家码

    public String mnc;//运营商码

    public int lac;//位置区域码

    public int cid;//基站编号

    public int psc;//扰码

    public int dbm;//信号强度

    public int sid;//系统识别码


    /**
     * Only cid is compared, so cells with different type, mcc, mnc or lac but the same cid count
     * as equal in sets, in maps and in contains.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HllCellInfo)) return false;
        HllCellInfo that = (HllCellInfo) o;
        return cid == that.cid;
    }

    @Override
    public int hashCode() {
        return Objects.hash(cid);
    }


}
