/*
 * Ties a station selector view to pickMap. It shows or hides the selector as pickMap reports
 * entering or leaving a station through defaultListener, locks map scrolling while the selector is
 * shown and unlocks it on hide, and re-fences the map when the user picks a station. It keeps the
 * RecommendData last shown so a manual choice can be passed to changeStationFence. When a view
 * exists, onDestroy clears its listeners and unregisters defaultListener.
 */
package com.wellaria.zenverex.xlmap.pick;

import com.wellaria.zenverex.xlmap.pick.map.PickMap;
import com.wellaria.zenverex.xlmap.pick.model.AddressOperateType;
import com.wellaria.zenverex.xlmap.pick.model.addr.MapStop;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.Station;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.StationFence;
import com.wellaria.zenverex.xlmap.pick.station.StationChangeListener;
import com.wellaria.zenverex.xluser.view.HomeStationSelectView;

import java.util.List;

public class StationHandler {
    /**
     * May be null; every method that uses it checks first, and with a null view the constructor
     * returns before wiring any listener.
     */
    private HomeStationSelectView homeStationSelectView;
    private PickMap pickMap;
    // 开始时间
    private long stationGuideShowStartTime;
    /**
     * Written only by showWhitAnimNew and read by the manual-selection listener.
     */
    private RecommendData recommendData;

    public StationHandler(HomeStationSelectView homeStationSelectView, PickMap pickMap) {
        this.homeStationSelectView = homeStationSelectView;
        this.pickMap = pickMap;
        if (homeStationSelectView == null) {
            return;
        }

        homeStationSelectView.addOnSelectChangeListener((stationInfo) -> {
            // Selections without an id are ignored.
            if (stationInfo == null || stationInfo.getId() == null) {
                return;
            }

            // 手动选择车站后，切换车站围栏
            if (pickMap.getMapCenter() == null) {
                return;
            }
            // The fence is built from the chosen station's name and id and applied at the current
            // centre together with the last shown RecommendData.
            StationFence stationFence = new StationFence(stationInfo.getName(), stationInfo.getId());
            pickMap.changeStationFence(pickMap.getMapCenter(), recommendData, stationFence);
        });

        homeStationSelectView.addOnStatusChangeListener(new HomeStationSelectView.OnStatusChangeListener() {
            @Override
            public void onViewHide() {
                // 打开手势
                pickMap.setScrollGesturesEnabled(true);
            }

            @Override
            public void onViewShow() {
                // 记录开始时间
                stationGuideShowStartTime = System.currentTimeMillis();

                //锁定不能拖动 禁止手势
                pickMap.setScrollGesturesEnabled(false);
            }
        });
        pickMap.addStationChangeListener(defaultListener);
    }

    public void addClickEventListener(HomeStationSelectView.OnClickEventListener listener) {
        if (homeStationSelectView == null) {
            return;
        }
        homeStationSelectView.addClickEventListener(listener);
    }

    public void onDestroy() {
        if (homeStationSelectView == null) {
            return;
        }
        homeStationSelectView.clearAllListener();
        pickMap.removeStationChangeListener(defaultListener);
    }

    public RecommendData getRecommendData() {
        return recommendData;
    }

    public void hideWhitAnim() {
        if (homeStationSelectView == null) {
            return;
        }
        homeStationSelectView.hideWhitAnim();

        // Scrolling is re-enabled here directly as well as in onViewHide.
        pickMap.setScrollGesturesEnabled(true);
    }

    public void refreshStation(MapStop mapStop, RecommendData recommendData) {
        // The selector is shown only when recommendData has a station with at least one fence,
        // using the fence id on the stop's recommendExtension; in every other case it is hidden.
        if (recommendData != null) {
            Station station = recommendData.station;
            if (station != null) {
                List<StationFence> stationFences = station.stationFences;
                if (stationFences != null && !stationFences.isEmpty()) {
                    showWhitAnimNew(recommendData, mapStop.recommendExtension.fenceId);
                    return;
                }
            }
        }
        hideWhitAnim();
    }

    public void showWhitAnimNew(RecommendData recommendData, final String id) {
        this.recommendData = recommendData;
        if (homeStationSelectView == null) {
            return;
        }
        homeStationSelectView.showWhitAnimNew(recommendData, id);
    }

    public long getShowDuration() {
        // Before any show the start time is 0, so the result is then the current epoch time in
        // milliseconds.
        return System.currentTimeMillis() - stationGuideShowStartTime;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it.
     */
    public StationChangeListener defaultListener = new StationChangeListener() {
        @Override
        public void onInStation(MapStop oldMapStop, MapStop newMapStop, RecommendData newRecommendData, AddressOperateType operateType) {
            refreshStation(newMapStop, newRecommendData);
        }

        @Override
        public void onOutStation() {
            hideWhitAnim();
        }
    };

    public void setStationChangeListener(StationChangeListener listener) {
        // A null listener is ignored; otherwise it replaces defaultListener on pickMap.
        if (listener != null) {
            pickMap.removeStationChangeListener(defaultListener);
            pickMap.addStationChangeListener(listener);
        }
    }

}
