/*
 * Maps the business type number from BaseDelegateManager to a fixed array of string keys, building
 * a new array on each call.
 */
package com.wellaria.zenverex.mb.utils;

import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;

public class BusinessTypeUtil {

    public static String[] getBusinessTypeArray() {

        // Types 6 and 11 share one array. Any unlisted type returns null, not an empty array, so
        // callers must check for null.
        switch (BaseDelegateManager.getInstance().getBusinessType()) {
            case 1:
                return new String[]{"GuidePointAndroid", "suggestion_show", "rec_label_display", "smartaddress", "address_analysis"};
            case 11:
            case 6:
                return new String[]{"androidUpload"};
            case 7:
                return new String[]{"naviOption"};
            case 4:
                return new String[]{"HLLMapUploadProAndroid", "navigationAOIAndroid", "ParRoad_Exp"};
            case 5:
                return new String[]{"selPoi"};
            default:
                return null;
        }
    }
}
