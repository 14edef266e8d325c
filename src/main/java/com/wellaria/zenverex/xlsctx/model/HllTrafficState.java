package com.wellaria.zenverex.xlsctx.model;

/**
 * Ordered from unknown, through smooth, to very heavy congestion.
 */
public enum HllTrafficState {
    // 未知
    UNKNOWN,
    // 畅通
    SMOOTH,
    // 缓慢
    SLOW,
    // 拥堵
    JAM,
    // 严重拥堵
    VERY_JAM,
}
