/*
 * Shows the home page's pick-up row, drop-off row and embedded common-address view, and forwards
 * row taps to a click listener. An optional intercept can consume pick-up taps first.
 * setStartPointContent first restores the common styling, then applies the per-state text and
 * visibility, and finally records the state. Drop-off taps are blocked with a toast while that
 * recorded state is 0 (loading). A one-time layout callback caps the pick-up text width so that
 * both side labels fit.
 */
package com.wellaria.zenverex.xluser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.wellaria.zenverex.businesss.address.MapToastUtils;
import com.wellaria.zenverex.map.xlcommon.listener.OnSingleClickListener;
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.xlmap.address.view.BaseCommonAddressListener;
import com.wellaria.zenverex.xlmap.address.view.MainPageCommonAddressView;
import com.wellaria.zenverex.xlmapbusiness.R;

public class HomeAddressView extends FrameLayout {

    private TextView mTvBoarding;
    private TextView mTvStartPoint;
    private LinearLayout mStartPointLayout;
    private TextView mTvEndPoint;
    private MainPageCommonAddressView mPageCommonAddressView;
    private HomeAddressOnClickListener mListener;
    private @StartAddressState
    int mState = StartAddressState.STATE_LOADING;
    /**
     * Applied during init and again by setEndPointDefaultText. It seeds the drop-off text.
     */
    private String endPointDefaultText = "你要去哪儿";
    /**
     * When set and it returns true, a pick-up tap never reaches mListener.
     */
    private HomeAddressOnClickIntercept mHomeAddressOnClickIntercept;

    private TextView mTvInText;

    public HomeAddressView(Context context) {
        super(context);
        init(context);
    }

