/*
 * Connects the city picker layout to its typed fields, with nothing to bind. The public
 * constructor has mapBindings fill a 16-slot array: slot 0 is the root, and slots 1 to 15 come
 * from sViewsWithIds. The private constructor casts each slot into the superclass's parameter
 * order. It then clears the root tag, stores the binding on the root and calls invalidateAll.
 * executeBindings only resets the dirty flag.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;

public class ActivityCityChooseBindingImpl extends ActivityCityChooseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Id names often differ from field names. R.id.toolbar (slot 1) becomes searchToolbar,
        // textView3 (slot 8) becomes emptyText, textView20 (slot 12) becomes openCityFailText, and
        // btn_price_calc_refresh (slot 13) becomes priceRefreshButton.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.module_main_tv_city_choose_current_city, 2);
        sViewsWithIds.put(R.id.module_main_rv_city_choose_city_list, 3);
        sViewsWithIds.put(R.id.rv_city_list_search, 4);
        sViewsWithIds.put(R.id.charIndexView, 5);
        sViewsWithIds.put(R.id.cl_empty, 6);
        sViewsWithIds.put(R.id.imageFilterView2, 7);
        sViewsWithIds.put(R.id.textView3, 8);
        sViewsWithIds.put(R.id.tv_indexed_char, 9);
        sViewsWithIds.put(R.id.cl_open_city_fail, 10);
        sViewsWithIds.put(R.id.imageFilterView6, 11);
        sViewsWithIds.put(R.id.textView20, 12);
        sViewsWithIds.put(R.id.btn_price_calc_refresh, 13);
        sViewsWithIds.put(R.id.guideline3, 14);
        sViewsWithIds.put(R.id.guideline4, 15);
    }
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ActivityCityChooseBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root at 0 plus the ids up to guideline4 at 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityCityChooseBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first cast is bindings[13], the refresh button, because priceRefreshButton is the
        // first view parameter.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[13]
            , (com.sydavex.cityselector.CharIndexView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[15]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[7]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[8]
            , (com.bellarix.widget.toolbar.XlSearchToolbar) bindings[1]
            , (android.widget.TextView) bindings[9]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tag only located the root during mapping.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Narrows the initial -1 to a single dirty bit before requesting a rebind.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings has run once.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist, so every id is reported as set and the value is ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so nothing here can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass has nothing to apply, so it only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
}
