/*
 * Drives the saved-address settings screen. onCreate inflates the layout, wires a RecyclerView to
 * CommonAddressListAdapter, shows the LogCacheFlusher cache if it has entries, then asks the
 * server for fresh data and registers the page as a cache listener that onDestroy removes. The
 * server success callback does not touch the adapter; lists reach it only through the initial
 * cache read or onCommonAddressChange. Every adapter data change shows the list and appends
 * currentAddress, the entry from createEmptyAddress, when the list lacks it. Request start and end
 * are reported to the delegate when one is set.
 */
package com.wellaria.zenverex.xlmap.address.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.zenverex.businesss.address.AddressEditDialog;
import com.wellaria.zenverex.businesss.address.AddressTrack;
import com.wellaria.zenverex.businesss.address.LogCacheFlusher;
import com.wellaria.zenverex.businesss.address.ToastHelper;
import com.wellaria.zenverex.xlmap.address.adapter.CommonAddressListAdapter;
import com.wellaria.zenverex.xlmap.address.interfaces.ICommonAddressList;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressList;
import com.wellaria.zenverex.xlmap.address.page.delegate.ICommonAddressListDelegate;
import com.wellaria.zenverex.xlmap.common.base.BaseMultipleItemRvAdapter;
import com.wellaria.zenverex.xlmap.common.http.CallBack;
import com.wellaria.zenverex.xlmapbusiness.R;

import java.util.List;

public class CommonAddressListPage implements ICommonAddressList, LogCacheFlusher.OnListChangeListener {

    public ICommonAddressListDelegate delegate;

    public CommonAddressListAdapter adapter;

    public Context context;

    public View errorView;

    public RecyclerView recyclerView;

    public CommonAddressInfo currentAddress;

    /**
     * Keeps the activity as the Context used to inflate the layout and to build the edit dialog.
     */
    public CommonAddressListPage(Activity activity, int pageFrom) {
        this.context = activity;
    }

    public static int getLayoutId() {
        return R.layout.mbsp_common_address_setting;
    }

    /**
     * Appends currentAddress only when no equal entry is already present; equality is by id, so
     * any entry with the same id blocks the append. This runs on every data change, and if addData
     * fires the change listener again, this contains check is what stops the entry from repeating.
     */
    public final void addCurrentAddress() {
        List<CommonAddressInfo> poisList = adapter.getData();

        if (poisList == null) {
            return;
        }

        if (!poisList.contains(currentAddress)) {
            adapter.addData(currentAddress);
        }
    }

    public final void initAddressList() {

        //init address list first using local cache if it is not empty
        List<CommonAddressInfo> poisList = LogCacheFlusher.getInstance().getCommonAddressList();
        if (poisList != null && !poisList.isEmpty()) {
            updateAddressList(poisList);
        }

        // The server is always queried, even after a cache hit, so the cached list is only a first
        // view while the request runs.
        loadAddresses();
    }

    @Override
    public void init(ICommonAddressListDelegate delegate) {
        this.delegate = delegate;
    }


    /**
     * Both callbacks end the request, so every start reported to the delegate is matched by an
     * end.
     */
    public final void loadAddresses() {
        notifyRequestStart();

        LogCacheFlusher.getInstance().fetchFromServer(new CallBack<CommonAddressList>() {
            @Override
            public void error(int code) {
                List<CommonAddressInfo> addressInfo = LogCacheFlusher.getInstance().getCommonAddressList();
                // The cache is read again here rather than reusing the list from initAddressList,
                // so data pushed in the meantime counts. The error page appears only when there is
                // nothing cached to show; otherwise the list stays as it is.
                if (addressInfo == null || addressInfo.isEmpty()) {
                    showErrorView();
                }

                notifyRequestEnd();
            }

            @Override
            public void succeed(CommonAddressList response) {
                notifyRequestEnd();
            }
        });
    }

    public final void notifyRequestStart() {
        // A missing delegate makes this a no-op, so loads started from onCreate still work before
        // init has been called.
        if (null == delegate) {
            return;
        }
        this.delegate.onRequestStart();
    }

