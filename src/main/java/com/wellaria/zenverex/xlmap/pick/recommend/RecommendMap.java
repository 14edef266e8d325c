/*
 * Places recommended spots on an HLLMap as labelled dot markers and decides which of them are
 * shown. updateRecommend clears the old markers, builds one hidden marker per located spot
 * carrying a DotMarker tag, then runs collision. collision shows the attached spot first and hides
 * any dot whose screen rectangle meets one already kept. It runs again after every camera move and
 * after each attach. Attaching comes from a marker tap or from attachByDistance; it calls
 * MapStop.adsorb, records the spot as the priority spot and notifies the listener, while
 * startAttachAnim shows a short scaling marker that a main-thread handler removes.
 */
package com.wellaria.zenverex.xlmap.pick.recommend;

import com.wellaria.zenverex.xlmap.pick.recommend.dot.DotMarker;
import com.wellaria.zenverex.xlmap.pick.recommend.dot.DotRect;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellaria.zenverex.map.HLLMap;
import com.wellaria.zenverex.map.animation.ScaleAnimation;
import com.wellaria.zenverex.map.common.LogManager;
import com.wellaria.zenverex.map.common.model.LatLng;
import com.wellaria.zenverex.map.common.util.HLLMapUtils;
import com.wellaria.zenverex.map.common.util.ScreenUtil;
import com.wellaria.zenverex.map.common.util.SizeUtil;
import com.wellaria.zenverex.map.common.util.Utils;
import com.wellaria.zenverex.map.model.BitmapDescriptorFactory;
import com.wellaria.zenverex.map.model.CameraPosition;
import com.wellaria.zenverex.map.model.Marker;
import com.wellaria.zenverex.map.model.MarkerOptions;
import com.wellaria.zenverex.xlmap.pick.R;
import com.wellaria.zenverex.xlmap.pick.model.RecommendType;
import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendSpotData;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置推荐功能
 */
public class RecommendMap {
    private static final String TAG = "RecommendMap";
    private final HLLMap hllMap;
    /**
     * Dot markers currently on the map, in spot-list order; clear empties it and updateRecommend
     * replaces it, and collision walks it in this order.
     */
    private List<Marker> markers = new ArrayList<>();
    //小圆点 点的半径
    private final int dotRadius = SizeUtil.dpToPx(10.0f);
    /**
     * Bound to the main looper so the delayed removal of the animation marker runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Marker animMarker;
    private CameraPosition currentCameraPosition;
    /**
     * The attached spot; it is matched by name, not by identity, when giving a dot priority.
     */
    private RecommendSpotData adsorbSpot;
    private AttachChangeListener attachChangeListener;
    /**
     * Stored by updateRecommend and passed to MapStop.adsorb on each attach.
     */
    private int scene;

