/*
 * Shows the common addresses on the POI search page as a horizontal list, switching to a
 * standalone "add address" view when nothing matches. It requests a refresh from the
 * LogCacheFlusher singleton during construction, seeds the cached list on attach, and gets later
 * lists through the change callback while attached. Each adapter data change runs refreshView,
 * which chooses between the list and the add view and keeps or drops a shared placeholder entry in
 * the list. Both add entry points build a Bundle with the page type and an origin value of 1
 * before calling the listener.
 */
package com.wellaria.zenverex.xlmap.address.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.wellaria.zenverex.businesss.address.AddressTrack;
import com.wellaria.zenverex.businesss.address.LogCacheFlusher;
import com.wellaria.zenverex.map.xlcommon.util.DisplayUtils;
import com.wellaria.zenverex.xlmap.address.adapter.SearchPageCommonAddressAdapter;
import com.wellaria.zenverex.xlmap.address.interfaces.ICommonAddressListener;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmap.common.base.BaseMultipleItemRvAdapter;
import com.wellaria.zenverex.xlmapbusiness.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class PoiSearchCommonAddressView extends FrameLayout implements LogCacheFlusher.OnListChangeListener {

    private SearchPageCommonAddressAdapter mAdapter;
    private ICommonAddressListener mListener;
    private RecyclerView mRecyclerView;
    /**
     * Shown in place of the list when there are no matched addresses; list and add view are never
     * both visible.
     */
    private View mAddCommonAddressView;
    /**
     * Copied into every add-click Bundle under "extra_page_type"; it stays 0 until setPageType is
     * called.
     */
    private int mPageType;
    /**
     * Placeholder add entry appended to the list while fewer than six addresses match.
     */
    private CommonAddressInfo mAddCommonAddress;

    public PoiSearchCommonAddressView(Context context) {
        super(context);
        init(context);
    }

    public PoiSearchCommonAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PoiSearchCommonAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PoiSearchCommonAddressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // defStyleRes is not passed on, so this builds the view the same way as the three-argument
        // form.
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mbsp_common_address_search, this, true);
        mRecyclerView = findViewById(R.id.recyclerView);
        mAddCommonAddressView = findViewById(R.id.addCommonAddress);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        // Kept as one instance so contains and removeAddress find the same object that was added.
        mAddCommonAddress = LogCacheFlusher.getInstance().createEmptyAddress();

        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (outRect == null) return;
                // Every item gets a 12dp right gap, and the item at position 0 also gets a 12dp
                // left gap, so the row is inset on both ends.
                outRect.right = DisplayUtils.dp2px(getContext(), 12.0F);
                if (layoutManager.getPosition(view) == 0) {
                    outRect.left = DisplayUtils.dp2px(getContext(), 12.0F);
                }
            }
        });
        mAdapter = new SearchPageCommonAddressAdapter();
        mAdapter.setExtra(this);
        // Re-evaluates which view is visible and the placeholder entry after each adapter change.
        mAdapter.setDataChangeListener(new BaseMultipleItemRvAdapter.OnDataChangeListener() {
            @Override
            public void onDataChange() {
                refreshView();
            }
        });

        mAddCommonAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click logic sits between the Argus hook call and the Sensors tracking call,
                // and both of those run even when there is no listener.
                ArgusHookContractOwner.hookViewClick(v);
                if (mListener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("extra_page_type", mPageType);
                    // Same extras as onAddItemClick, so the listener gets identical input from the
                    // standalone view and from the list entry.
                    bundle.putInt("extra_page_from", 1);

                    // Tracks with source 1, and only when a listener will receive the click.
                    AddressTrack.trackAddSavedAddrClick(1);
                    mListener.onClickAddCommonAddress(bundle);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mRecyclerView.setAdapter(mAdapter);
        // Requested during construction rather than on attach. Until onAttachedToWindow registers
        // the listener, a new list reaches the view only through the cached list read on attach.
        LogCacheFlusher.getInstance().refreshCommonAddresses();
    }

    private void makeAddCommonAddress() {
        List<CommonAddressInfo> objects = mAdapter.getData();
        if (objects == null) return;
        if (!objects.contains(mAddCommonAddress))
            mAdapter.addData(mAddCommonAddress);
    }

    private void refreshView() {
        int count = mAdapter.countMatchedAddresses();
        // Example: a count of 0 shows only the add view; 3 shows the list and appends the
        // placeholder; 6 shows the list and removes it.
        if (count <= 0) {
            showAddAddress();
        } else {
            showAddress();
            if (count >= 6) {
                //取消添加
                removeAddCommonAddress();
            } else {
                makeAddCommonAddress();
            }
        }
    }

    private void removeAddCommonAddress() {
        List<CommonAddressInfo> objects = mAdapter.getData();
        if (objects == null) return;
        if (objects.contains(mAddCommonAddress))
            mAdapter.removeAddress(mAddCommonAddress);
    }

    private void showAddAddress() {
        // showAddAddress and showAddress set opposite visibilities on the same two views.
        mRecyclerView.setVisibility(GONE);
        mAddCommonAddressView.setVisibility(VISIBLE);
    }

    private void showAddress() {
        mRecyclerView.setVisibility(VISIBLE);
        mAddCommonAddressView.setVisibility(GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Seeds the cached list before registering, so the view has content before any callback
        // arrives.
        setData(LogCacheFlusher.getInstance().getCommonAddressList());
        LogCacheFlusher.getInstance().addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with addListener so change callbacks stop while the view is detached.
        LogCacheFlusher.getInstance().removeListener(this);
    }

    @Override
    public void onCommonAddressChange(List<CommonAddressInfo> dataList) {
        setData(dataList);
    }

    /**
     * 点击“添加常用地址”项
     */
    public void onAddItemClick(CommonAddressInfo commonAddressInfo, int pos) {
        // Ignores its item and position arguments and builds the same Bundle as the standalone add
        // view, with tracking done before the call.
        if (mListener != null) {
            AddressTrack.trackAddSavedAddrClick(1);
            Bundle bundle = new Bundle();
            bundle.putInt("extra_page_type", mPageType);
            bundle.putInt("extra_page_from", 1);
            mListener.onClickAddCommonAddress(bundle);
        }
    }

    public void onItemClick(CommonAddressInfo commonAddressInfo, int pos) {
        if (mListener != null) {
            // Forwards the item and position unchanged, with no tracking and no null check, unlike
            // the main page view.
            mListener.onCommonAddressItemClick(commonAddressInfo, pos);
        }
    }

    public void setListener(ICommonAddressListener listener) {
        mListener = listener;
    }

    public void setData(List<CommonAddressInfo> dataList) {
        // Empty input only switches to the add view and leaves the adapter contents as they were,
        // so refreshView is not triggered here.
        if (dataList == null || dataList.isEmpty()) {
            showAddAddress();
        } else {
            showAddress();
            mAdapter.replaceData(dataList);
        }
    }

    public void setPageType(int type) {
        // Must be set before a click for the value to reach the add Bundle.
        mPageType = type;
    }

    public int getPageType() {
        return mPageType;
    }


}