    public final void notifyRequestEnd() {
        if (null == delegate) {
            return;
        }
        this.delegate.onRequestEnd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCommonAddressChange(List<CommonAddressInfo> dataList) {
        // Each list the cache pushes replaces the adapter contents; null is ignored by
        // updateAddressList.
        updateAddressList(dataList);
    }

    @Override
    public void onCreate(ViewGroup container, Toolbar toolbar, Bundle savedInstanceState) {

        // The layout is inflated straight into container, so the lookups below search the
        // container itself.
        View.inflate(context, getLayoutId(), container);
        recyclerView = container.findViewById(R.id.recyclerView);
        errorView = container.findViewById(R.id.errorPage);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // This must be set before initAddressList, because the first data change calls
        // addCurrentAddress, which would otherwise add a null entry.
        currentAddress = LogCacheFlusher.getInstance().createEmptyAddress();

        adapter = new CommonAddressListAdapter();
        adapter.setExtra(this);


        // Tapping the error page retries the server load.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddresses();
            }
        });

        // The listener is set before setAdapter and initAddressList, so the first data change
        // coming from the cache already switches to the list view.
        adapter.setDataChangeListener(new BaseMultipleItemRvAdapter.OnDataChangeListener() {
            @Override
            public void onDataChange() {
                showContent();
            }
        });

        recyclerView.setAdapter(adapter);
        initAddressList();

        // The page is registered after the first cache read. onDestroy removes it so the cache
        // stops calling into a destroyed page.
        LogCacheFlusher.getInstance().addListener(this);
    }

    public final void showContent() {
        showListView();
        addCurrentAddress();
    }

    public final void showListView() {
        recyclerView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    public final void showErrorView() {
        recyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        LogCacheFlusher.getInstance().removeListener(this);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    public void updateAddressList(List<CommonAddressInfo> addresses) {
        // Null leaves the list as it is; an empty list replaces the contents with nothing.
        if (addresses == null) {
            return;
        }

        adapter.replaceData(addresses);
    }

    /**
     * Opens the action dialog for one address. Delete is tracked, sent to the server and reported
     * by a toast without touching the adapter; edit forwards the address to the delegate.
     */
    public void showAddressActions(final CommonAddressInfo info) {
        if (info == null) {
            return;
        }

        AddressEditDialog editDialog = new AddressEditDialog(context);
        editDialog.setListener(new AddressEditDialog.Listener2() {

            @Override
            public void onDelete() {
                AddressTrack.trackDeleteSavedAddr(info.getTagId(), info.getTagName());

                notifyRequestStart();
                LogCacheFlusher.getInstance().deleteAddress(info, new CallBack<CommonAddressList>() {
                    @Override
                    public void error(int code) {
                        notifyRequestEnd();
                        ToastHelper.showToast(R.string.mbsp_common_address_del_fail);
                    }

                    @Override
                    public void succeed(CommonAddressList obj) {
                        notifyRequestEnd();
                        ToastHelper.showToast(R.string.mbsp_common_address_del_success, Toast.LENGTH_SHORT);
                    }
                });
            }

            @Override
            public void onEdit() {
                // With no delegate the edit tap does nothing; otherwise the address goes in the
                // Bundle as a Serializable under extra_common_address_info, beside page type 1.
                if (CommonAddressListPage.this.delegate == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("extra_page_type", 1);
                bundle.putSerializable("extra_common_address_info", info);
                CommonAddressListPage.this.delegate.onClickEditCommonAddress(bundle);

            }

            @Override
            public void onCancel() {

            }
        });

        editDialog.show();
    }


    public void openAddAddress(CommonAddressInfo addressInfo, int type) {
        // Without a delegate nothing happens, not even the click tracking; otherwise the delegate
        // is asked to open the add page with page type 1 and source 3.
        if (this.delegate == null) {
            return;
        }
        AddressTrack.trackAddSavedAddrClick(3);
        Bundle bundle = new Bundle();
        bundle.putInt("extra_page_type", 1);
        bundle.putInt("extra_page_from", 3);
        this.delegate.onClickAddCommonAddress(bundle);
    }
}
