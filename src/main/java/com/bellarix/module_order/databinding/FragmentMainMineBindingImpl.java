/*
 * Binds the views of this fragment layout to typed fields without evaluating any data expressions.
 * The public constructor has mapBindings walk the inflated tree once and fill a 20-slot array.
 * Slot 0 is the root ConstraintLayout and slots 1 to 19 are the views listed in sViewsWithIds; the
 * private constructor casts those slots and hands them to the superclass. dirtyFlags is the only
 * mutable state and is guarded by the instance lock: invalidateAll sets it, hasPendingBindings
 * reads it and executeBindings clears it. A pending rebind therefore does nothing beyond resetting
 * the flag.
 */
package com.bellarix.module_order.databinding;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenverex.banner.HLLBannerView;
import com.sydavex.base.view.followwechat.FollowWechatView;
import com.bellarix.module_order.R;
import com.bellarix.module_order.widget.MainMsgIcon;
import com.bellarix.module_order.widget.MineCommonBusinessItem;
import com.bellarix.module_order.widget.MineCommonSettingsItemList;
import com.bellarix.module_order.widget.MineEntryItemView;

public class FragmentMainMineBindingImpl extends FragmentMainMineBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array, and these slot numbers must match
        // the indices cast in the private constructor; for example, R.id.tvPhone goes to slot 4,
        // which the constructor casts to TextView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivMineTopAd, 1);
        sViewsWithIds.put(R.id.ivUserHeader, 2);
        sViewsWithIds.put(R.id.msgIcon, 3);
        sViewsWithIds.put(R.id.tvPhone, 4);
        sViewsWithIds.put(R.id.llTips, 5);
        sViewsWithIds.put(R.id.followWechatView, 6);
        sViewsWithIds.put(R.id.llUpgradeTips, 7);
        sViewsWithIds.put(R.id.tvTips, 8);
        sViewsWithIds.put(R.id.tvOpen, 9);
        sViewsWithIds.put(R.id.llBusinessItem, 10);
        sViewsWithIds.put(R.id.mOrderList, 11);
        sViewsWithIds.put(R.id.mWallet, 12);
        sViewsWithIds.put(R.id.mCouponList, 13);
        sViewsWithIds.put(R.id.mInvoice, 14);
        sViewsWithIds.put(R.id.llEntryList, 15);
        sViewsWithIds.put(R.id.entryTaxiGold, 16);
        sViewsWithIds.put(R.id.entryCashReward, 17);
        sViewsWithIds.put(R.id.mineSettings, 18);
        sViewsWithIds.put(R.id.nav_slide_banner_ads, 19);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, so the binding counts as pending before the constructor's
     * invalidateAll narrows it to bit 0x1.
     */
    private long dirtyFlags = -1L;

    public FragmentMainMineBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the slot count: the root plus the 19 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    @SuppressLint({"RestrictedApi", "StringFormatInvalid"})
    private FragmentMainMineBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so slot 17 is passed
        // first and slot 16 second; changing either order alone puts views in the wrong fields.
        super(bindingComponent, root, 0, (MineEntryItemView) bindings[17], (MineEntryItemView) bindings[16], (FollowWechatView) bindings[6], (ImageView) bindings[1], (ImageView) bindings[2], (LinearLayoutCompat) bindings[10], (LinearLayoutCompat) bindings[15], (LinearLayout) bindings[5], (LinearLayoutCompat) bindings[7], (MineCommonBusinessItem) bindings[13], (MineCommonBusinessItem) bindings[14], (MineCommonBusinessItem) bindings[11], (MineCommonBusinessItem) bindings[12], (MineCommonSettingsItemList) bindings[18], (MainMsgIcon) bindings[3], (HLLBannerView) bindings[19], (TextView) bindings[9], (TextView) bindings[4], (TextView) bindings[8]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag records this binding on the root view so the binding can later be looked up
        // from that view.
        setRootTag(root);
        // Marks the binding dirty and queues the first rebind once every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x1 is the only flag this binding has, and it stands for a full rebind.
                dirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, counts as pending.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable is declared for this layout, so any id is accepted and ignored, and true is
        // returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, matching the local-field count of 0 given to the
        // superclass, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // With no expressions to evaluate, the rebind only clears the flags, so
            // hasPendingBindings returns false afterwards.
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
