/*
 * Mutable record of one payment event, as passed through CheckCounterObservable. Its public fields
 * are filled in after construction, and toString prints every field for logging.
 */
package com.wellaria.zenverex.hllpaykit.observer;

import java.util.HashMap;
import java.util.Map;

public class HllPayInfo {
    public int payCode;
    public boolean combinePay;
    public String url;
    public String response;
    public int type;
    public String click;
    public String page;

    //type==7
    public String reportEvent;
    public Map<String,Object> reportArgs ;

    /**
     * Builds a type 7 report event with payCode -1 and combinePay false. A null args map becomes
     * an empty HashMap, so readers of reportArgs need no null check; a non-null map is stored as
     * given.
     */
    public static HllPayInfo createType7(String reportEvent, Map<String,Object> reportArgs) {
        HllPayInfo info= new HllPayInfo(-1,false,7);
        info.reportEvent=reportEvent;
        info.reportArgs=null==reportArgs?new HashMap<String,Object>(0):reportArgs;
        return info;
    }

    public HllPayInfo(int payCode, boolean combinePay,int type) {
        this.payCode = payCode;
        this.combinePay = combinePay;
        this.type=type;
    }

    @Override
    public String toString() {
        return "HllPayInfo{" +
                "payCode=" + payCode +
                ", combinePay=" + combinePay +
                ", url='" + url + '\'' +
                ", response='" + response + '\'' +
                ", type=" + type +
                ", click='" + click + '\'' +
                ", page='" + page + '\'' +
                ", reportEvent='" + reportEvent + '\'' +
                ", reportArgs=" + reportArgs +
                '}';
    }
}
