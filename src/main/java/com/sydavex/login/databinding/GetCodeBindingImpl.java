package com.sydavex.login.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.sydavex.base.view.XEditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.bellarix.widget.button.user.XlUserButton;
import com.sydavex.login.BR;
import com.sydavex.login.CodeVm;
import com.sydavex.login.GetCodeActivity;
import com.sydavex.login.R;

/**
 * Id-only views go in slots 1 to 9, slot 0 is the root. Setting a variable wires its clicks on the next bind.
 */
public class GetCodeBindingImpl extends GetCodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.agreementImage, 1);
        sViewsWithIds.put(R.id.appVersionText, 2);
        sViewsWithIds.put(R.id.backLayout, 3);
        sViewsWithIds.put(R.id.changeEnvButton, 4);
        sViewsWithIds.put(R.id.etPhoneNo, 5);
        sViewsWithIds.put(R.id.getSmsButton, 6);
        sViewsWithIds.put(R.id.historyImage, 7);
        sViewsWithIds.put(R.id.phoneNoLayout, 8);
        sViewsWithIds.put(R.id.tvLoginProtocol, 9);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;

    public GetCodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private GetCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (FrameLayout) bindings[3]
            , (TextView) bindings[4]
            , (XEditText) bindings[5]
            , (XlUserButton) bindings[6]
            , (ImageView) bindings[7]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[9]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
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
        if (BR.firstBrId == variableId) {
            this.mVm = (CodeVm) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            requestRebind();
        }
        else if (BR.lastBrId == variableId) {
            this.mListener = (GetCodeActivity.Listener) variable;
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
        if (mListener != null) { final com.sydavex.login.GetCodeActivity.Listener l = mListener; getSmsButton.setOnClickListener(l::clickGetSms); backLayout.setOnClickListener(l::toBack); agreementImage.setOnClickListener(v -> l.clickAgreement()); changeEnvButton.setOnClickListener(l::changeEnv); historyImage.setOnClickListener(v -> l.clickHistory()); }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
