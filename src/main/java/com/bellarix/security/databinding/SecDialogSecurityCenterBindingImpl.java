package com.bellarix.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The layout declares no variables, so binding only clears the dirty flag.
 */
public class SecDialogSecurityCenterBindingImpl extends SecDialogSecurityCenterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.bellarix.security.R.id.banner, 1);
        sViewsWithIds.put(com.bellarix.security.R.id.flCheck, 2);
        sViewsWithIds.put(com.bellarix.security.R.id.flLoading, 3);
        sViewsWithIds.put(com.bellarix.security.R.id.ivClose, 4);
        sViewsWithIds.put(com.bellarix.security.R.id.ivImage1, 5);
        sViewsWithIds.put(com.bellarix.security.R.id.llCard, 6);
        sViewsWithIds.put(com.bellarix.security.R.id.llOption, 7);
        sViewsWithIds.put(com.bellarix.security.R.id.llPolice, 8);
        sViewsWithIds.put(com.bellarix.security.R.id.loadingView, 9);
        sViewsWithIds.put(com.bellarix.security.R.id.progressAll, 10);
        sViewsWithIds.put(com.bellarix.security.R.id.recyclerAnim, 11);
        sViewsWithIds.put(com.bellarix.security.R.id.recyclerCard, 12);
        sViewsWithIds.put(com.bellarix.security.R.id.recyclerList, 13);
        sViewsWithIds.put(com.bellarix.security.R.id.slHeader, 14);
        sViewsWithIds.put(com.bellarix.security.R.id.tvCallLine, 15);
        sViewsWithIds.put(com.bellarix.security.R.id.tvError, 16);
        sViewsWithIds.put(com.bellarix.security.R.id.tvPolice, 17);
        sViewsWithIds.put(com.bellarix.security.R.id.tvShare, 18);
        sViewsWithIds.put(com.bellarix.security.R.id.tvTips, 19);
        sViewsWithIds.put(com.bellarix.security.R.id.tvTitle, 20);
        sViewsWithIds.put(com.bellarix.security.R.id.viewPager, 21);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SecDialogSecurityCenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private SecDialogSecurityCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.zenverex.banner.HLLBannerView) bindings[1]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            , (com.bellarix.security.widget.LoadingView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (androidx.viewpager.widget.ViewPager) bindings[21]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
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
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