    public HomeAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Falls back to black if the color cannot be resolved.
     */
    private int getColor(int res) {
        try {
            return ContextCompat.getColor(getContext(), res);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.BLACK;
    }

    @SuppressLint("NonConstantResourceId")
    private void init(Context context) {
        View view = inflate(context, R.layout.mbsp_home_address, this);
        mPageCommonAddressView = findViewById(R.id.commonAddress);
        mTvStartPoint = (TextView) view.findViewById(R.id.mbsp_tv_start_point);
        mStartPointLayout = (LinearLayout) view.findViewById(R.id.mbsp_ll_start_point);
        mTvEndPoint = (TextView) view.findViewById(R.id.tv_end_point);
        mTvBoarding = (TextView) view.findViewById(R.id.mbsp_tv_boarding);
        mTvInText = (TextView) view.findViewById(R.id.mbsp_tv_in);

        ViewGroup rlStart = (ViewGroup) view.findViewById(R.id.mbsp_cl_start);
        rlStart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                if (mHomeAddressOnClickIntercept != null) {
                    if (mHomeAddressOnClickIntercept.onInterceptClickStartPoint(v)) {
                        return;
                    }
                }
                if (mListener != null) {
                    mListener.onClickStartPoint(v);
                }
            }
        });
        ViewGroup rlEnd = (ViewGroup) view.findViewById(R.id.cl_end);
        rlEnd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                // The recorded state starts at 0, so drop-off stays blocked until
                // setStartPointContent supplies a non-loading state.
                if (mState == StartAddressState.STATE_LOADING) {
                    MapToastUtils.showToast(context, getContext().getString(R.string.mbsp_start_point_no_select), 1);
                    return;
                }
                if (mListener != null) {
                    mListener.onClickEndPoint(v);
                }
            }
        });

        // Both run after all views are looked up, since each reads fields set above.
        setStartPointMaxWidth();
        updateEndTips(endPointDefaultText);
    }

    private void setTypeface(TextView textView, int style) {
        // defaultFromStyle returns a default-family typeface, so any custom font family on the
        // label is replaced.
        try {
            textView.setTypeface(Typeface.defaultFromStyle(style));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setStartPointMaxWidth() {

        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mTvStartPoint != null && mTvBoarding != null) {
                    // Waits until both side labels have a width. While either is GONE its width is
                    // 0 and the callback stays registered. Example: a 320px row, a 60px label, a
                    // 30px label and 10dp = 20px at density 2 give a maximum of 210px.
                    if (mTvBoarding.getWidth() != 0 && mTvInText!=null && mTvInText.getWidth()!=0) {
                        int tvBoardingWith = mTvBoarding.getWidth();
                        int mTvInTextWith = mTvInText.getWidth();
                        int mStartPointLayoutWith = mStartPointLayout.getWidth();
                        mTvStartPoint.setMaxWidth(mStartPointLayoutWith - tvBoardingWith - mTvInTextWith - DisplayUtils.dp2px(getContext(), 10));
                        HomeAddressView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }


    /**
     * This listener goes only to the common-address view. It is separate from the row click
     * listener.
     */
    public void setCommonAddressListener(BaseCommonAddressListener listener) {
        if (mPageCommonAddressView != null) {
            mPageCommonAddressView.setCommonAddressListener(listener);
        }
    }

    public void setEndPointDefaultText(String defaultText) {
        endPointDefaultText = defaultText;
        updateEndTips(endPointDefaultText);
    }

    private void updateEndTips(String text) {
        // Null or empty text is ignored, and the previous drop-off text stays.
        if (mTvEndPoint != null && !TextUtils.isEmpty(text)) {
            mTvEndPoint.setText(text);
        }
    }

    public void setHomeAddressOnClickIntercept(HomeAddressOnClickIntercept intercept) {
        mHomeAddressOnClickIntercept = intercept;
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setHomeAddressOnClickListener(HomeAddressOnClickListener listener) {
        mListener = listener;
    }

    /**
     * 设置上车地址信息
     *
     * @param address
     * @param state
     */
    public void setStartPointContent(String address, int state, String aoiName) {
        // Visibility, label texts, color and weight are reset on every call, so bold or dark
        // styling from an earlier state never carries over.
        mTvStartPoint.setVisibility(VISIBLE);
        mTvBoarding.setText(R.string.mbsp_home_boarding);
        mTvInText.setText(R.string.mbsp_home_in);
        mTvStartPoint.setTextColor(getColor(R.color.color_00CAE1));
        setTypeface(mTvBoarding, Typeface.NORMAL);
        setTypeface(mTvInText, Typeface.NORMAL);

        // In this state and the network-error state, the message is shown in bold in the boarding
        // label, and the pick-up text is hidden.
        if (state == StartAddressState.START_NO_LOCATION_PERMISSION) {

            mTvBoarding.setText(address);
            mTvBoarding.setVisibility(VISIBLE);
            setTypeface(mTvBoarding, Typeface.BOLD);
            mTvStartPoint.setVisibility(GONE);
        }

        if (state == StartAddressState.STATE_NET_ERROR) {

            mTvBoarding.setText(address);
            mTvBoarding.setVisibility(VISIBLE);
            setTypeface(mTvBoarding, Typeface.BOLD);
            mTvStartPoint.setVisibility(GONE);
        }
        if (state == StartAddressState.STATE_LOAD_FAIL) {
            mTvStartPoint.setText(address);
            mTvBoarding.setVisibility(VISIBLE);
        }
        if (state == StartAddressState.STATE_LOADING) {
            // Only the loading state uses the dark text color, and it hides the boarding label.
            mTvStartPoint.setTextColor(getColor(R.color.color_222222));
            mTvStartPoint.setText(address);
            mTvBoarding.setVisibility(GONE);
        }
        if (state == StartAddressState.STATE_LOAD_FINISH) {
            mTvStartPoint.setText(address);
            mTvBoarding.setVisibility(VISIBLE);
        }
        if (state == StartAddressState.STATE_STATION) {
            mTvStartPoint.setText(address);
            mTvBoarding.setVisibility(VISIBLE);
        }
        if (state == StartAddressState.STATE_LOAD_RECOMMEND_FINISH) {
            mTvStartPoint.setText(address);
            mTvBoarding.setVisibility(VISIBLE);
        }
        if (state == StartAddressState.STATE_NO_OPEN_CITY) {
            mTvStartPoint.setText(address);
            mTvBoarding.setVisibility(VISIBLE);
        }
        if (state == StartAddressState.STATE_LOCATION_FAR) {
            mTvStartPoint.setText(address);
            mTvBoarding.setVisibility(VISIBLE);
        }
        // This branch leaves the boarding label's visibility as set by the reset, which makes it
        // visible if the previous call had it GONE.
        if (state == StartAddressState.STATE_HEIGHT_ACCURACY) {
            mTvStartPoint.setText(address);
        }
        if (state == StartAddressState.STATE_NO_LOCATION_LAST) {
            mTvStartPoint.setText(address);
            mTvBoarding.setVisibility(VISIBLE);
        }
        if (state == StartAddressState.STATE_NO_LOCATION_HISTORY) {
            mTvStartPoint.setText(address);
            mTvBoarding.setVisibility(VISIBLE);
        }
        if (state == StartAddressState.STATE_NO_LOCATION_DEFAULT) {
            mTvStartPoint.setText(address);
            mTvBoarding.setVisibility(VISIBLE);
        }
        if (state == StartAddressState.STATE_LOW_ACCURACY) {
            mTvStartPoint.setText(address);
            mTvBoarding.setVisibility(VISIBLE);
        }

        // The connecting text is shown only when both the label and the pick-up text are visible.
        if (mTvBoarding.getVisibility() == VISIBLE
                && mTvStartPoint.getVisibility() == VISIBLE) {
            mTvInText.setVisibility(VISIBLE);
        } else {
            mTvInText.setVisibility(GONE);
        }
        // The state is recorded after rendering. An unmatched value still applies the reset but
        // keeps the previous pick-up text.
        mState = state;
    }

    /**
     * Returns the value last passed to setStartPointContent, or 0 before any call.
     */
    public int getState() {
        return mState;
    }

    /**
     * Relays the host's resume event to the embedded common-address view.
     */
    public void onResume() {
        if (mPageCommonAddressView != null) {
            mPageCommonAddressView.onResume();
        }
    }


    /**
     * Returns true to consume a pick-up tap before mListener sees it.
     */
    public interface HomeAddressOnClickIntercept {
        boolean onInterceptClickStartPoint(View view);
    }

    public interface HomeAddressOnClickListener {
        void onClickStartPoint(View view);

        void onClickEndPoint(View view);
    }

    /**
     * 下车地址状态
     */
    public @interface EndAddressState {
        /**
         * Same values as the loading and finished start states.
         */
        int STATE_LOADING = 0;
        int STATE_LOAD_FINISH = 1;
    }

    /**
     * 上车地址状态
     */
    public @interface StartAddressState {
        /**
         * 没有权限
         */
        int START_NO_LOCATION_PERMISSION = 13;

        /**
         * 网络异常
         */
        int STATE_NET_ERROR = 12;

        /**
         * 加载中...
         */
        int STATE_LOADING = 0;
        /**
         * 加载失败
         */
        int STATE_LOAD_FAIL = -1;
        /**
         * 加载完成...
         */
        int STATE_LOAD_FINISH = 1;
        /**
         * 加载结果为推荐点...
         */
        int STATE_LOAD_RECOMMEND_FINISH = 2;
        /**
         * 非开通城市
         */
        int STATE_NO_OPEN_CITY = 3;

        /**
         * 站点
         */
        int STATE_STATION = 11;

        /**
         * 距离位置较远
         */
        int STATE_LOCATION_FAR = 5;

        /**
         * 定位精度较高
         */
        int STATE_HEIGHT_ACCURACY = 10;

        /**
         * 定位精度较低
         */
        int STATE_LOW_ACCURACY = 9;

        /**
         * 无位置-上次地址
         */
        int STATE_NO_LOCATION_LAST = 6;

        /**
         * 无位置-历史地址
         */
        int STATE_NO_LOCATION_HISTORY = 7;

        /**
         * 无位置-默认地址
         */
        int STATE_NO_LOCATION_DEFAULT = 8;
    }

}
