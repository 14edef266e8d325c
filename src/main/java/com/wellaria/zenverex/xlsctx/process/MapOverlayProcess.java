/*
 * Manages the markers, route line and camera for a trip on an HLLMap. The drawing methods add
 * start, end and waypoint markers plus an optional grey route line and keep handles to them in
 * fields. They then fit the camera around the points through zoom, which pads the bounds with the
 * four margins set by setLatLngBoundsRect. removeLine clears all of these handles, including the
 * user marker. onResetMapToCenter re-fits the camera using the stored markers and line rather than
 * the original inputs.
 */
package com.wellaria.zenverex.xlsctx.process;

import android.content.Context;
import android.graphics.Rect;

import com.wellaria.zenverex.map.CameraUpdateFactory;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.common.interfaces.BaseDelegateManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.HLLMapUtils;
import com.wellaria.zenverex.map.model.BitmapDescriptorFactory;
import com.wellaria.zenverex.map.model.Marker;
import com.wellaria.zenverex.map.model.MarkerOptions;
import com.wellaria.zenverex.map.model.Polyline;
import com.wellaria.zenverex.map.model.PolylineOptions;
import com.wellaria.zenverex.map.xlcommon.util.CollectionUtil;
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.mb.entity.PoiItem;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xlsctx.interfaces.IOverlayProcess;
import com.wellaria.zenverex.xlsctx.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 地图覆盖绘制
 */
public class MapOverlayProcess implements IOverlayProcess {

    public final Context mContext;
    public final HLLMap hllMap;

    public Marker mStartingMarker;
    public Marker mUserMarker;         //用户当前位置marker
    public Marker mStartMarker;        //起点marker
    public Marker mEndMarker;          //终点marker
    /**
     * Filled by addMarkers in input order and emptied only by removeLine.
     */
    private final List<Marker> mWayPointMarkers = new ArrayList<>();//途径点点
    public Polyline mPolyline;          //路线
    /**
     * Route line width: 16dp converted to pixels once, in the constructor.
     */
    public final int mWidth;               //线条宽度
    /**
     * Camera padding in pixels for bounds fits. All four margins are 0 until setLatLngBoundsRect
     * is called.
     */
    public int mTop = 0;
    public int mBottom = 0;
    public int mLeft = 0;
    public int mRight = 0;

    public MapOverlayProcess(Context context, HLLMap hllMap) {
        this.mContext = context;
        this.hllMap = hllMap;
        mWidth = DisplayUtils.dpToPx(this.mContext, 16.0F);
    }

    private void addMarkers(PoiItem startPoiItem, PoiItem endPoiItem, List<PoiItem> wayPoiItemList) {
        // Unless both a start and an end coordinate are present, no markers are added at all,
        // including waypoints.
        if (startPoiItem == null || startPoiItem.getLatLng() == null || endPoiItem == null || endPoiItem.getLatLng() == null) {
            return;
        }
        // 地图类型 21 时起终点的层级相反
        boolean isGoogle = BaseDelegateManager.getInstance().getMapType() == 21;
        // Normally the start gets zIndex -1 and the end -10; for map type 21 the start gets -10
        // and the end -1.
        mStartMarker = hllMap.addMarker(new MarkerOptions().position(startPoiItem.getLatLng()).anchor(0.5f, .97f).setFlat(true).zIndex(isGoogle? -10: -1)
                .icon(Utils.getHllAddressDescriptor(mContext, R.drawable.mbsp_ic_route_start, startPoiItem.getTitle(), false)));
        mStartMarker.setClickable(false);
        mStartMarker.hideInfoWindow();
        mEndMarker = hllMap.addMarker(new MarkerOptions().position(endPoiItem.getLatLng()).anchor(0.5f, .97f).setFlat(true).zIndex(isGoogle?-1:-10)
                .icon(Utils.getHllAddressDescriptor(mContext, R.drawable.mbsp_ic_route_end, endPoiItem.getTitle(), true)));
        mEndMarker.setClickable(false);
        mEndMarker.hideInfoWindow();
        if (CollectionUtil.isNotEmpty(wayPoiItemList)) {
            for (int i = 0; i < wayPoiItemList.size(); i++) {
                if (wayPoiItemList.get(i) != null) {
                    // Waypoint i normally gets zIndex -5 - i (0 gives -5, 1 gives -6); for type 21
                    // it gets i - 5 (0 gives -5, 1 gives -4). Only index 0 uses the first waypoint
                    // icon; every later index uses the second. Skipped null entries still advance
                    // i.
                    Marker mMarker = hllMap.addMarker(new MarkerOptions().position(wayPoiItemList.get(i).getLatLng()).anchor(0.5f, .97f).setFlat(true).zIndex(isGoogle? i - 5:-5 - i)
                            .icon(Utils.getHllAddressDescriptor(mContext, i == 0 ? R.drawable.ic_way_point_one : R.drawable.ic_way_point_two, wayPoiItemList.get(i).getTitle(), true)));
                    mMarker.setClickable(false);
                    mMarker.hideInfoWindow();
                    mWayPointMarkers.add(mMarker);
                }
            }
        }
    }

