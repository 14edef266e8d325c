/*
 * Controls the bubble above the map-centre pin by reacting to EventCenter codes. The constructor
 * registers for the codes in events and keeps the Activity for finish checks and string lookup.
 * init must run with a parent that contains the bubble view before any event arrives, because
 * every handler uses mPointBubbleView. setPointerInfo picks the title from network state, the stop
 * and the PickStatusHelper service checks. showSkipAnim refreshes that title, hides the bubble and
 * starts a skip animation, and code 2 cancels the animation and unregisters.
 */
package com.bellarix.map.xluser.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.wellaria.zenverex.businesss.helper.PickStatusHelper;
import com.wellaria.zenverex.map.xlcommon.event.EventCenter;
import com.wellaria.zenverex.map.xlcommon.event.IEvent;
import com.wellaria.zenverex.map.xlcommon.util.DeviceUtils;
import com.wellaria.zenverex.map.xlcommon.util.LogFilter;
import com.wellaria.zenverex.xlmap.common.model.Stop;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xluser.view.PointBubbleView;

import java.util.Arrays;
import java.util.List;

/**
 * 地图中心大头针
 */
public class PointerViewWrapper implements IEvent {

    private static final String TAG = "PointerViewWrapper";

    private PointBubbleView mPointBubbleView;
    private Activity activity;

    /**
     * This list is static, so all instances share it, and it is passed to both register and
     * unregister.
     */
    private static final List<Integer> events = Arrays.asList(10, 9, 0, 1, 7, 3, 2);

    public PointerViewWrapper(Activity activity) {
        this.activity = activity;
        EventCenter.getInstance().register(events, this);
    }

    public void init(ViewGroup parent) {
        mPointBubbleView = (PointBubbleView) parent.findViewById(R.id.mbsp_ct_big_point_layout);
    }

    private void setBubbleWindowState(boolean isVisible) {
        mPointBubbleView.setBubbleVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private void setPointerInfo(Stop stop) {
        setBubbleWindowState(true);
        // With no network the stop is ignored and the title is only the no-network message.
        if (TextUtils.isEmpty(DeviceUtils.getNetworkType())) {
            setTitle("当前无网络，请检查网络", false);
            return;
        }

        // The four checks run in order, and a later match overwrites the title. Example: a
        // non-null stop with service unavailable but inside the area gets its own name; outside
        // the area it gets the city-not-open message.
        String title = "";
        if (stop == null) {
            title = activity.getString(R.string.mbsp_start_point_no_net);
        }

        if (stop != null && PickStatusHelper.isServiceAvailable()) {
            title = stop.getName();
        }

        if (stop != null && !PickStatusHelper.isServiceAvailable() && !PickStatusHelper.isInServiceArea(stop)) {
            title = "当前城市未开通服务";
        }

        if(stop != null && !PickStatusHelper.isServiceAvailable() && PickStatusHelper.isInServiceArea(stop)) {
            title = stop.getName();
            stop.getAddressUpdateType();
        }
        setTitle(title, false);
    }

    private void updateBubbleView(Stop stop) {
        setPointerInfo(stop);
    }

    @Override
    public void onEvent(int event, Object... params) {
        LogFilter.logError(TAG, "onEvent = " + PickStatusHelper.getEventName(event));
        switch (event) {
            case 3:
                // Code 3 expects params[0] to be a Boolean and params[1] a Stop; a null Boolean
                // would throw NullPointerException on unboxing.
                showSkipAnim((Boolean) params[0],(Stop)params[1]);
                break;
            case 9:
                // Codes 9 and 10 first let showSkipAnim set a title from a null stop, then
                // overwrite it with their own message.
                showSkipAnim(true,null);
                setTitle("当前城市未开通服务", false);
                break;
            case 10:
                showSkipAnim(true,null);
                setTitle("当前位置无法下单", false);
                break;
            case 1:
                startLoading();
                break;
            case 7:
                showSkipAnim(true, null);
                break;
            case 0:
                cancelPointBubbleAnim();
                setBubbleWindowState(false);
                break;
            case 2:
                cancelPointBubbleAnim();
                EventCenter.getInstance().unregister(events, this);
                break;
        }
    }

    public void setPointerLatLng(Stop stop) {
        // Afterwards cancelPointBubbleAnim hides the bubble again, so the net effect is a
        // refreshed title with the bubble GONE.
        if (!isBubbleWindowVisible()) {
            return;
        }
        setPointerInfo(stop);
        cancelPointBubbleAnim();
    }

    public void setTitle(String text, boolean color_gadient) {
        mPointBubbleView.setTitle(text, color_gadient);
        mPointBubbleView.setSubTitle("");
    }

    public void startLoading() {
        mPointBubbleView.startLoading();
    }

    public void showSkipAnim(boolean needAnim, Stop stop) {
        if (activity.isFinishing()) {
            return;
        }
        updateBubbleView(stop);
        // updateBubbleView has just made the bubble VISIBLE through setPointerInfo; it is set
        // INVISIBLE here before startSkip gets 300 when needAnim is true and 0 otherwise.
        mPointBubbleView.setBubbleVisibility(View.INVISIBLE);
        mPointBubbleView.startSkip(needAnim ? 300 : 0);
    }

    public void cancelPointBubbleAnim() {
        mPointBubbleView.cancelBubbleAnim();
        // The animation is cancelled first, then the bubble is hidden with GONE.
        setBubbleWindowState(false);
    }

    public boolean isBubbleWindowVisible() {
        return mPointBubbleView.isBubbleWindowVisible();
    }
}
