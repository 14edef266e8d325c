/*
 * Draws a driving route on an AMap map as a single polyline textured by traffic state, converting
 * each point to the AMap coordinate type first. The constructor fixes the line width and a
 * five-entry texture list. updateRoute rebuilds the options from the segments and swaps out any
 * earlier line, and destroy removes the current one.
 */
package com.wellaria.zenverex.xlsctx.process;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.convert.HllConvertAmap;
import com.wellaria.zenverex.xlsctx.model.HLLRouteTrafficInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 高德地图绘制行驶路线
 */
public class HllDrivingRouteOverlay {

    private final AMap mMap;
    private PolylineOptions mPolylineOptions;
    private Polyline mPolyline;

    /**
     * Stays at 25 raw pixels when no Context is given; otherwise it is replaced by 25dp converted
     * to pixels.
     */
    private int mWidth = 25;
    private final Context mContext;

    private final ArrayList<BitmapDescriptor> mList = new ArrayList<>();

    public HllDrivingRouteOverlay(Context context, AMap map) {
        this.mMap = map;
        this.mContext = context;
        if (this.mContext != null) {
            mWidth = DisplayUtils.dpToPx(this.mContext, 25.0F);
        }
        // Order matters: index 0 unknown, 1 smooth, 2 slow, 3 jam, 4 very jam, matching the codes
        // assigned in updateRoute.
        mList.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_unknown));
        mList.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_smooth));
        mList.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_slow));
        mList.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_jam));
        mList.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_very_jam));
    }

    /**
     * 绘制路线
     *
     * @param list 数据集合
     */
    public void updateRoute(List<HLLRouteTrafficInfo> list) {
        try {
            // A null or empty list returns early and leaves the current line on the map.
            if (list == null || list.size() == 0) {
                return;
            }
            mPolylineOptions = new PolylineOptions().lineJoinType(PolylineOptions.LineJoinType.LineJoinRound).setCustomTextureList(mList).width(mWidth);
            // Holds one texture code per point, in the same order the points are added. For
            // example, a SLOW segment of 2 points followed by a VERY_JAM segment of 1 gives [2, 2,
            // 4].
            ArrayList<Integer> iList = new ArrayList<>();
            for (HLLRouteTrafficInfo routeTrafficInfo : list) {
                List<LatLng> mTempLatLngList = routeTrafficInfo.getLatLngs();
                for (int i = 0; i < mTempLatLngList.size(); i++) {
                    mPolylineOptions.add(HllConvertAmap.convertLatLng(mTempLatLngList.get(i)));
                    int code = 0;
                    switch (routeTrafficInfo.getTrafficState()) {
                        //拥堵状态
                        case SMOOTH:
                            code = 1;
                            break;
                        case SLOW:
                            code = 2;
                            break;
                        case JAM:
                            code = 3;
                            break;
                        case VERY_JAM:
                            code = 4;
                            break;
                        // Unlisted states keep code 0, the unknown texture.
                        default:
                            break;
                    }
                    iList.add(code);
                }
            }
            mPolylineOptions.setCustomTextureIndex(iList);
            if (mMap!=null){
                // The old line is removed only after the new options are fully built, so an
                // exception while building leaves the old line visible.
                if (mPolyline != null) {
                    mPolyline.remove();
                }
                mPolyline = mMap.addPolyline(mPolylineOptions);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void destroy() {
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
    }

}
