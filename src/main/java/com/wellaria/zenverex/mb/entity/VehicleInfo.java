package com.wellaria.zenverex.mb.entity;

/**
 * A vehicle the map business option carries (only kept and logged as JSON).
 */
public class VehicleInfo {
}