    public RecommendMap(HLLMap hllMap) {
        this.hllMap = hllMap;
        hllMap.addOnMarkerClickListener(new HLLMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                LogManager.getInstance().log(TAG, "onMarkerClick");
                attachMarker(marker);
                return true;
            }
        });


        hllMap.addOnCameraChangeListener(new HLLMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                currentCameraPosition = cameraPosition;
                //地图移动时，刷新所有点
                collision();
            }

            @Override
            public void onCameraChangeStart(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeStart(CameraPosition cameraPosition, int i) {

            }
        });
    }

    /**
     * 添加小圆点
     */
    private List<Marker> addDotMarker(MapStop stop, RecommendData data, List<RecommendSpotData> spots) {
        if (spots == null || spots.isEmpty()) {
            return new ArrayList<>();
        }
        // Mean longitude of the located spots, used to split them into two label sides.
        double averageLng = 0;
        int validCount = 0;
        for (RecommendSpotData spot : spots) {
            if (spot == null || spot.location == null) {
                continue;
            }
            averageLng += spot.location.getLongitude();
            validCount++;
        }

        // Only entries with a location are counted in the divisor.
        averageLng = averageLng / validCount;
        List<Marker> markers = new ArrayList<>();
        for (int i = 0; i < spots.size(); i++) {
            RecommendSpotData poiInfoBean = spots.get(i);
            if (poiInfoBean == null || poiInfoBean.location == null) {
                continue;
            }
            //所有点归类，应该按位置分，不应该按列表顺序分
            Marker marker = createMarker(stop, data, poiInfoBean, poiInfoBean.location.getLongitude() > averageLng);
            if (marker != null) {
                markers.add(marker);
            }
        }

        return markers;
    }

    /**
     * 碰撞算法，决定哪些小圆点显示
     * 1. 地图放大缩小, 地图位置改变之后, 调用.
     * 2. 吸附之后调用.
     */
    private void collision() {
        if (this.markers == null || this.markers.isEmpty()) {
            return;
        }
        // Kept dots that later dots are tested against; the attached dot goes in first so no other
        // dot can hide it.
        List<DotMarker> dotMarkers = new ArrayList<>();
        //第一步，吸附列表放第一位，优先显示
        for (Marker marker : this.markers) {
            if (marker == null) {
                continue;
            }

            DotMarker dotMarker = this.getDotMarker(marker);
            if (this.isAdsorbSpot(marker) && dotMarker != null) {
                dotMarkers.add(dotMarker);
                marker.setVisible(true);
            }
        }

        //2. 碰撞算法
        for (int i = 0; i < this.markers.size(); i++) {
            // 是否有重叠
            Marker marker = this.markers.get(i);
            if (marker == null) {
                continue;
            }

            DotMarker dotMarker = this.getDotMarker(marker);
            // A null DotMarker makes isOverlap return false, so an untagged marker is always shown
            // but never blocks others.
            if (this.isOverlap(dotMarkers, dotMarker)) {
                marker.setVisible(false);
            } else {
                if (dotMarker != null) {
                    dotMarkers.add(dotMarker);
                }
                marker.setVisible(true);
            }
        }

    }

    /**
     * 创建小圆点的view
     */
    private View createDotImage(RecommendSpotData data, boolean isLeft) {

        if (data == null) {
            return null;
        }

        // The same layout serves both sides; only which icon shows differs.
        View view = View.inflate(Utils.getApplication(), R.layout.mbsp_view_dot_left, null);
        View leftIcon = view.findViewById(R.id.left_icon);
        View rightIcon = view.findViewById(R.id.right_icon);
        TextView textView = view.findViewById(R.id.text);
        // isLeft true shows left_icon and hides right_icon; false does the reverse.
        rightIcon.setVisibility(isLeft ? View.GONE : View.VISIBLE);
        leftIcon.setVisibility(!isLeft ? View.GONE : View.VISIBLE);
        textView.setText(data.name);
        return view;
    }

    /**
     * 根据推荐点创建小圆点
     */
    private Marker createMarker(MapStop stop, RecommendData data, RecommendSpotData spot, boolean isLeft) {

        if (spot == null) {
            return null;
        }

        View dotImage = createDotImage(spot, isLeft);
        if (dotImage == null) {
            return null;
        }

        int w = ScreenUtil.getScreenWidth();
        int h = ScreenUtil.getScreenHeight();
        // Measuring is done against the screen width exactly and up to the screen height, then the
        // view is laid out at its measured size so the container's width and height are real
        // before they are read.
        dotImage.layout(0, 0, w, h);
        // view测量
        dotImage.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        // view 布局
        dotImage.layout(0, 0, dotImage.getMeasuredWidth(), dotImage.getMeasuredHeight());

        View container = dotImage.findViewById(R.id.container);
        // Puts the anchor on the dot's centre, dotRadius in from the icon's side. Example:
        // container width 200 and dotRadius 30 give 30/200 = 0.15 for a left dot and 170/200 =
        // 0.85 for a right one.
        float anchorX = (isLeft ? dotRadius : container.getWidth() - dotRadius) * 1f / container.getWidth();
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromView(dotImage))
                .anchor(anchorX, 0.5f)
                .zIndex(2000.0f)
                .visible(false)//默认不显示，在碰撞算法里面单独处理
                .position(spot.location);
        Marker marker = hllMap.addMarker(options);
        if (marker != null) {
            // The tag carries everything later steps need: stop and data for attaching, spot for
            // naming and position, size and side for the screen rectangle.
            marker.setTag(new DotMarker(stop, data, spot, container.getWidth(), container.getHeight(), isLeft));
        }
        return marker;

    }

    /**
     * 计算小圆点在屏幕上的矩形区域
     */
    private DotRect getDotRect(DotMarker dotMarker) {
        if (dotMarker == null) {
            // An empty rectangle at the origin, not null, so isIntersect still compares it.
            return new DotRect(0, 0, 0, 0);
        }
        RecommendSpotData targetSpot = dotMarker.spot;
        if (targetSpot == null) {
            return new DotRect(0, 0, 0, 0);
        }

        int w = dotMarker.width;
        int h = dotMarker.height;
        boolean dLeft = dotMarker.left;
        if (hllMap == null || hllMap.getProjection() == null) {
            // Null here, unlike the other guards, makes isIntersect report no overlap.
            return null;
        }

        Point screenLocation = this.hllMap.getProjection().toScreenLocation(targetSpot.location);
        if (screenLocation == null) {
            return new DotRect(0, 0, 0, 0);
        }

        // Example with dotRadius 30, padding 15, w 200, h 60 and the spot at (500, 400): a left
        // dot gives (485, 370, 185, 60) and a right dot gives (330, 370, 185, 60), both centred
        // vertically on the spot.
        int padding = dotRadius / 2;
        DotRect dotRect = dLeft ? new DotRect(screenLocation.x - padding, screenLocation.y - h / 2, w - padding, h) :
                new DotRect(screenLocation.x + dotRadius - w, screenLocation.y - h / 2, w - padding, h);
        return dotRect;
    }

    /**
     * 是否被吸附 true 吸附，
     */
    private boolean isAdsorbSpot(Marker marker) {
        if (marker == null || this.getDotMarker(marker) == null || this.adsorbSpot == null) {
            return false;
        }
        DotMarker dotMarker = this.getDotMarker(marker);
        if (dotMarker == null) {
            return false;
        }
        RecommendSpotData spot = dotMarker.spot;
        if (spot == null || spot.name == null) {
            return false;
        }

        // Matching by name means any dot sharing the attached spot's name also gets priority.
        return TextUtils.equals(spot.name, this.adsorbSpot.name);
    }

    /**
     * 判断两个点是否有重叠  true 重叠     false,不重叠
     * 1. 判断两个rect 的x 轴长度是否重叠
     * 2. 判断两个rect 的y 轴高度是否重叠
     */
    private boolean isIntersect(DotRect sourceRect, DotRect targetRect) {
        if (sourceRect == null || targetRect == null) {
            return false;
        }

        int sRight = sourceRect.x + sourceRect.width;
        int sBottom = sourceRect.y + sourceRect.height;

        int tRight = targetRect.x + targetRect.width;
        int tBottom = targetRect.y + targetRect.height;

        // Each flag marks a full separation on one side; the comparisons are strict, so rectangles
        // whose edges only touch still count as intersecting.
        boolean lParam = sourceRect.x > tRight;
        boolean rParam = sRight < targetRect.x;
        boolean tParam = sBottom < targetRect.y;
        boolean bParam = sourceRect.y > tBottom;

        //true   x轴和 y轴都有重叠
        return !(lParam || rParam || tParam || bParam);

    }


    /**
     * dotMarkers 里面任一元素的rect 跟目标target 有重叠，返回true；
     * 遇到与target同名的元素，返回false
     */
    private boolean isOverlap(List<DotMarker> dotMarkers, DotMarker target) {
        if (target == null || target.spot == null || dotMarkers == null || dotMarkers.isEmpty()) {
            return false;
        }
        boolean overlap = false;
        for (int i = 0; i < dotMarkers.size(); i++) {
            DotMarker item = dotMarkers.get(i);
            if (item == null || item.spot == null) {
                continue;
            }

            // Meeting an item with the target's name returns false at once, discarding any overlap
            // already found with earlier items.
            if (TextUtils.equals(item.spot.name, target.spot.name)) {
                return false;
            }

            LogManager.getInstance().log(TAG, "this.getDotRect(item)=" + this.getDotRect(item) + "  this.getDotRect(target) " + this.getDotRect(target));

            // Once true, overlap stays true, but the loop goes on so a later same-name item can
            // still force false.
            overlap = overlap || this.isIntersect(this.getDotRect(item), this.getDotRect(target));
        }

        return overlap;

    }

    /**
     * 从 marker 的 tag 中取出 DotMarker
     */
    public DotMarker getDotMarker(Marker marker) {
        if (marker == null) {
            return null;
        }
        Object tag = marker.getTag();
        if (tag instanceof DotMarker) {
            return (DotMarker) tag;
        }

        return null;
    }

    /**
     * Taps and distance attaches both end here; markers without a DotMarker tag, stop or data are
     * ignored.
     */
    private void attachMarker(Marker marker) {
        if (marker == null) {
            return;
        }
        Object tag = marker.getTag();
        if (!(tag instanceof DotMarker)) {
            return;
        }
        DotMarker dotMarker = (DotMarker) tag;
        MapStop target = dotMarker.stop;
        RecommendData data = dotMarker.data;
        RecommendSpotData spot = dotMarker.spot;
        if (target == null || data == null) {
            return;
        }
        // The recommend type is STATION when the data carries a station, otherwise
        // CLICK_RECOMMEND_SPOT.
        MapStop attachedStop = target.adsorb(data, spot,
                data.station != null ? RecommendType.STATION : RecommendType.CLICK_RECOMMEND_SPOT,
                scene);
        // Recorded before collision runs so the newly attached dot is placed first and kept
        // visible.
        this.adsorbSpot = spot;
        if (this.attachChangeListener != null) {
            this.attachChangeListener.onAttachChange(attachedStop,data);
        }

        collision();
    }

    public void clear() {
        // Removes every dot from the map before dropping the list; updateRecommend relies on this
        // so old dots never linger after new data arrives.
        for (Marker marker : markers) {
            if (marker != null) {
                marker.remove();
            }
        }
        markers.clear();

        // The animation marker is removed but the field keeps its reference; startAttachAnim
        // removes any previous one before adding another.
        if (animMarker != null) {
            animMarker.remove();
        }
    }

    /**
     * 按距离吸附最近的点
     */
    public void attachByDistance(LatLng target) {
        if (markers == null) {
            return;
        }

        double minDistance = 0;
        Marker minMarker = null;
        for (Marker item : markers) {
            if (item == null) {
                continue;
            }

            // Distance is measured from each marker's map position to the target, so the choice
            // ignores what is on screen.
            double distance = HLLMapUtils.calculateLineDistance(item.getPosition(), target);
            // A null minMarker stands for "no candidate yet". Hidden markers are candidates too.
            if (minMarker == null || distance < minDistance) {
                minDistance = distance;
                minMarker = item;
            }
        }

        if (minMarker == null) {
            return;
        }
        // The nearest marker goes through the same path as a tap, including the listener call and
        // collision.
        this.attachMarker(minMarker);
    }

    public void setAttachChangeListener(AttachChangeListener attachChangeListener) {
        this.attachChangeListener = attachChangeListener;
    }

    /**
     * 吸附到中心点动画
     */
    public void startAttachAnim(LatLng target) {
        if (target == null) {
            return;
        }
        MarkerOptions options = new MarkerOptions();
        options.icon(BitmapDescriptorFactory.fromResource(R.drawable.mbsp_ic_attach_circle_anim_new))
                .anchor(0.5f, 0.5f)
                .zIndex(2000.0f)
                .visible(true)
                .position(target);
        // Any running animation marker is cancelled and removed so only one exists at a time.
        if (animMarker != null) {
            animMarker.cancelAnimation();
            animMarker.remove();
        }
        animMarker = hllMap.addMarker(options);
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 0f, 1f);
        // The scale runs over 600 ms, but the marker is removed at 550 ms, before the scale
        // completes.
        animation.setDuration(600);
        animMarker.setAnimation(animation);
        final Marker currentAnimMarker = animMarker;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Compares against the captured marker so that a removal posted by an earlier call
                // cannot remove a marker from a later call.
                if (animMarker != null && animMarker == currentAnimMarker) {
                    animMarker.cancelAnimation();
                    animMarker.remove();
                    animMarker = null;
                }

            }
        }, 550);
        animMarker.startAnimation();
    }

    public void updateRecommend(RecommendData recommendData, RecommendSpotData specifySpot, List<RecommendSpotData> data, int scene) {
        this.scene = scene;
        // Clearing happens before the input checks, so null or empty data still removes the
        // previous dots.
        clear();

        if (recommendData == null) {
            return;
        }
        MapStop stop = recommendData.requestStop;
        if (data == null || data.isEmpty()) {
            return;
        }

        // Set only when spots exist, so the priority spot is not replaced on an empty update.
        this.adsorbSpot = specifySpot;
        LogManager.getInstance().log(TAG, "updateRecommend");
        this.markers = this.addDotMarker(stop,recommendData, data);
        // Runs once immediately, since every new marker starts hidden and would otherwise wait for
        // the next camera move.
        this.collision();
    }

}
