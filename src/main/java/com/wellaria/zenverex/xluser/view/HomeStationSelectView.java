/*
 * Bottom sheet that lets the user pick one station from a wheel, sliding in and out with
 * animations. showWhitAnim and showWhitAnimNew fill the wheel through setAdapter, preselect the
 * entry whose id matches the default id and, if hidden, slide the view in and notify status
 * listeners. Wheel scrolls go through dispatchSelectedEvent, which maps the wheel index back to
 * the StationInfo list and notifies selection listeners. Closing and both buttons go through
 * hideWhitAnim, whose AnimationListener sets the view to GONE when the slide-out ends; isInAnim,
 * set by that listener, blocks the close button while an animation runs.
 */
package com.wellaria.zenverex.xluser.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellaria.zenverex.map.xlcommon.listener.OnSingleClickListener;
import com.wellaria.zenverex.map.xlcommon.view.WheelView;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.RecommendData;
import com.wellaria.zenverex.xlmap.pick.recommend.model.core.StationFence;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.wellaria.zenverex.xluser.pick.custom.model.StationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 首页选择搬运点
 */
public class HomeStationSelectView extends FrameLayout {

    private List<OnClickEventListener> mClickEventListeners = new ArrayList<>();
    private List<OnSelectChangeListener> mOnSelectChangeListeners = new ArrayList<>();
    private List<OnStatusChangeListener> mOnStatusChangeListeners = new ArrayList<>();
    /**
     * Stations in the same order as the wheel items, so a wheel index is also an index into this
     * list; stays null until setAdapter receives a non-null list.
     */
    private List<StationInfo> mInfoList;
    private TextView mSubTitle;
    private WheelView mContainer;
    private View mClose;
    private View mSubmit;
    private View mOtherAddress;
    private Animation mSlideIn;
    private Animation mSlideOut;
    /**
     * True between the start and end callbacks of an animation that has an AnimationListener
     * attached; only the close button checks it.
     */
    private boolean isInAnim;
    /**
     * Last data given to showWhitAnimNew; null until that method has run.
     */
    private RecommendData recommendData;

    public HomeStationSelectView(Context context) {
        super(context);
        init(context);
    }

    public HomeStationSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeStationSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HomeStationSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Finds the position of the station whose id equals stationId, or 0 if none does. For example,
     * ids a, b, c with stationId b give 1, and stationId d gives 0. An empty id, a null list, null
     * entries and entries with empty ids never match, so the wheel always gets a usable index.
     */
    private int findDefaultIndex(List<StationInfo> infos, String stationId) {
        if (TextUtils.isEmpty(stationId) || infos == null) {
            return 0;
        }
        for (int i = 0; i < infos.size(); i++) {
            StationInfo info = infos.get(i);
            if (info == null || TextUtils.isEmpty(info.getId())) {
                continue;
            }
            if (TextUtils.equals(stationId, info.getId())) {
                return i;
            }
        }
        return 0;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mbsp_home_station_select, this, true);

        mSubTitle = findViewById(R.id.subTitle);
        mContainer = findViewById(R.id.stationContainer);
        mClose = findViewById(R.id.close);
        mSubmit = findViewById(R.id.submitArea);
        mOtherAddress = findViewById(R.id.otherAddress);

        mSlideIn = AnimationUtils.loadAnimation(getContext(), R.anim.mbsp_slide_in_from_bottom);
        mSlideOut = AnimationUtils.loadAnimation(getContext(), R.anim.mbsp_slide_out_to_bottom);

