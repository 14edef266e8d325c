/*
 * Draws a route as one polyline whose stretches are textured by traffic state, and keeps a handle
 * to that line so it can be removed later. The constructor fills a five-entry texture list in a
 * fixed order. addTrafficRoute walks every point of every segment, adding the point and a matching
 * texture index into that list, then hands the options to the map. removeTrafficRoute takes the
 * drawn line off the map and clears the handle.
 */
package com.wellaria.zenverex.xlsctx.process;

import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.wellaria.zenverex.map.model.BitmapDescriptor;
import com.wellaria.zenverex.map.model.BitmapDescriptorFactory;
import com.wellaria.zenverex.map.model.Polyline;
import com.wellaria.zenverex.map.model.PolylineOptions;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.model.HLLRouteTrafficInfo;

import java.util.ArrayList;
import java.util.List;

public class HLLTrafficRouteOverlay {

    private final HLLMap hllMap;
    private PolylineOptions polylineOptions;
    private Polyline polyline;

    /**
     * Textures are looked up by position: 0 unknown, 1 smooth, 2 slow, 3 jam, 4 very jam. The
     * index list built in addTrafficRoute depends on this order.
     */
    private final ArrayList<BitmapDescriptor> list = new ArrayList<>();

    public HLLTrafficRouteOverlay(HLLMap hllMap, int colorAlpha) {
        this.hllMap = hllMap;
        // Only a colorAlpha of exactly 0 selects the opaque drawables; any other value, including
        // a negative one, selects the alpha set.
        if (colorAlpha == 0) {
            list.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_unknown));
            list.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_smooth));
            list.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_slow));
            list.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_jam));
            list.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_very_jam));
        } else {
            list.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_unknown_alpha));
            list.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_smooth_alpha));
            list.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_slow_alpha));
            list.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_jam_alpha));
            list.add(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_line_very_jam_alpha));
        }
    }

    public void addTrafficRoute(List<HLLRouteTrafficInfo> routeTrafficInfoList,int zIndex) {
        try {
            if (routeTrafficInfoList != null && !routeTrafficInfoList.isEmpty()) {
                // A fresh options object is built on each call, so points from an earlier call are
                // not carried over. The width is 25dp converted to pixels.
                polylineOptions = new PolylineOptions()
                        .setLineJoinType(PolylineOptions.LineJoinType.LineJoinRound)
                        .setCustomTextureList(list)
                        .zIndex(zIndex)
                        .width(SizeUtil.dpToPx(25.0F));
                // Holds one texture index per added point, kept the same length and order as the
                // points in polylineOptions.
                ArrayList<Integer> texIndexList = new ArrayList<>();

                for (HLLRouteTrafficInfo trafficInfo : routeTrafficInfoList) {
                    List<LatLng> latLngs = trafficInfo.getLatLngs();
                    for (int i = 0; i < latLngs.size(); i++) {
                        polylineOptions.add(latLngs.get(i));

                        // 下标与构造中纹理的添加顺序一致
                        int trafficIndex = 0;
                        switch (trafficInfo.getTrafficState()) {
                            case SMOOTH:
                                trafficIndex = 1;
                                break;
                            case SLOW:
                                trafficIndex = 2;
                                break;
                            case JAM:
                                trafficIndex = 3;
                                break;
                            case VERY_JAM:
                                trafficIndex = 4;
                                break;
                            default:
                                break;
                        }

                        texIndexList.add(trafficIndex);
                    }
                }
                polylineOptions.setCustomTextureIndex(texIndexList);
                // With no map, the options are built but nothing is drawn, and polyline keeps its
                // previous value.
                if (hllMap!=null){
                    polyline = hllMap.addPolyline(polylineOptions);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Polyline getPolyline() {
        return polyline;
    }

    /**
     * 删除路线以及方向
     */
    public void removeTrafficRoute() {
        // Nulling the handle makes a second call do nothing.
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

}
