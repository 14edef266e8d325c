/*
 * Maps integer tip-type codes to string resource ids for the address card and the map bubble,
 * using two static maps filled once when the class loads. Text is resolved through ResUtils. Code
 * 13 appears only in the card map, so its bubble text is empty. The remaining methods classify the
 * location-related codes 6, 7, 8 and 9.
 */
package com.wellaria.zenverex.xluser.utils;

import com.wellaria.zenverex.xlmapbusiness.R;

import java.util.HashMap;

/**
 * 首页地址面板展示
 */
public class PickAddressUtils {

    /**
     * Public, mutable and static, so any change to these maps is seen by every later lookup.
     */
    public static HashMap<Integer,Integer> mMapCardTipText=new HashMap<>();
    public static HashMap<Integer,Integer> mMapBubbleTipText=new HashMap<>();
    static {
        mMapCardTipText.put(2,R.string.mbsp_home_recommend_hit);
        mMapCardTipText.put(8,R.string.mbsp_tips_default_location);
        mMapCardTipText.put(6,R.string.mbsp_tips_last_location);
        mMapCardTipText.put(7,R.string.mbsp_tips_last_order_location);

        mMapCardTipText.put(5,R.string.mbsp_home_recommend_far);
        mMapCardTipText.put(9,R.string.mbsp_tips_low_accuracy);
        mMapCardTipText.put(3,R.string.mbsp_home_point_error);
        mMapCardTipText.put(11,R.string.mbsp_home_station_recommend_hit);

        mMapCardTipText.put(-1,R.string.mbsp_start_point_no_net);
        mMapCardTipText.put(12,R.string.mbsp_start_point_net_error);
        mMapCardTipText.put(0,R.string.mbsp_start_point_hint);
        mMapCardTipText.put(13,R.string.mbsp_start_point_input_start_address);


        mMapBubbleTipText.put(2,R.string.mbsp_home_recommend_hit);
        mMapBubbleTipText.put(8,R.string.mbsp_bubble_tips_default_location);
        mMapBubbleTipText.put(6,R.string.mbsp_bubble_tips_last_location);
        mMapBubbleTipText.put(7,R.string.mbsp_bubble_tips_last_order_location);

        mMapBubbleTipText.put(5,R.string.mbsp_home_recommend_far);
        mMapBubbleTipText.put(9,R.string.mbsp_bubble_tips_low_accuracy);
        mMapBubbleTipText.put(3,R.string.mbsp_home_point_error);
        mMapBubbleTipText.put(11,R.string.mbsp_home_station_recommend_hit);

        mMapBubbleTipText.put(-1,R.string.mbsp_start_point_no_net);
        mMapBubbleTipText.put(12,R.string.mbsp_start_point_net_error);
        mMapBubbleTipText.put(0,R.string.mbsp_start_point_hint);

    }

    /**
     * A code missing from the map, or mapped to id 0, yields "" without calling ResUtils.
     */
    public static String getCardTipsText(int type) {
        Integer resId = mMapCardTipText.get(type);
        if(resId==null){
            resId=0;
        }
        if(resId==0){
            return "";
        }else {
            return ResUtils.getString(resId);
        }
    }

    /**
     * Same lookup as getCardTipsText against the bubble map, so getBubbleTipsText(13) returns "".
     */
    public static String getBubbleTipsText(int type) {
        Integer resId = mMapBubbleTipText.get(type);
        if(resId==null){
            resId=0;
        }
        if(resId==0){
            return "";
        }else {
            return ResUtils.getString(resId);
        }
    }

    /**
     * Codes 8, 7 and 6 are the ones mapped to the default, last and last-order location tips.
     */
    public static boolean isLocationFail(int type){
        return type == 8 || type == 7
                || type == 6;
    }

    public static boolean isLocationInLowAccuracy(int type){
        return type == 9;
    }


    /**
     * The isLocationFail codes plus the low-accuracy code 9.
     */
    public static boolean isLocationState(int type){
        return type == 8 || type == 7
                || type == 6 || type == 9;
    }
}
