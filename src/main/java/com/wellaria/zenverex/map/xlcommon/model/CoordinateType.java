/*
 * Names the three coordinate systems a position can be expressed in.
 */
package com.wellaria.zenverex.map.xlcommon.model;

public enum CoordinateType {
    GCJ02,
    WGS84,
    BD09;
}
