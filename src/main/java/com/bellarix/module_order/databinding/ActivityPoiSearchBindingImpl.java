/*
 * Binds the POI search screen layout: the constructor resolves the root ConstraintLayout and the
 * view with id poiSearchView into a two-slot array through mapBindings, hands the search view to
 * the parent binding, then marks the binding dirty so a rebind is scheduled. Only the viewModel
 * variable is accepted, and executeBindings just clears the dirty flags without writing to any
 * view.
 */
package com.bellarix.module_order.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.BR;
import com.bellarix.module_order.R;

public class ActivityPoiSearchBindingImpl extends ActivityPoiSearchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // This is slot 1 of the bindings array; slot 0 is the root, which is why mapBindings below
        // is asked for 2 slots.
        sViewsWithIds.put(R.id.poiSearchView, 1);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityPoiSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityPoiSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.wellaria.zenverex.xluser.view.PoiSearchView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Field initializers run right after super returns and set mDirtyFlags to all ones; this
        // call then replaces that with 0x2 and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.bellarix.module_order.view.poi_search.PoiSearchViewModel) variable);
        }
        else {
            // Any other id, for example a variable this class does not know, leaves variableSet
            // false so the caller knows the value was not consumed.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.bellarix.module_order.view.poi_search.PoiSearchViewModel ViewModel) {
        // Stores into the inherited field only; no dirty bit is set and no rebind is requested, so
        // no view changes on this call.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
