/*
 * Wraps one AMap SDK polyline behind IPolyline, forwarding style, visibility and point changes
 * after a null check and converting models through the converter classes. The main logic is
 * updateRoute. It applies per-segment texture indexes, then hides the travelled part of the route
 * by computing a fractional range from a segment index and a coordinate on that segment. The last
 * range sent to the SDK is kept in lastRange so that backward movement can be logged. IDs combine
 * the AMap instance's string with the SDK polyline ID.
 */
package com.wellaria.zenverex.map.delegate.amap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Polyline;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.HLLMapUtils;
import com.wellaria.zenverex.map.convert.AmapConvertHll;
import com.wellaria.zenverex.map.convert.HllConvertAmap;
import com.wellaria.zenverex.map.interfaces.IPolyline;
import com.wellaria.zenverex.map.model.BitmapDescriptor;
import com.wellaria.zenverex.map.model.HmapDynamicRoadName;
import com.wellaria.zenverex.map.model.HmapDynamicRoadNameStyle;
import com.wellaria.zenverex.map.model.HmapNavigatePoint;
import com.wellaria.zenverex.map.model.HmapSpecialPoint;
import com.wellaria.zenverex.map.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AmapPolylineDelegate implements IPolyline {

	private String logTag = "AmapPolylineDelegate";

	private final Polyline polyline;

	/**
	 * Last start range sent to setShownRange. It is only compared with the next value to log a
	 * rollback, never used to block one.
	 */
	private float lastRange = 0;

	private final AMap map;

	public AmapPolylineDelegate(AMap map, Polyline polyline) {
		this.map = map;
		this.polyline = polyline;
	}

	@Override
	public String getId() {
		if(polyline != null && map != null) {

			// Uses the same map-scoped format as marker IDs, with a different infix.
			return map.toString()+ "amap_polyline_"+polyline.getId();
		}
		return null;
	}

	@Override
	public float getZIndex() {
		if(polyline != null) {
			return polyline.getZIndex();
		}
		return 0;
	}

	@Override
	public void setIcons(List<BitmapDescriptor> paramList) {
	}

	@Override
	public void setZIndex(int width) {
		if(polyline != null) {
			polyline.setZIndex(width);
		}
	}

	@Override
	public int getColor() {
		if(polyline != null) {
			return polyline.getColor();
		}

		return 0;
	}

	@Override
	public void clear() {

		if(polyline != null) {
			polyline.remove();
		}
	}

	@Override
	public void setColor(int paramFloat) {
		if(polyline != null) {

			polyline.setColor(paramFloat);
		}
	}

	@Override
	public void setColors(List<Integer> paramList) {
	}

	@Override
	public void setIcon(BitmapDescriptor paramBitmapDescriptor) {
		if(polyline != null) {

			polyline.setCustomTexture(HllConvertAmap.convertBitmapDescriptor(paramBitmapDescriptor));
		}
	}

	@Override
	public void setVisible(boolean paramBoolean) {

		if(polyline != null) {

			polyline.setVisible(paramBoolean);
		}
	}

	@Override
	public void drawPolyline(PolylineOptions polylineOption) {
		if(polyline != null) {
			// Replaces all of the polyline's options at once with the converted ones.
			polyline.setOptions(HllConvertAmap.convertPolylineOptions(polylineOption));
		}
	}

	@Override
	public void updateRoute(List<LatLng> latLngList, List<Integer> points, HmapSpecialPoint sPoints, HmapNavigatePoint olyline, BitmapDescriptor greyIcon, BitmapDescriptor colorIcon) {
		if(latLngList == null)  {
			LogManager.getInstance().log(logTag, "points == null  getPoints ");

			// With no list passed in, the line's current points are used. The result is null only
			// when the polyline itself is absent.
			latLngList = getPoints();

		}

		if(latLngList == null) {
			LogManager.getInstance().log(logTag, "points == null  ");
			return ;
		}

		if(points != null) {
			// Texture indexes are one per segment, so a 5-point line needs exactly 4 indexes. Any
			// other count is logged and skipped, but the method still goes on to the shown-range
			// step.
			if(latLngList.size() - 1 != points.size()) {

				LogManager.getInstance().log(logTag, "amap options styleSpans index exception points= "+latLngList.size()+" styleSpans= "+points.size());
			} else {

				LogManager.getInstance().log(logTag, "setCustomTextureIndex   ");

				polyline.setCustomTextureIndex(points);


			}

		}

		// Without a special point or its coordinate, only the texture step applies.
		if(sPoints == null || sPoints.getCoordinate() == null) {

			return ;
		}


		int index = sPoints.getIndex();
		// The index names the segment from point index to index + 1, so it must lie in 0..size-2.
		// With 5 points, 3 is the last valid value.
		if(index >= latLngList.size() - 1 || index < 0) {

			LogManager.getInstance().log(logTag, "amap updateTrafficInfo index exception sPoints.getIndex() = "+index + "  points.size = "+latLngList.size());
			return ;
		}


		LatLng start =  latLngList.get(index);

		LatLng end =  latLngList.get(index + 1);

		double allDistance = HLLMapUtils.calculateLineDistance(start, end);

		double eraseDis = HLLMapUtils.calculateLineDistance(start, sPoints.getCoordinate());

		// A coordinate farther from the segment start than the segment's length counts as beyond
		// the segment, and the shown range is left as it was.
		if(eraseDis > allDistance) {

			LogManager.getInstance().log(logTag, "amap updateTrafficInfo rollback index="+index +" eraseDis= "+eraseDis +" allDistance"+allDistance + "start= "+start + " end = "+end + " sPoints.getCoordinate()="+sPoints.getCoordinate());
			return ;
		}

		// Guards the division below against a zero-length or NaN segment.
		if(Double.isNaN(allDistance) || allDistance <= 0) {

			LogManager.getInstance().log(logTag, "amap calculateLineDistance  exception start= "+start + " end = "+end + " distance= "+allDistance );
			return ;
		}



		// shown range = segment index plus the erased fraction of the current segment
		float startRange =  (float) (index + eraseDis / allDistance);

		// Example: index 2, with 25 m erased from a 100 m segment, gives 2.25. Going backwards is
		// only logged; the smaller range is still stored and applied.
		if(startRange < lastRange) {
			LogManager.getInstance().log(logTag, "amap updateTrafficInfo startRange rollback  "+index +"startRange= "+startRange +" lastRange"+lastRange + " points.size = "+latLngList.size());
		}

		lastRange = startRange;
		// The line is drawn from startRange up to size. Everything before startRange, the
		// travelled part, is no longer shown.
		polyline.setShownRange(startRange, latLngList.size());
	}

	@Override
	public void setAnimated(boolean paramBoolean) {

	}

	@Override
	public PolylineOptions getPolylineOptions() {
		if(polyline != null) {

			return AmapConvertHll.convertPolylineOptions(polyline.getOptions());
		}
		return null;
	}

	@Override
	public boolean isVisible() {

		if(polyline != null) {
			return polyline.isVisible();
		}
		return false;
	}

	@Override
	public void setWidth(int paramFloat) {

		if(polyline != null) {
			polyline.setWidth(paramFloat);
		}

	}

	@Override
	public boolean isDotted() {
		if(polyline != null) {

			return polyline.isDottedLine();
		}

		return false;
	}

	@Override
	public void setPoints(List<LatLng> paramList) {

		// A null or empty list is ignored, so the line keeps its previous points instead of being
		// emptied.
		if(paramList != null  && paramList.size() > 0) {
			List<com.amap.api.maps.model.LatLng> points = new ArrayList<>();

			for(LatLng latLng : paramList) {

				points.add(HllConvertAmap.convertLatLng(latLng));
			}

			polyline.setPoints(points);
		}

	}

	@Override
	public void setDotted(boolean dotted) {

		if(polyline != null) {

			polyline.setDottedLine(dotted);
		}

	}

	@Override
	public List<LatLng> getPoints() {
		if(polyline != null) {

			List<com.amap.api.maps.model.LatLng>  points = polyline.getPoints();

			// Builds a new converted list on each call, so changing it does not change the line.
			List<LatLng> latLngs = new ArrayList<>();
			for(com.amap.api.maps.model.LatLng latLng : points) {

				latLngs.add(AmapConvertHll.convertLatLng(latLng));
			}
			return latLngs;
		}

		return null;
	}

	@Override
	public void setDynamicRoadName(HmapDynamicRoadName roadName, HmapDynamicRoadNameStyle dynamicroadnamestyle) {

	}

	@Override
	public float getWidth() {
		if(polyline != null) {

			return polyline.getWidth();
		}
		return 0;
	}

	@Override
	public void setTextureIndexes(List<Integer> list) {
		if(polyline != null) {
			// Unlike updateRoute, this does not check the index count against the number of
			// segments.
			polyline.setCustomTextureIndex(list);
		}
	}

	@Override
	public void setClickable(boolean clickable) {
		if(polyline != null) {
			polyline.setClickable(clickable);
		}
	}
}
