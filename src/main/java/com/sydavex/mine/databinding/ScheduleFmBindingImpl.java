package com.sydavex.mine.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.bellarix.widget.button.user.XlUserButton;
import com.bellarix.widget.toolbar.XlToolbar;
import com.sydavex.mine.BR;
import com.sydavex.mine.R;
import com.sydavex.mine.schedule.ScheduleActivity;
import com.sydavex.mine.schedule.ScheduleActivity.Listener;
import com.sydavex.mine.schedule.ScheduleVm;

/**
 * Id-only views go in slots 1 to 6, slot 0 is the root. Setting a variable wires its clicks on the next bind;
 * vm.data (local field 0) feeds the list through RecordListBindingAdapter.bindRecord.
 */
public class ScheduleFmBindingImpl extends ScheduleFmBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btDel, 1);
        sViewsWithIds.put(R.id.clOperation, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.selectAll, 4);
        sViewsWithIds.put(R.id.swipeRefresh, 5);
        sViewsWithIds.put(R.id.xl_toolbar, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ScheduleFmBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ScheduleFmBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (XlUserButton) bindings[1]
            , (ConstraintLayout) bindings[2]
            , (RecyclerView) bindings[3]
            , (CheckBox) bindings[4]
            , (SwipeRefreshLayout) bindings[5]
            , (XlToolbar) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        if (BR.vmId == variableId) {
            this.mVm = (ScheduleVm) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            requestRebind();
        }
        else if (BR.modelId == variableId) {
            this.mModel = (Listener) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // slot 0 is vm.data: a new page marks the list dirty
        if (localFieldId == 0 && fieldId == BR.allId) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        if (mModel != null) { final com.sydavex.mine.schedule.ScheduleActivity.Listener l = mModel; swipeRefresh.setOnRefreshListener(() -> l.onRefresh()); }
        ScheduleVm vm = mVm;
        androidx.databinding.ObservableField<com.sydavex.foundation.vo.RefreshDataWrapper<com.bellarix.lib_common_base.model.OrderItemVO>> vmData = vm != null ? vm.getData() : null;
        updateRegistration(0, vmData);
        // bindRecord="@{vmId.data}" emptyImageRes="@{vmId.emptyImageRes}" epId="@{vmId.epId}"
        com.sydavex.base.bindingadapter.RecordListBindingAdapter.bindRecord(this.recyclerView, vmData != null ? vmData.get() : null, (java.lang.String) null, vm != null ? vm.getEmptyImageRes() : null, (java.lang.Boolean) null, vm != null ? vm.getEpId().getValue() : null);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
