/*
 * Holds the tag data of a stop chosen from saved common addresses; its string form shows only
 * tagType.
 */
package com.wellaria.zenverex.xlmap.pick.model.addr;

public class CommonAddressExtension implements java.io.Serializable {
    /**
     * 标签类型
     */
    public String tagType;

    /**
     * 标签id
     */
    public int tagId;

    /**
     * 标签名称
     */
    public String tagName;

    @Override
    public String toString() {
        return "CommonAddressExtension{" +
                "tagType='" + tagType + '\'' +
                '}';
    }
}
