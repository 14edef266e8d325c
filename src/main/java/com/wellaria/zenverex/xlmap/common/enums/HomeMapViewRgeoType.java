/*
 * IntDef limiting the home map reverse geocode mode to 0, the default, or 1, the automatic reset
 * mode.
 */
package com.wellaria.zenverex.xlmap.common.enums;

import androidx.annotation.IntDef;

@IntDef({
        HomeMapViewRgeoType.MapViewRgeoTypeDefault,
        HomeMapViewRgeoType.MapViewRgeoTypeAutoReset
})
public @interface HomeMapViewRgeoType {
    /**
     * 无特殊处理
     */
    int MapViewRgeoTypeDefault = 0;

    /**
     * 当城市发生变化时，弹框询问用户是否切换城市
     */
    int MapViewRgeoTypeAutoReset = 1;
}
