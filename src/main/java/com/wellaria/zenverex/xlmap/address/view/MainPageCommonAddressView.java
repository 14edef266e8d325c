/*
 * Shows the common addresses as a horizontal strip on the main page, fed from the LogCacheFlusher
 * singleton. On attach it loads the cached list, registers for change callbacks and asks for a
 * refresh, and on detach it unregisters. Each data change in the adapter runs refreshView, which
 * hides the strip or shows it and adds or removes a shared "add" placeholder entry depending on
 * how many addresses match. A non-empty company id keeps the strip visible even with no addresses.
 * Clicks are tracked and then forwarded to the listener.
 */
package com.wellaria.zenverex.xlmap.address.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.zenverex.businesss.address.AddressTrack;
import com.wellaria.zenverex.businesss.address.LogCacheFlusher;
import com.wellaria.zenverex.xlmap.address.adapter.MainPageCommonAddressAdapter;
import com.wellaria.zenverex.xlmap.address.interfaces.ICommonAddressListener;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmap.common.base.BaseMultipleItemRvAdapter;
import com.wellaria.zenverex.xlmap.pick.report.PickAddressReport;
import com.wellaria.zenverex.xlmapbusiness.R;

import java.util.ArrayList;
import java.util.List;

public class MainPageCommonAddressView extends FrameLayout implements LogCacheFlusher.OnListChangeListener {

    private RecyclerView mRecyclerView;
    private MainPageCommonAddressAdapter mAdapter;
    /**
     * While null, add and item clicks are dropped without tracking.
     */
    private ICommonAddressListener mListener;
    private View mContainer;
    /**
     * “添加常用地址”入口项
     */
    private CommonAddressInfo mAddCommonAddress;
    /**
     * When non-empty, keeps the strip visible with no matched addresses, so the add entry can
     * still be offered.
     */
    private String mCompanyId;

    public MainPageCommonAddressView(Context context) {
        super(context);
        init(context);
    }

    public MainPageCommonAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainPageCommonAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * defStyleRes is not passed on, so this builds the view the same way as the three-argument
     * form.
     */
    public MainPageCommonAddressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mbsp_common_address_main, this, true);
        mRecyclerView = findViewById(R.id.recyclerView);
        mContainer = findViewById(R.id.container);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        // One placeholder instance is kept for the view's lifetime, so the later contains and
        // removeAddress calls look up the same object that was added.
        mAddCommonAddress = LogCacheFlusher.getInstance().createEmptyAddress();

        mAdapter = new MainPageCommonAddressAdapter();
        mAdapter.setExtra(this);
        // Ties placeholder upkeep to adapter changes: whenever the adapter reports a change,
        // visibility and the add entry are re-evaluated.
        mAdapter.setDataChangeListener(new BaseMultipleItemRvAdapter.OnDataChangeListener() {
            @Override
            public void onDataChange() {
                refreshView();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void makeAddCommonAddress() {
        List<CommonAddressInfo> objects = mAdapter.getData();
        if (objects == null) return;
        // The contains guard keeps repeated refreshes from appending the placeholder more than
        // once.
        if (!objects.contains(mAddCommonAddress))
            mAdapter.addData(mAddCommonAddress);
    }

    private void refreshView() {
        int count = mAdapter.countMatchedAddresses();
        // Example: a count of 0 with no company id hides the strip; a count of 0 with company id
        // "x" shows it and appends the add entry, since 0 is below 6.
        if (count <= 0 && TextUtils.isEmpty(mCompanyId)) {
            setVisibility(GONE);
        } else {
            // Fires on every refresh that leaves the strip visible, not once per display.
            PickAddressReport.mainPageCommonAddressShowReport();
            setVisibility(VISIBLE);
            // Six or more matches drop the add entry, and five or fewer keep or restore it.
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

    /**
     * Tracks with source 2 before forwarding; nothing happens without a listener.
     */
    public void onClickAddCommonAddress(Bundle bundle) {
        if (mListener != null) {
            AddressTrack.trackAddSavedAddrClick(2);
            mListener.onClickAddCommonAddress(bundle);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Seeds the cached list before registering, then requests a refresh, so the newer list
        // arrives later through onCommonAddressChange.
        setData(LogCacheFlusher.getInstance().getCommonAddressList());
        LogCacheFlusher.getInstance().addListener(this);
        LogCacheFlusher.getInstance().refreshCommonAddresses();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with addListener in onAttachedToWindow so change callbacks stop while the view is
        // detached.
        LogCacheFlusher.getInstance().removeListener(this);
    }

    @Override
    public void onCommonAddressChange(List<CommonAddressInfo> dataList) {
        setData(dataList);
    }

    public void onCommonAddressItemClick(CommonAddressInfo commonAddressInfo, int pos) {
        // A null item is ignored, and neither tracking nor forwarding happens.
        if (mListener != null && commonAddressInfo != null) {
            AddressTrack.trackMainPageClick(commonAddressInfo.getTagId(),
                    commonAddressInfo.getTagName(), mCompanyId);
            mListener.onCommonAddressItemClick(commonAddressInfo, pos);
        }
    }

    public void setCommonAddressListener(ICommonAddressListener commonAddressListener) {
        mListener = commonAddressListener;
    }

    public void setData(List<CommonAddressInfo> dataList) {
        // The adapter is emptied here, so refreshView (now or after a later company id) counts no
        // old data.
        if (dataList == null || dataList.isEmpty()) {
            setVisibility(GONE);
            mAdapter.replaceData(new ArrayList<CommonAddressInfo>());
            // With a company id set, refreshView shows the strip again and appends the add entry
            // to the emptied adapter.
            if (!TextUtils.isEmpty(mCompanyId)) {
                refreshView();
            }
        } else {
            setVisibility(VISIBLE);
            mAdapter.replaceData(dataList);
        }
    }

    public void updateCompanyId(String companyId) {
        mCompanyId = companyId;
        // Refreshes at once, so setting a company id after empty data makes the strip appear
        // without new data.
        refreshView();
    }

    public void onResume() {
        // Reports a show only when the cached count is positive and, unlike refreshView, ignores
        // the company id.
        if (LogCacheFlusher.getInstance().getCommonAddressCount() > 0) {
            PickAddressReport.mainPageCommonAddressShowReport();
        }
    }
}
