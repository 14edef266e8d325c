/*
 * Binds the account-details list screen. viewModel.getData() returns an ObservableField of
 * RefreshDataWrapper<WalletFlowModel>, which is registered as local field 0. Whenever that field
 * changes, a new view model is set or everything is invalidated, executeBindings pushes the
 * field's current value into the RecyclerView through RecordListBindingAdapter.bindRecord,
 * together with an empty-state text and drawable. A pull-to-refresh goes from the
 * SwipeRefreshLayout through mCallback1 to _internalCallbackOnRefresh, which calls
 * listener.onRefresh() when a listener is set. Dirty bits: 0x1 data changed, 0x2 view model set,
 * 0x4 listener set, 0x8 full invalidate.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bellarix.module_order.BR;
import com.bellarix.module_order.R;

public class ActivityMyWalletDetailListBindingImpl extends ActivityMyWalletDetailListBinding implements com.bellarix.module_order.generated.callback.OnRefreshListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Created once with source id 1 and attached to refreshLayout only on a pass that has the 0x8
     * bit.
     */
    @Nullable
    private final androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener mCallback1;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the toolbar is found by id. The refresh layout (slot 1) and the list (slot 2) are
        // found by mapBindings through their view tags, which the constructor then clears with
        // setTag(null).
        sViewsWithIds.put(R.id.xlToolbar, 3);
    }

    private long mDirtyFlags = -1L;

    
    public ActivityMyWalletDetailListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 root, 1 refreshLayout, 2 recyclerView, 3 toolbar.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    
    private ActivityMyWalletDetailListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count, covering only the data field with id 0.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (com.bellarix.widget.toolbar.XlToolbar) bindings[3]
            );
        this.recyclerView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.bellarix.module_order.generated.callback.OnRefreshListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-invalidate bit, which falls inside the 0xb mask and alone
                // triggers the refresh-listener step.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids are compared against BR constants; an unknown id leaves variableSet false so the
        // caller learns the variable was not stored.
        if (BR.viewModel == variableId) {
            setViewModel((com.bellarix.module_order.view.wallet.account_details.AccountDetailsViewModel) variable);
        }
        else if (BR.listener == variableId) {
            setListener((com.bellarix.module_order.view.wallet.account_details.AccountDetailsActivity.Listener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Marks 0x2 and requests a rebind. The data field of the new view model is registered later,
     * in executeBindings, by updateRegistration.
     */
    public void setViewModel(@Nullable com.bellarix.module_order.view.wallet.account_details.AccountDetailsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    /**
     * Marks 0x4, which neither mask in executeBindings tests, so a new listener changes no view;
     * the refresh callback reads mListener at the moment of the refresh.
     */
    public void setListener(@Nullable com.bellarix.module_order.view.wallet.account_details.AccountDetailsActivity.Listener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.listener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the only registered field; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelData((androidx.databinding.ObservableField<com.sydavex.foundation.vo.RefreshDataWrapper<com.bellarix.lib_common_base.model.WalletFlowModel>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelData(androidx.databinding.ObservableField<com.sydavex.foundation.vo.RefreshDataWrapper<com.bellarix.lib_common_base.model.WalletFlowModel>> ViewModelData, int fieldId) {
        // Only a change reported with BR.bindingId0 sets bit 0x1; returning true tells the base
        // class the binding is now dirty.
        if (fieldId == BR.bindingId0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a change made during this pass sets
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.bellarix.module_order.view.wallet.account_details.AccountDetailsViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<com.sydavex.foundation.vo.RefreshDataWrapper<com.bellarix.lib_common_base.model.WalletFlowModel>> viewModelData = null;
        com.bellarix.module_order.view.wallet.account_details.AccountDetailsActivity.Listener listener = mListener;
        com.sydavex.foundation.vo.RefreshDataWrapper<com.bellarix.lib_common_base.model.WalletFlowModel> viewModelDataGet = null;

        // 0xb is 0x8 | 0x2 | 0x1: full invalidate, new view model or changed data. After only
        // setListener the flags are 0x4, so this block and the adapter call are both skipped.
        if ((dirtyFlags & 0xbL) != 0) {



                if (viewModel != null) {
                    // read viewModel.data
                    viewModelData = viewModel.getData();
                }
                // With a null view model or a null field this passes null, which drops the
                // previous registration so an old field no longer marks field 0 dirty.
                updateRegistration(0, viewModelData);


                // If the view model or its field is null, viewModelDataGet stays null and null
                // reaches bindRecord.
                if (viewModelData != null) {
                    // read viewModel.data.get()
                    viewModelDataGet = viewModelData.get();
                }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // The empty-state string and drawable are looked up from the RecyclerView's resources
            // and context on each pass that reaches this line.
            com.sydavex.base.bindingadapter.RecordListBindingAdapter.bindRecord(this.recyclerView, viewModelDataGet, recyclerView.getResources().getString(R.string.i18n_empty_wallet_detail), androidx.appcompat.content.res.AppCompatResources.getDrawable(recyclerView.getContext(), R.drawable.lib_common_empty_content), true, (java.lang.String) null);
        }
        // Only the first pass and later invalidateAll calls set 0x8, so the listener is set again
        // only then.
        if ((dirtyFlags & 0x8L) != 0) {

            this.refreshLayout.setOnRefreshListener(this.mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnRefresh(int sourceId ) {
        // localize variables for thread safety
        // listener != null
        boolean listenerJavaLangObjectNull = false;
        // listener
        com.bellarix.module_order.view.wallet.account_details.AccountDetailsActivity.Listener listener = mListener;



        // sourceId is not checked because mCallback1 is the only callback this binding creates.
        listenerJavaLangObjectNull = (listener) != (null);
        if (listenerJavaLangObjectNull) {


            listener.onRefresh();
        }
    }
}