    private void zoom(List<LatLng> latLngList) {
        List<LatLng> aLatLngs = new ArrayList<>();
        for (LatLng latLng : latLngList) {
            aLatLngs.add(latLng);
        }
        // Rect takes left, top, right, bottom, so the fields appear in a different order than the
        // top, bottom, left, right parameters of setLatLngBoundsRect.
        Rect rect = new Rect(mLeft, mTop, mRight, mBottom);
        hllMap.animateCamera(CameraUpdateFactory.newLatLngBounds(HLLMapUtils.getLatLngBounds(aLatLngs), rect));
    }

    @Override
    public void addStartAndEndMarker(PoiItem startPoiItem, PoiItem endPoiItem, List<PoiItem> wayPoiItemList) {
        addMarkers(startPoiItem, endPoiItem, wayPoiItemList);
        List<LatLng> latLngList = new ArrayList<>();
        if (startPoiItem != null) {
            latLngList.add(startPoiItem.getLatLng());
        }
        if (endPoiItem != null) {
            latLngList.add(endPoiItem.getLatLng());
        }
        if (CollectionUtil.isNotEmpty(wayPoiItemList)) {
            for (PoiItem way : wayPoiItemList) {
                if (way != null && way.getLatLng() != null) {
                    latLngList.add(way.getLatLng());
                }
            }
        }
        zoom(latLngList);
    }

