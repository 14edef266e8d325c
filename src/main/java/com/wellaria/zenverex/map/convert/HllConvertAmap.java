/*
 * Converts this library's map models, animations and listeners into their AMap SDK counterparts so
 * that calls made on the library's API can be forwarded to an AMap map. Each method builds a new
 * AMap object from the source's getters, and the larger converters reuse the smaller ones:
 * markers, circles, polylines, polygons, arcs, bounds and heat maps route coordinates through
 * convertLatLng, and markers, polylines and location styles route icons through
 * convertBitmapDescriptor. Animations are dispatched by runtime type in convertAnimation, which
 * recurses through animation sets. Each leaf animation gets its shared timing settings from
 * copyAnimationProperties. Nothing is stored between calls.
 */
package com.wellaria.zenverex.map.convert;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.ArcOptions;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.WeightedLatLng;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.maps.model.animation.Animation;
import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.animation.AnimationListener;
import com.wellaria.zenverex.map.animation.RotateAnimation;
import com.wellaria.zenverex.map.animation.ScaleAnimation;
import com.wellaria.zenverex.map.animation.TranslateAnimation;
import com.wellaria.zenverex.map.common.util.CollectionUtil;
import com.wellaria.zenverex.map.model.HeatMapOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * hll向高德地图转换的工具类
 */
public class HllConvertAmap {

    /**
     * Adapts a status-change listener to AMap's camera callback. Only completion is forwarded, so
     * the listener never hears about a cancelled camera move. A null listener still yields a
     * callback, which then does nothing.
     */
    public static AMap.CancelableCallback convertMapStatusListener(final HLLMap.OnMapStatusChangeListener mapStatusChangeListener) {
        return new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                if (mapStatusChangeListener != null) {
                    mapStatusChangeListener.onStatusChangeFinish();
                }
            }

