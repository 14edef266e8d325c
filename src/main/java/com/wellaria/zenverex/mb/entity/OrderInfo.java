package com.wellaria.zenverex.mb.entity;

/**
 * An order the map business option carries (only kept and logged as JSON).
 */
public class OrderInfo {
}
