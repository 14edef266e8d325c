package com.sydavex.mine.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.bellarix.widget.toolbar.XlToolbar;
import com.sydavex.mine.BR;
import com.sydavex.mine.R;
import com.sydavex.mine.setting.common.CommonSettingActivity;

/**
 * Id-only views go in slots 1 to 5, slot 0 is the root. Setting a variable wires its clicks on the next bind.
 */
public class ActivityCommonSettingBindingImpl extends ActivityCommonSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.clForbidCall, 1);
        sViewsWithIds.put(R.id.clScreenshot, 2);
        sViewsWithIds.put(R.id.switchLockScreen, 3);
        sViewsWithIds.put(R.id.switchScreenshot, 4);
        sViewsWithIds.put(R.id.xl_toolbar, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ActivityCommonSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityCommonSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (ConstraintLayout) bindings[2]
            , (SwitchCompat) bindings[3]
            , (SwitchCompat) bindings[4]
            , (XlToolbar) bindings[5]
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
        if (BR.modelId == variableId) {
            this.mModel = (CommonSettingActivity.Listener) variable;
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        switchScreenshot.setOnCheckedChangeListener(mModel);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