        String sub = getResources() == null ? "" : getResources().getString(R.string.mbsp_home_select_station_sub_title);
        try {
            SpannableString spannableString = new SpannableString(sub);
            // setSpan throws if the 7 to 10 range falls outside the string, for example when the
            // string is shorter than ten characters; the catch then leaves the subtitle with its
            // layout text and lets init carry on.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_F67600)), 7, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSubTitle.setText(spannableString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A clickable FrameLayout consumes touches, so taps on the sheet do not reach views behind
        // it; GONE keeps it hidden until a show method runs.
        setClickable(true);
        setVisibility(View.GONE);
        mContainer.setOffset(1);
        mContainer.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // Wheel scrolls report the selection right away, so listeners follow the wheel
                // without a confirm click.
                dispatchSelectedEvent(selectedIndex);
            }
        });
        mClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                if (isInAnim) {
                    return;
                }
                hideWhitAnim();
            }
        });
        mOtherAddress.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                // Hiding starts before the click listeners run; this button and submit do not
                // check isInAnim.
                hideWhitAnim();
                for (OnClickEventListener listener : mClickEventListeners) {
                    listener.otherAddressClick(v);
                }
            }
        });
        mSubmit.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                hideWhitAnim();
                for (OnClickEventListener listener : mClickEventListeners) {
                    listener.confirmAddressClick(v);
                }
            }
        });
    }

    /**
     * 设置数据
     */
    private void setAdapter(List<StationInfo> list) {
        // A null list leaves the previous items and mInfoList in place, so later indices still
        // refer to the old stations.
        if (list == null) {
            return;
        }
        this.mInfoList = list;
        List<String> datas = new ArrayList<>();
        for (StationInfo info : list) {
            // Names go in the same order as list, which keeps wheel positions aligned with
            // mInfoList.
            datas.add(info.getName());
        }
        mContainer.setItems(datas);
    }

    /**
     * 添加点击事件监听
     */
    public void addClickEventListener(OnClickEventListener listener) {
        if (listener != null && !mClickEventListeners.contains(listener)) {
            mClickEventListeners.add(listener);
        }
    }

    /**
     * 添加选择改变监听
     */
    public void addOnSelectChangeListener(OnSelectChangeListener listener) {
        if (listener != null && !mOnSelectChangeListeners.contains(listener)) {
            mOnSelectChangeListeners.add(listener);
        }
    }

    /**
     * 添加控件隐藏显示状态监听
     */
    public void addOnStatusChangeListener(OnStatusChangeListener listener) {
        if (listener != null && !mOnStatusChangeListeners.contains(listener)) {
            mOnStatusChangeListeners.add(listener);
        }
    }

    public void clearAllListener() {
        mOnSelectChangeListeners.clear();
        mOnStatusChangeListeners.clear();
        mClickEventListeners.clear();
    }

    /**
     * 通知调用方选中了哪一个点位
     */
    public void dispatchSelectedEvent(int selectedIndex) {
        // Nothing is sent when no list has been set, the list is empty, or no one is listening.
        if (mInfoList != null && !mInfoList.isEmpty()) {
            if (mOnSelectChangeListeners.isEmpty()) {
                return;
            }

            // Clamps the index into the list bounds: with three stations, 5 becomes 2 and -1
            // becomes 0.
            selectedIndex = selectedIndex >= mInfoList.size() ? (mInfoList.size() - 1) : selectedIndex;
            selectedIndex = selectedIndex < 0 ? 0 : selectedIndex;
            for (OnSelectChangeListener listener : mOnSelectChangeListeners) {
                listener.onSelectChange(mInfoList.get(selectedIndex));
            }
        }
    }

    /**
     * Returns the data kept by showWhitAnimNew, or null if it has not been called.
     */
    public RecommendData getRecommendData() {
        return recommendData;
    }

    /**
     * 隐藏
     */
    public void hideWhitAnim() {
        // Already hidden, so no second slide-out and no repeated onViewHide.
        if (getVisibility() == View.GONE) {
            return;
        }
        startAnimation(mSlideOut);
        // The listener built with true sets the view to GONE when the slide-out ends; showWhitAnim
        // and showWhitAnimNew remove it to stop that.
        mSlideOut.setAnimationListener(new AnimationListener(true));
        // Status listeners hear about the hide as the animation starts, not after the view is
        // gone.
        for (OnStatusChangeListener listener : mOnStatusChangeListeners) {
            listener.onViewHide();
        }
    }

    /**
     * 移除点击事件监听
     */
    public void removeClickEventListener(OnClickEventListener listener) {
        if (listener == null) {
            return;
        }
        mClickEventListeners.remove(listener);
    }

    /**
     * 移除选择改变监听
     */
    public void removeOnSelectChangeListener(OnSelectChangeListener listener) {
        if (listener == null) {
            return;
        }
        mOnSelectChangeListeners.remove(listener);
    }

    /**
     * 移除状态监听
     */
    public void removeOnStatusChangeListener(OnStatusChangeListener listener) {
        if (listener == null) {
            return;
        }
        mOnStatusChangeListeners.remove(listener);
    }

    /**
     * 展示，带动画
     */
    public void showWhitAnim(List<StationInfo> dataList, String defaultId) {
        // A running slide-out means the view is still VISIBLE but about to become GONE. Its
        // listener is removed before cancel so that an end callback cannot hide the view again,
        // and the sheet is then shown as if it were hidden.
        boolean wasHiding = getAnimation() == mSlideOut;
        if (wasHiding) {
            mSlideOut.setAnimationListener(null);
            mSlideOut.cancel();
            isInAnim = false;
        }
        setAdapter(dataList);
        int selectIndex = findDefaultIndex(dataList, defaultId);
        // Selection is set after the items, so the index refers to the new list.
        mContainer.setSelection(selectIndex);
        // Already showing: only the new selection is reported, with no slide-in and no onViewShow.
        if (getVisibility() == VISIBLE && !wasHiding) {
            dispatchSelectedEvent(selectIndex);
            return;
        }
        startAnimation(mSlideIn);
        // Selection goes out before the view becomes VISIBLE and before onViewShow.
        dispatchSelectedEvent(selectIndex);
        setVisibility(VISIBLE);
        for (OnStatusChangeListener listener : mOnStatusChangeListeners) {
            listener.onViewShow();
        }
    }

    /**
     * Works like showWhitAnim but builds the stations from the fences in recommendData and keeps
     * that data for getRecommendData. Unlike showWhitAnim, it never calls dispatchSelectedEvent.
     * It always cancels the slide-out, and if the view is VISIBLE it returns after updating the
     * wheel, with no slide-in and no onViewShow.
     */
    public void showWhitAnimNew(RecommendData recommendData, String defaultId) {
        if (recommendData == null || recommendData.station == null) {
            return;
        }
        if (mSlideOut != null) {
            mSlideOut.setAnimationListener(null);
            mSlideOut.cancel();
            isInAnim = false;
        }
        this.recommendData = recommendData;

        // Each fence becomes a StationInfo carrying only its id and name, in fence order.
        List<StationFence> currentAddStation = recommendData.station.stationFences;

        List<StationInfo> dataList = new ArrayList<>();
        for (StationFence item : currentAddStation) {
            StationInfo stationInfo = new StationInfo();
            stationInfo.setId(item.id);
            stationInfo.setName(item.name);
            dataList.add(stationInfo);
        }
        setAdapter(dataList);
        int selectIndex = findDefaultIndex(dataList, defaultId);
        mContainer.setSelection(selectIndex);
        if (getVisibility() == VISIBLE) {
            return;
        }
        startAnimation(mSlideIn);
        setVisibility(VISIBLE);
        for (OnStatusChangeListener listener : mOnStatusChangeListeners) {
            listener.onViewShow();
        }
    }

    /**
     * @description 状态监听
     */
    public interface OnStatusChangeListener {
        void onViewHide();

        void onViewShow();
    }

    /**
     * @description 点击事件监听
     */
    public interface OnClickEventListener {
        void otherAddressClick(View view);

        void confirmAddressClick(View view);
    }

    /**
     * @description 选中点位变化回调
     */
    public interface OnSelectChangeListener {
        void onSelectChange(StationInfo stationInfo);
    }

    /**
     * Attached only to the slide-out in this class, always with isOut true.
     */
    public class AnimationListener implements Animation.AnimationListener {
        private boolean isOutAnim;

        public AnimationListener(boolean isOut) {
            isOutAnim = isOut;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            isInAnim = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isInAnim = false;
            // Clearing the animation means getAnimation no longer returns mSlideOut, so a later
            // showWhitAnim does not treat the view as hiding.
            clearAnimation();
            if (isOutAnim) {
                setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
