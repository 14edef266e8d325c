/*
 * Shows a pick-up row, a drop-off row and an embedded common-address view for the business-car
 * flow, and forwards taps on the two rows to one click listener. setStartPointContent renders the
 * pick-up text for a given state and also records that state. The drop-off tap handler reads the
 * recorded state: while it is 0 (loading), tapping drop-off shows a toast instead of reaching the
 * listener. After the first usable layout, the pick-up text's maximum width is capped once so the
 * boarding label beside it still fits.
 */
package com.wellaria.zenverex.xluser.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaria.zenverex.businesss.address.MapToastUtils;
import com.wellaria.zenverex.map.xlcommon.listener.OnSingleClickListener;
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.xlmap.address.interfaces.ICommonAddressListener;
import com.wellaria.zenverex.xlmap.address.view.MainPageCommonAddressView;
import com.wellaria.zenverex.xlmapbusiness.R;

/**
 * 名称：公务用车上下车地址
 */

public class CompanyAddressView extends FrameLayout {

    private TextView mTvBoarding;
    private TextView mTvStartPoint;
    private LinearLayout mStartPointLayout;
    private TextView mTvEndPoint;
    private MainPageCommonAddressView mPageCommonAddressView;
    private CompanyAddressOnClickListener mListener;
    /**
     * Holds the last state passed to setStartPointContent. It starts at 0, so drop-off taps are
     * blocked until a pick-up state other than 0 arrives. setEndPointContent never changes it.
     */
    private @CompanyEndAddressState
    int mState = CompanyAddressView.CompanyEndAddressState.STATE_LOADING;

    public CompanyAddressView(Context context) {
        super(context);
        init(context);
    }

    public CompanyAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CompanyAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressLint("NonConstantResourceId")
    private void init(Context context) {
        // inflate attaches the layout to this view, so findViewById on this view and on the
        // returned view search the same tree.
        View view = inflate(context, R.layout.mbsp_company_address, this);
        mPageCommonAddressView = findViewById(R.id.commonAddress);
        mTvStartPoint = (TextView) view.findViewById(R.id.mbsp_tv_start_point);
        mStartPointLayout = (LinearLayout) view.findViewById(R.id.mbsp_ll_start_point);
        mTvEndPoint = (TextView) view.findViewById(R.id.tv_end_point);
        mTvBoarding = (TextView) view.findViewById(R.id.mbsp_tv_boarding);
        ViewGroup rlStart = (ViewGroup) view.findViewById(R.id.mbsp_cl_start);
        rlStart.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                // A tap on the pick-up row with no listener set is simply dropped.
                if (mListener != null) {
                    mListener.onClickStartPoint(v);
                }
            }
        });
        ViewGroup rlEnd = (ViewGroup) view.findViewById(R.id.cl_end);
        rlEnd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onViewSingleClick(View v) {
                // The constant here is 0, the same value as
                // HomeAddressView.StartAddressState.STATE_LOADING that setStartPointContent
                // stores. A pick-up address still loading therefore blocks drop-off, while a
                // failed load (-1) lets the tap through.
                if (mState == CompanyEndAddressState.STATE_LOADING) {
                    MapToastUtils.showToast(context, getContext().getString(R.string.mbsp_start_point_no_select), 1);
                    return;
                }
                if (mListener != null) {
                    mListener.onClickEndPoint(v);
                }
            }
        });

        // Widths are unknown during construction, so the cap is computed in a global layout
        // callback instead.
        setStartPointMaxWidth();
    }

    private void setStartPointMaxWidth() {
        if (this.getViewTreeObserver() == null) return;

        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mTvStartPoint != null && mTvBoarding != null) {
                    // While the boarding label is GONE its width is 0, so the callback stays
                    // registered until a layout shows it. Example: a 300px row, a 60px label and
                    // 4dp = 8px at density 2 give a maximum of 300 - 60 - 8 = 232px. The callback
                    // then removes itself, so the cap is not recomputed later.
                    if (mTvBoarding.getWidth() != 0) {
                        int tvBoardingWith = mTvBoarding.getWidth();
                        int mStartPointLayoutWith = mStartPointLayout.getWidth();
                        mTvStartPoint.setMaxWidth(mStartPointLayoutWith - tvBoardingWith - DisplayUtils.dp2px(getContext(), 4));
                        CompanyAddressView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setCompanyAddressOnClickListener(CompanyAddressOnClickListener listener) {
        // CompanyAddressOnClickListener extends ICommonAddressListener, so the same object also
        // receives the common-address view's callbacks.
        mListener = listener;
        if (mPageCommonAddressView != null) {
            mPageCommonAddressView.setCommonAddressListener(listener);
        }
    }


    /**
     * 设置下车地址信息
     *
     * @param address
     * @param state   state为1时，显示address
     *                state为0时，显示默认提示
     */
    public void setEndPointContent(String address, int state) {
        // Only the two end-state values change the text. Any other value leaves the current
        // drop-off text as it is.
        if (state == CompanyEndAddressState.STATE_LOAD_FINISH) {
            mTvEndPoint.setText(address);
        }
        if (state == CompanyEndAddressState.STATE_LOADING) {
            mTvEndPoint.setText(R.string.mbsp_search_poi_go_hint);
        }
    }


    /**
     * 设置上车地址信息
     *
     * @param address
     * @param state
     */
    public void setStartPointContent(String address, int state) {
        // The state is stored before rendering. For a value matched by none of the four branches,
        // the pick-up text stays as before, but the row is still made visible and the label text
        // is reset.
        mState = state;
        mTvStartPoint.setVisibility(VISIBLE);
        mTvBoarding.setText(R.string.mbsp_home_boarding);
        if (state == HomeAddressView.StartAddressState.STATE_LOAD_FAIL) {
            mTvStartPoint.setText("请选择上车地址");
            mTvBoarding.setVisibility(GONE);
        }
        if (state == HomeAddressView.StartAddressState.STATE_LOADING) {
            mTvStartPoint.setText("正在获取上车地址");
            mTvBoarding.setVisibility(GONE);
        }
        if (state == HomeAddressView.StartAddressState.STATE_LOAD_FINISH) {
            // A finished load with a null or empty address falls back to the same prompt as a
            // failed load.
            if (TextUtils.isEmpty(address)) {
                mTvStartPoint.setText("请选择上车地址");
                mTvBoarding.setVisibility(GONE);
            } else {
                mTvStartPoint.setText(address);
                mTvBoarding.setVisibility(VISIBLE);
            }
        }
        if (state == HomeAddressView.StartAddressState.STATE_NO_OPEN_CITY) {
            mTvStartPoint.setText("当前城市暂未开通服务");
            mTvBoarding.setVisibility(GONE);
        }
    }

    /**
     * 更新商旅id
     *
     * @param companyId
     */
    public void updateCompanyId(String companyId){
        // The id is passed only to the embedded common-address view, and only if the layout
        // provided one.
        if (mPageCommonAddressView != null) {
            mPageCommonAddressView.updateCompanyId(companyId);
        }
    }

    /**
     * 公务用车-下车地址状态
     */
    public @interface CompanyEndAddressState {
        /**
         * These values line up with StartAddressState: loading 0 and finished 1.
         */
        int STATE_LOADING = 0;
        int STATE_LOAD_FINISH = 1;
    }

    /**
     * Receives taps on the pick-up and drop-off rows as well as the inherited common-address
     * callbacks.
     */
    public interface CompanyAddressOnClickListener extends ICommonAddressListener {
        void onClickStartPoint(View view);

        void onClickEndPoint(View view);
    }

}
