package com.wellaria.zenverex.location.fence;

/**
 * Result of checking one location against one fence.
 */
public enum HllFenceStatus {
    // the location could not be judged (no fence, invalid or imprecise fix)
    UN_KNOW,
    HIT_FENCE,
    NOT_HIT_FENCE
}
