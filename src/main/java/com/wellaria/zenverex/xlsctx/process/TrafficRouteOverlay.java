/*
 * Draws a traffic-coloured route on an AMap as one polyline textured from five bitmaps picked in
 * the constructor. addTrafficRoute flattens every segment's points into that polyline with one
 * texture index per point, and removeTrafficRoute takes the last drawn polyline off the map.
 */
package com.wellaria.zenverex.xlsctx.process;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.model.HLLRouteTrafficInfo;

import java.util.ArrayList;
import java.util.List;

public class TrafficRouteOverlay {

    private PolylineOptions mPolylineOptions;
    private final AMap mMap;
    private final Context mContext;
    private final ArrayList<BitmapDescriptor> mList;
    private Polyline mPolyline;
    /**
     * Line width in pixels; 25 is used as-is only when no Context is given, otherwise it becomes
     * 25dp.
     */
    private int mWidth = 25;
    public TrafficRouteOverlay(Context context, AMap map,int is_bigger) {
        mList = new ArrayList<>();
        mMap = map;
        mContext = context;
        if(context!=null) {
            mWidth = DisplayUtils.dp2px(context,25.0F);
        }
        // Texture order is the index contract used by addTrafficRoute: 0 unknown, 1 smooth, 2
        // slow, 3 jam, 4 very jam; any nonzero is_bigger picks the alpha variants.
        if(is_bigger == 0) {
            mList.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_unknown));
            mList.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_smooth));
            mList.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_slow));
            mList.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_jam));
            mList.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_very_jam));
        }else {
            mList.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_unknown_alpha));
            mList.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_smooth_alpha));
            mList.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_slow_alpha));
            mList.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_jam_alpha));
            mList.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_very_jam_alpha));
        }
    }

    public void addTrafficRoute(List<HLLRouteTrafficInfo> list, int zIndex) {
        try {
            // Null or empty input draws nothing and leaves any earlier polyline in place.
            if (list == null || list.isEmpty()) {
                return;
            }
            mPolylineOptions = new PolylineOptions()
                    .lineJoinType(PolylineOptions.LineJoinType.LineJoinRound)
                    .setCustomTextureList(mList)
                    .zIndex(zIndex)
                    .width(mWidth);
            ArrayList<Integer> integers = new ArrayList<>();
            for (HLLRouteTrafficInfo i : list) {
                List<com.wellaria.zenverex.map.common.model.LatLng> latLngs = i.getLatLngs();
                // Each point gets its segment's texture index, e.g. a SMOOTH segment of 3 points
                // followed by a JAM segment of 2 gives indices [1,1,1,3,3].
                for (int x = 0; x < latLngs.size(); x++) {
                    mPolylineOptions.add(com.wellaria.zenverex.xlsctx.convert.HllConvertAmap.convertLatLng(latLngs.get(x)));
                    int index;
                    switch (i.getTrafficState()) {
                        case SMOOTH:
                            index = 1;
                            break;
                        case SLOW:
                            index = 2;
                            break;
                        case JAM:
                            index = 3;
                            break;
                        case VERY_JAM:
                            index = 4;
                            break;
                        // States other than the four listed fall back to the unknown texture.
                        default:
                            index = 0;

                    }
                    integers.add(index);
                }
            }
            mPolylineOptions.setCustomTextureIndex(integers);
            // Without a map the options are built but nothing is drawn, and mPolyline keeps its
            // old value.
            if(mMap!=null) {
                mPolyline = mMap.addPolyline(mPolylineOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes only the polyline from the latest successful add; a second call does nothing.
     */
    public void removeTrafficRoute() {
        if (mPolyline!=null) {
            mPolyline.remove();
            mPolyline=null;
        }
    }
}