    @Override
    public void addTraceOverlayPolyline(List<LatLng> latLngList, PoiItem startPoiItem, PoiItem endPoiItem, List<PoiItem> wayPoiItemList) {
        // Clears every earlier marker, the line and the user-location marker before drawing.
        removeLine();
        List<LatLng> latLngs = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(latLngList)) {
            latLngs.addAll(latLngList);
            // The line is drawn only for a non-empty point list; the markers and the camera fit
            // still happen without it.
            PolylineOptions options = new PolylineOptions();
            options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.ic_line_grey));
            options.setLineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
            options.width(mWidth);
            options.addAll(latLngList);
            mPolyline = hllMap.addPolyline(options);
        }
        // addStartAndEndMarker already fits the camera to the POIs. The later fit widens that view
        // to include the line points as well.
        addStartAndEndMarker(startPoiItem, endPoiItem, wayPoiItemList);
        if (startPoiItem != null && startPoiItem.getLatLng() != null) {
            latLngs.add(startPoiItem.getLatLng());
        }
        if (endPoiItem != null && endPoiItem.getLatLng() != null) {
            latLngs.add(endPoiItem.getLatLng());
        }
        if (CollectionUtil.isNotEmpty(wayPoiItemList)) {
            for (PoiItem way : wayPoiItemList) {
                if (way != null && way.getLatLng() != null) {
                    latLngs.add(way.getLatLng());
                }
            }
        }
        zoom(latLngs);
    }

    @Override
    public void drawUserLocation(LatLng latLng) {
        // Only strictly positive latitude and longitude pass, so a null or zero coordinate leaves
        // the marker as it is. The marker is created on the first valid call and only moved
        // afterwards.
        if (latLng != null && latLng.getLatitude() > 0 && latLng.getLongitude() > 0) {
            if (mUserMarker == null) {
                mUserMarker = hllMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, .97f).setFlat(true)
                        .icon(Utils.getHllBitmapDescriptor(mContext, R.drawable.ic_current_location_driver)));
                mUserMarker.setClickable(false);
                mUserMarker.setToTop(true);
                mUserMarker.hideInfoWindow();
            } else {
                mUserMarker.setPosition(latLng);
            }
        }
    }

    @Override
    public void onResetMapToCenter() {
        // Needs both stored markers. Polyline points and waypoint positions are added when they
        // are present.
        if (mStartMarker != null && mEndMarker != null) {
            List<LatLng> latLngList = new ArrayList<>();
            latLngList.add(mStartMarker.getPosition());
            latLngList.add(mEndMarker.getPosition());
            if (mPolyline != null) {
                latLngList.addAll(mPolyline.getPoints());
            }
            if (CollectionUtil.isNotEmpty(mWayPointMarkers)) {
                for (Marker marker : mWayPointMarkers) {
                    if (marker != null && marker.getPosition() != null) {
                        latLngList.add(marker.getPosition());
                    }
                }
            }
            zoom(latLngList);
        } else if (mStartingMarker != null) {
            zoomCenter(mStartingMarker.getPosition());
        }
    }

    /**
     * 删除路线以及方向
     */
    public void removeLine() {
        if (mStartingMarker != null) {
            mStartingMarker.remove();
            mStartingMarker = null;
        }
        if (mStartMarker != null) {
            mStartMarker.remove();
            mStartMarker = null;
        }
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker = null;
        }
        if (CollectionUtil.isNotEmpty(mWayPointMarkers)) {
            for (Marker marker : mWayPointMarkers) {
                marker.remove();
            }
            mWayPointMarkers.clear();
        }
        if (mPolyline != null) {
            mPolyline.remove();
            mPolyline = null;
        }
        // This also drops the user marker, so drawUserLocation must be called again for it to
        // reappear.
        removeUserLocation();
    }

    public void removeUserLocation(){
        if (mUserMarker != null) {
            mUserMarker.remove();
            mUserMarker = null;
        }
    }

    public void resetMapPreOnGoing(LatLng startLatLng, LatLng endLatLng) {
        // Null points are skipped. The fit uses whichever of the two points are present, and their
        // order does not affect the bounds.
        List<LatLng> latLngList = new ArrayList<>();
        if (endLatLng != null) {
            latLngList.add(endLatLng);
        }
        if (startLatLng != null) {
            latLngList.add(startLatLng);
        }
        zoom(latLngList);
    }

    /**
     * The values are pixels: zoom uses them as camera padding, and zoomCenter uses them to compute
     * its vertical offset.
     */
    public void setLatLngBoundsRect(int top, int bottom, int left, int right) {
        this.mTop = top;
        this.mBottom = bottom;
        this.mLeft = left;
        this.mRight = right;
    }


    public void zoomCenter(LatLng centerPoint) {
        // The first move centres the point at zoom 17. The second shifts the view vertically so
        // the point sits relative to the padded area.
        hllMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerPoint, 17.0f));
        // Half of mBottom - mTop. For example, top 100 and bottom 900 give a scroll of 400; top
        // larger than bottom gives a negative offset.
        int centerY = (mBottom - mTop) >> 1;
        hllMap.moveCamera(CameraUpdateFactory.scrollBy(0.0F, centerY));
    }

}
