/*
 * Carries tracking-only source strings for a MapStop; pointSrc comes from
 * RecommendUtils.getPointSrc using the operate type and, after adsorb, the recommend type.
 */
package com.wellaria.zenverex.xlmap.pick.model.addr;

public class TrackerExtension implements java.io.Serializable {
    /**
     * 打点使用的地址来源
     */
    public String recSource;

    /**
     * 打点使用的点位来源
     */
    public String pointSrc;

    @Override
    public String toString() {
        return "TrackerExtension{" +
                "recSource='" + recSource + '\'' +
                ", pointSrc='" + pointSrc + '\'' +
                '}';
    }
}
