/*
 * Tags a picked address with how it was obtained and its role as origin, destination or waypoint.
 * MapStop fills both fields whenever it builds a stop from an operate type.
 */
package com.wellaria.zenverex.xlmap.pick.model.addr;

import com.wellaria.zenverex.xlmap.pick.model.AddressOperateType;

public class AddressExtension implements java.io.Serializable {
    /**
     * 地址操作类型，标示该地址来源
     */
    public AddressOperateType operateType = AddressOperateType.DRAG;

    /**
     * 地址类型，包括起、终、途
     */
    public int addressType;

    @Override
    public String toString() {
        return "LogicExtension{" +
                "operateType=" + operateType +
                ", addressType=" + addressType +
                '}';
    }
}