            @Override
            public void onCancel() {
            }
        };
    }

    /**
     * The arc is defined by three points in the order start, passed-through and end. Each point is
     * converted separately, so a missing one reaches AMap as null.
     */
    public static ArcOptions convertArcOptions(com.wellaria.zenverex.map.model.ArcOptions arcOptions) {
        if (arcOptions == null) {
            return null;
        }
        ArcOptions amapArcOptions = new ArcOptions();

        amapArcOptions.point(
                convertLatLng(arcOptions.getStartPoint()),
                convertLatLng(arcOptions.getPassedPoint()),
                convertLatLng(arcOptions.getEndPoint())
        ).zIndex(arcOptions.getZIndex())
                .strokeWidth(arcOptions.getStrokeWidth())
                .strokeColor(arcOptions.getStrokeColor());

        return amapArcOptions;
    }

    public static BitmapDescriptor convertBitmapDescriptor(com.wellaria.zenverex.map.model.BitmapDescriptor bitmapDescriptor) {
        if (bitmapDescriptor == null) {
            return null;
        }

        // The descriptor's type code picks the AMap factory method that rebuilds the image from
        // the matching source: 1 resource id, 2 asset, 3 file, 4 path, 5 Bitmap, 6 View. Any other
        // code falls through to null, which leaves a marker built from it without an icon.
        int bitmapType = bitmapDescriptor.getType();

        switch (bitmapType) {
            case 1:
                return BitmapDescriptorFactory.fromResource(bitmapDescriptor.getResourceId());
            case 2:
                return BitmapDescriptorFactory.fromAsset(bitmapDescriptor.getAssetStr());
            case 3:
                return BitmapDescriptorFactory.fromFile(bitmapDescriptor.getFile());
            case 4:
                return BitmapDescriptorFactory.fromPath(bitmapDescriptor.getPath());
            case 5:
                return BitmapDescriptorFactory.fromBitmap(bitmapDescriptor.getBitmap());
            case 6:
                return BitmapDescriptorFactory.fromView(bitmapDescriptor.getView());
        }

        return null;
    }

    /**
     * Returns null for null input. AMap's constructor takes zoom before tilt and bearing, so the
     * values are read into locals and passed in the order center, zoom, tilt, bearing.
     */
    public static CameraPosition convertCameraPosition(com.wellaria.zenverex.map.model.CameraPosition cameraPosition) {
        if (cameraPosition != null) {
            LatLng centerPoint = convertLatLng(cameraPosition.getCenterPoint());
            float bearing = cameraPosition.getBearing();
            float zoom = cameraPosition.getZoom();
            float tilt = cameraPosition.getTilt();
            return new CameraPosition(centerPoint, zoom, tilt, bearing);
        }
        return null;
    }

    /**
     * circleOptions must be non-null. Every field is copied directly except the center, which goes
     * through convertLatLng.
     */
    public static CircleOptions convertCircleOptions(com.wellaria.zenverex.map.model.CircleOptions circleOptions) {
        CircleOptions amapCircleOptions = new CircleOptions();
        amapCircleOptions.center(convertLatLng(circleOptions.getCenter()))
                .radius(circleOptions.getRadius())
                .strokeWidth(circleOptions.getStrokeWidth())
                .strokeColor(circleOptions.getStrokeColor())
                .fillColor(circleOptions.getFillColor())
                .zIndex(circleOptions.getZIndex())
                .visible(circleOptions.isVisible());
        return amapCircleOptions;
    }

    public static LatLng convertLatLng(com.wellaria.zenverex.map.common.model.LatLng latLng) {
        if (latLng != null) {
            return new LatLng(latLng.getLatitude(), latLng.getLongitude());
        }
        return null;
    }

    /**
     * Both corners must be present: a missing southwest or northeast corner returns null instead
     * of bounds with a null corner. The AMap constructor takes southwest first, then northeast.
     */
    public static LatLngBounds convertLatLngBounds(com.wellaria.zenverex.map.common.model.LatLngBounds latLngBounds) {
        LatLng nortLatLng, southLatLng;
        if (latLngBounds == null || latLngBounds.southwest == null) {
            return null;
        }
        if (latLngBounds.northeast != null) {
            nortLatLng = convertLatLng(latLngBounds.northeast);
        } else {
            return null;
        }
        southLatLng = convertLatLng(latLngBounds.southwest);
        return new LatLngBounds(southLatLng, nortLatLng);
    }

    public static MarkerOptions convertMarkerOptions(com.wellaria.zenverex.map.model.MarkerOptions markerOptions) {
        if (markerOptions == null) {
            return null;
        }

        // Mirrors the reverse marker conversion field by field, except that the icon is rebuilt
        // from its source according to its type code.
        MarkerOptions amapMarkerOptions = new MarkerOptions();
        amapMarkerOptions.alpha(markerOptions.getAlpha())
                .anchor(markerOptions.getAnchorU(), markerOptions.getAnchorV())
                .draggable(markerOptions.isDraggable())
                .icon(convertBitmapDescriptor(markerOptions.getIcon()))
                .position(convertLatLng(markerOptions.getPosition()))
                .infoWindowEnable(markerOptions.isInfoWindowEnable())
                .rotateAngle(markerOptions.getRotateAngle())
                .setFlat(markerOptions.isFlat())
                .setInfoWindowOffset(markerOptions.getInfoWindowOffsetX(),
                        markerOptions.getInfoWindowOffsetY())
                .visible(markerOptions.isVisible())
                .zIndex(markerOptions.getZIndex())
                .title(markerOptions.getTitle())
                .snippet(markerOptions.getSnippet());

        return amapMarkerOptions;
    }

    /**
     * style must be non-null. The library's mode code goes through toAmapAnimationCode before it
     * is set as the AMap location type.
     */
    public static MyLocationStyle convertMyLocationStyle(com.wellaria.zenverex.map.model.MyLocationStyle style) {
        MyLocationStyle amapStyle = new MyLocationStyle();
        amapStyle.myLocationIcon(convertBitmapDescriptor(style.getMyLocationIcon()))
                .myLocationType(toAmapAnimationCode(style.getMyLocationMode()))
                .radiusFillColor(style.getRadiusFillColor())
                .showMyLocation(style.isShowMyLocation())
                .interval(style.getInterval())
                .strokeColor(style.getStrokeColor())
                .anchor(style.getAnchorU(), style.getAnchorV());
        // A negative stroke width is treated as unset and leaves AMap's default width, while 0 is
        // still applied.
        if (style.getStrokeWidth() >= 0) {
            amapStyle.strokeWidth(style.getStrokeWidth());
        }
        return amapStyle;
    }

    // Modes 3, 4 and 6 pass through; anything else falls back to 5
    private static int toAmapAnimationCode(int hllMap) {
        // For example, mode 0 or 1 becomes 5, and 4 stays 4.
        switch (hllMap) {
            case 3:
                return 3;
            case 4:
                return 4;
            case 6:
                return 6;
            default:
                return 5;
        }
    }

    /**
     * polygon must be non-null. A null or empty point list reaches setPoints as null, because
     * convertLatLngList returns null in that case.
     */
    public static PolygonOptions convertPolygonOptions(com.wellaria.zenverex.map.model.PolygonOptions polygon) {
        PolygonOptions options = new PolygonOptions();
        options.strokeWidth(polygon.getStrokeWidth())
                .strokeColor(polygon.getStrokeColor())
                .fillColor(polygon.getFillColor())
                .zIndex(polygon.getZIndex())
                .visible(polygon.isVisible())
                .setPoints(convertLatLngList(polygon.getPoints()));
        return options;
    }

    public static PolylineOptions convertPolylineOptions(com.wellaria.zenverex.map.model.PolylineOptions polyline) {
        PolylineOptions options = new PolylineOptions();
        // A color of 0 counts as unset and is not applied, which keeps AMap's default color.
        int color = polyline.getColor();
        if (color != 0) {
            options.color(color);
        }

        // Points are converted in order, and a null point becomes a null entry in the AMap
        // options.
        if (polyline.getPoints() != null && polyline.getPoints().size() > 0) {
            for (int i = 0; i < polyline.getPoints().size(); i++) {
                options.add(convertLatLng(polyline.getPoints().get(i)));
            }
        }
        options.width(polyline.getWidth());

        com.wellaria.zenverex.map.model.BitmapDescriptor customTexture = polyline.getCustomTexture();
        if (customTexture != null) {
            options.setCustomTexture(convertBitmapDescriptor(customTexture));
        }
        options.setCustomTextureIndex(polyline.getCustomTextureIndex());
        // Converted textures are collected first and set only if there is at least one, so an
        // empty source list does not replace AMap's texture list. A descriptor with an unknown
        // type code is added as a null entry.
        List<BitmapDescriptor> converTextureList = new ArrayList<>();
        List<com.wellaria.zenverex.map.model.BitmapDescriptor> textureList = polyline.getCustomTextureList();
        if (textureList != null) {
            for (com.wellaria.zenverex.map.model.BitmapDescriptor itme : textureList) {
                converTextureList.add(convertBitmapDescriptor(itme));
            }
        }
        if (converTextureList.size() > 0) {
            options.setCustomTextureList(converTextureList);
        }
        options.setDottedLine(polyline.isDottedLine());
        // Any non-zero dotted type becomes 1, e.g. 3 becomes 1.
        options.setDottedLineType(polyline.getDottedLineType() == 0 ? 0 : 1);
        options.setUseTexture(polyline.isUseTexture());
        options.transparency(polyline.getTransparency());
        options.visible(polyline.isVisible());
        options.width(polyline.getWidth());
        options.zIndex(polyline.getZIndex());
        options.colorValues(polyline.getColorValues());
        // Cap and join types are matched by identity against each enum constant. A null or
        // unmatched value sets nothing, so AMap keeps its default cap and join style.
        com.wellaria.zenverex.map.model.PolylineOptions.LineCapType lineCapType = polyline.getLineCapType();
        if (com.wellaria.zenverex.map.model.PolylineOptions.LineCapType.LineCapButt == lineCapType) {
            options.lineCapType(PolylineOptions.LineCapType.LineCapButt);
        } else if (com.wellaria.zenverex.map.model.PolylineOptions.LineCapType.LineCapSquare == lineCapType) {
            options.lineCapType(PolylineOptions.LineCapType.LineCapSquare);
        } else if (com.wellaria.zenverex.map.model.PolylineOptions.LineCapType.LineCapArrow == lineCapType) {
            options.lineCapType(PolylineOptions.LineCapType.LineCapArrow);
        } else if (com.wellaria.zenverex.map.model.PolylineOptions.LineCapType.LineCapRound == lineCapType) {
            options.lineCapType(PolylineOptions.LineCapType.LineCapRound);
        }
        com.wellaria.zenverex.map.model.PolylineOptions.LineJoinType lineJoinType = polyline.getLineJoinType();
        if(com.wellaria.zenverex.map.model.PolylineOptions.LineJoinType.LineJoinBevel == lineJoinType){
            options.lineJoinType(PolylineOptions.LineJoinType.LineJoinBevel);
        }else if(com.wellaria.zenverex.map.model.PolylineOptions.LineJoinType.LineJoinMiter == lineJoinType){
            options.lineJoinType(PolylineOptions.LineJoinType.LineJoinMiter);
        }else if(com.wellaria.zenverex.map.model.PolylineOptions.LineJoinType.LineJoinRound == lineJoinType){
            options.lineJoinType(PolylineOptions.LineJoinType.LineJoinRound);
        }

        return options;
    }

    /**
     * Builds a tile-based heat map. The points, radius and opacity go to an AMap
     * HeatmapTileProvider builder, with opacity passed as the builder's transparency, and the
     * built provider is wrapped in tile overlay options.
     */
    public static TileOverlayOptions convertHeatMapToTileOverlay(HeatMapOptions options){
        if(options == null){
            return null;
        }
        HeatmapTileProvider.Builder heatMapProviderBuilder = new HeatmapTileProvider.Builder()
                .weightedData(convertWeightedLatLngList(options.getData()))
                .radius(options.getRadius())
                .transparency(options.getOpacity());
        // Without a gradient the builder's own default is used. Otherwise the colors and start
        // points are passed on as given.
        if(options.getGradient() != null){
            heatMapProviderBuilder.gradient(new Gradient(options.getGradient().getColors(), options.getGradient().getStartPoints()));
        }
        return new TileOverlayOptions()
                .tileProvider(heatMapProviderBuilder.build());
    }

    public static WeightedLatLng convertWeightedLatLng(com.wellaria.zenverex.map.model.WeightedLatLng data){
        if(data == null){
            return null;
        }
        WeightedLatLng weightedLatLng = new WeightedLatLng(convertLatLng(data.getLatLng()), data.getIntensity());
        return weightedLatLng;
    }

    /**
     * Null or empty input returns null rather than an empty list. Null elements are dropped,
     * unlike in convertLatLngList, so the result can be shorter than the input: three entries with
     * one null give two.
     */
    public static List<WeightedLatLng> convertWeightedLatLngList(List<com.wellaria.zenverex.map.model.WeightedLatLng> data){
        if(CollectionUtil.isEmpty(data)){
            return null;
        }
        final List<WeightedLatLng> amapWeightedLatLngs = new ArrayList<>();
        for(com.wellaria.zenverex.map.model.WeightedLatLng weightedLatLng : data){
            if(weightedLatLng == null){
                continue;
            }
            amapWeightedLatLngs.add(convertWeightedLatLng(weightedLatLng));
        }
        return amapWeightedLatLngs;
    }

    /**
     * Builds a heat map layer rather than a tile overlay. Unlike convertHeatMapToTileOverlay it
     * passes type and size, and it does not use the radius.
     */
    public static HeatMapLayerOptions convertHeatMapToLayerOptions(HeatMapOptions options){
        if(options == null){
            return null;
        }
        HeatMapLayerOptions heatMapLayerOptions = new HeatMapLayerOptions();
        heatMapLayerOptions.weightedData(convertWeightedLatLngList(options.getData()));
        heatMapLayerOptions.type(options.getType());
        heatMapLayerOptions.size(options.getSize());
        heatMapLayerOptions.opacity((float)options.getOpacity());
        if(options.getGradient() != null) {
            heatMapLayerOptions.gradient(new Gradient(options.getGradient().getColors(), options.getGradient().getStartPoints()));
        }

        return heatMapLayerOptions;
    }

    private static AlphaAnimation convertAlphaAnimation(com.wellaria.zenverex.map.animation.AlphaAnimation animation){
        if(animation == null){
            return null;
        }
        final AlphaAnimation alphaAnimation = new AlphaAnimation(animation.getFromAlpha(), animation.getToAlpha());
        copyAnimationProperties(animation, alphaAnimation);
        return alphaAnimation;
    }

    /**
     * Wraps the library listener so that AMap's start and end callbacks are forwarded. A null
     * listener returns null, so the AMap animation gets no listener at all.
     */
    private static Animation.AnimationListener convertAnimationListener(final AnimationListener animationListener){
        if(animationListener == null){
            return null;
        }
        return new Animation.AnimationListener(){

            @Override
            public void onAnimationEnd() {
                if(animationListener != null){
                    animationListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationStart() {
                if(animationListener != null) {
                    animationListener.onAnimationStart();
                }
            }
        };
    }

    /**
     * Dispatches on runtime type and checks AnimationSet before the single animation types. An
     * animation of any other subclass returns null.
     */
    public static Animation convertAnimation(com.wellaria.zenverex.map.animation.Animation animation){
        if(animation == null){
            return null;
        }
        Animation result = null;
        if(animation instanceof com.wellaria.zenverex.map.animation.AnimationSet){
            result = convertAnimationSet((com.wellaria.zenverex.map.animation.AnimationSet)animation);
        }else if(animation instanceof com.wellaria.zenverex.map.animation.AlphaAnimation){
            result = convertAlphaAnimation((com.wellaria.zenverex.map.animation.AlphaAnimation)animation);
        }else if(animation instanceof RotateAnimation){
            result = convertRotateAnimation((RotateAnimation)animation);
        }else if(animation instanceof ScaleAnimation){
            result = convertScaleAnimation((ScaleAnimation)animation);
        }else if(animation instanceof TranslateAnimation){
            result = convertTranslateAnimation((TranslateAnimation)animation);
        }
        return result;
    }

    private static com.amap.api.maps.model.animation.AnimationSet convertAnimationSet(com.wellaria.zenverex.map.animation.AnimationSet set){
        // The AMap set is created with true as its constructor flag. Null children are skipped,
        // and every other child is converted recursively, so nested sets become nested AMap sets.
        final com.amap.api.maps.model.animation.AnimationSet amapSet = new com.amap.api.maps.model.animation.AnimationSet(true);
        final List<com.wellaria.zenverex.map.animation.Animation> animationList = set.getAnimationList();
        for(com.wellaria.zenverex.map.animation.Animation animation : animationList){
            if(animation == null){
                continue;
            }
            amapSet.addAnimation(convertAnimation(animation));
        }

        // Only duration, interpolator and listener are copied for a set. Its fill and repeat
        // settings are not passed on, unlike those of leaf animations, which go through
        // copyAnimationProperties.
        amapSet.setDuration(set.getDuration());
        amapSet.setInterpolator(set.getInterpolator());
        amapSet.setAnimationListener(convertAnimationListener(set.getAnimationListener()));
        return amapSet;
    }

    private static com.amap.api.maps.model.animation.RotateAnimation convertRotateAnimation(com.wellaria.zenverex.map.animation.RotateAnimation animation){
        if(animation == null){
            return null;
        }
        final com.amap.api.maps.model.animation.RotateAnimation rotateAnimation = new com.amap.api.maps.model.animation.RotateAnimation(animation.getFromDegree(), animation.getToDegree());
        copyAnimationProperties(animation, rotateAnimation);
        return rotateAnimation;
    }

    private static com.amap.api.maps.model.animation.ScaleAnimation convertScaleAnimation(com.wellaria.zenverex.map.animation.ScaleAnimation animation){
        if(animation == null){
            return null;
        }
        final com.amap.api.maps.model.animation.ScaleAnimation scaleAnimation = new com.amap.api.maps.model.animation.ScaleAnimation(animation.getFromX(), animation.getToX(), animation.getFromY(), animation.getToY());
        copyAnimationProperties(animation, scaleAnimation);
        return scaleAnimation;
    }

    private static com.amap.api.maps.model.animation.TranslateAnimation convertTranslateAnimation(com.wellaria.zenverex.map.animation.TranslateAnimation animation){
        if(animation == null){
            return null;
        }
        // The translate animation moves to a single target point, and a null target reaches AMap
        // as null.
        final com.amap.api.maps.model.animation.TranslateAnimation translateAnimation = new com.amap.api.maps.model.animation.TranslateAnimation(convertLatLng(animation.getTarget()));
        copyAnimationProperties(animation, translateAnimation);
        return translateAnimation;
    }

    /**
     * Null or empty input gives null rather than an empty list. Otherwise order and size are kept,
     * and null points stay as null entries.
     */
    public static List<LatLng> convertLatLngList(List<com.wellaria.zenverex.map.common.model.LatLng> points) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        List<LatLng> pointList = new ArrayList<>();
        for (com.wellaria.zenverex.map.common.model.LatLng latLng : points) {
            pointList.add(convertLatLng(latLng));
        }
        return pointList;
    }



    /**
     * Copies the settings shared by leaf animations. The interpolator object is handed to AMap by
     * reference.
     */
    private static void copyAnimationProperties(com.wellaria.zenverex.map.animation.Animation aniamtion, Animation amapAnimation){
        amapAnimation.setAnimationListener(convertAnimationListener(aniamtion.getAnimationListener()));
        amapAnimation.setDuration(aniamtion.getDuration());
        amapAnimation.setInterpolator(aniamtion.getInterpolator());
        // Fill mode collapses to two values: 0 stays 0, and any other value, e.g. 2, becomes 1.
        amapAnimation.setFillMode(aniamtion.getFillMode() == 0 ? 0 : 1);
        // The repeat count reaches AMap unchanged, -1 included.
        amapAnimation.setRepeatCount(aniamtion.getRepeatCount() == -1 ? -1 : aniamtion.getRepeatCount());
        // Repeat mode 1 is kept, and any other value, e.g. 0, becomes 2.
        amapAnimation.setRepeatMode(aniamtion.getRepeatMode() == 1 ? 1 : 2);
    }
}
