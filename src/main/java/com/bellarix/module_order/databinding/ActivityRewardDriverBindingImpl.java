/*
 * Concrete binding for the reward-driver layout. The public constructor calls mapBindings with the
 * static id-to-slot table to fill a 26-slot array, and the private constructor casts each slot to
 * its field type and passes them to the parent by position. The class handles no observable
 * fields, so after the first invalidateAll the rebind only clears the dirty flags.
 */
package com.bellarix.module_order.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;

public class ActivityRewardDriverBindingImpl extends ActivityRewardDriverBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view resource ids and values are slots in the array mapBindings fills; slot 0
        // is kept for the root, so ids run from 1 to 25, which gives the 26 slots requested below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.xlToolbar, 1);
        sViewsWithIds.put(R.id.ivDriverBg, 2);
        sViewsWithIds.put(R.id.ivHeader, 3);
        sViewsWithIds.put(R.id.tvDriverName, 4);
        sViewsWithIds.put(R.id.tvCarNum, 5);
        sViewsWithIds.put(R.id.ivPriceBg, 6);
        sViewsWithIds.put(R.id.tvTitle1, 7);
        sViewsWithIds.put(R.id.tvSubTitle, 8);
        sViewsWithIds.put(R.id.llReward, 9);
        sViewsWithIds.put(R.id.cb0, 10);
        sViewsWithIds.put(R.id.cb1, 11);
        sViewsWithIds.put(R.id.cb2, 12);
        sViewsWithIds.put(R.id.cb3, 13);
        sViewsWithIds.put(R.id.clInputLayout, 14);
        sViewsWithIds.put(R.id.tvStr, 15);
        sViewsWithIds.put(R.id.tvUnit, 16);
        sViewsWithIds.put(R.id.etInput, 17);
        sViewsWithIds.put(R.id.tvSure, 18);
        sViewsWithIds.put(R.id.llHasReward, 19);
        sViewsWithIds.put(R.id.ivRewardIcon, 20);
        sViewsWithIds.put(R.id.tvRewardContent, 21);
        sViewsWithIds.put(R.id.clInviteFriends, 22);
        sViewsWithIds.put(R.id.tvInviteFriendsTitle, 23);
        sViewsWithIds.put(R.id.tvInviteFriendsSubtitle, 24);
        sViewsWithIds.put(R.id.btnInviteFriends, 25);
    }

    public ActivityRewardDriverBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length must stay one above the highest slot in sViewsWithIds, so adding a view
        // id means raising this count as well.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityRewardDriverBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding tracks, which matches the empty
        // switch in onFieldChange.
        super(bindingComponent, root, 0
            , (com.bellarix.widget.button.user.XlUserButton) bindings[25]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.CheckBox) bindings[11]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.CheckBox) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.widget.EditText) bindings[17]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[8]
            , (com.bellarix.widget.button.user.XlUserButton) bindings[18]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (com.bellarix.widget.toolbar.XlToolbar) bindings[1]
            );
        // The root view in slot 0 is the ScrollView exposed as scrollView; its tag is cleared
        // before setRootTag records this binding on the root, so later lookups from the view
        // return this instance.
        this.scrollView.setTag(null);
        setRootTag(root);
        // After the constructor, mDirtyFlags is 0x1 rather than its all-ones initial value, and
        // hasPendingBindings reports true until executeBindings runs.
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
            // Any set bit counts as pending; the lock pairs with the one in executeBindings so a
            // clear on one thread is seen by a check on another.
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
        // No observable fields are registered, so no field change ever asks for a rebind.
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
