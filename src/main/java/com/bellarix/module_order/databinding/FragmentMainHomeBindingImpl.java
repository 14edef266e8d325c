/*
 * Builds a FragmentMainHomeBinding from an inflated tree. mapBindings fills a 27-slot array by the
 * id table, and the private constructor casts each slot, wraps the six ViewStubs in ViewStubProxy
 * objects and ties those proxies back to this binding. The root goes straight into the rootLayout
 * field rather than a private field. executeBindings clears the dirty flag and then runs pending
 * bindings on each stub that has been inflated, so a rebind of this screen also reaches its lazily
 * added sections.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.R;

public class FragmentMainHomeBindingImpl extends FragmentMainHomeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 0 is the root, so these 26 ids fill slots 1 through 26, which is why mapBindings is
        // asked for 27.
        sViewsWithIds.put(R.id.fl_map_container, 1);
        sViewsWithIds.put(R.id.ivTopAd, 2);
        sViewsWithIds.put(R.id.msgIcon, 3);
        sViewsWithIds.put(R.id.main_bottom_card_view, 4);
        sViewsWithIds.put(R.id.llCard, 5);
        sViewsWithIds.put(R.id.vsUnfinishOrder, 6);
        sViewsWithIds.put(R.id.clCard, 7);
        sViewsWithIds.put(R.id.bg, 8);
        sViewsWithIds.put(R.id.bg2, 9);
        sViewsWithIds.put(R.id.main_bottom_content_wrapper, 10);
        sViewsWithIds.put(R.id.addressAboveAdImg, 11);
        sViewsWithIds.put(R.id.vsNewUserDiscount, 12);
        sViewsWithIds.put(R.id.vsHomeAddressView, 13);
        sViewsWithIds.put(R.id.scvBottom, 14);
        sViewsWithIds.put(R.id.llAds, 15);
        sViewsWithIds.put(R.id.vsBusinessLine, 16);
        sViewsWithIds.put(R.id.vsTaskLayout, 17);
        sViewsWithIds.put(R.id.adsContent, 18);
        sViewsWithIds.put(R.id.cardTopGuideLine, 19);
        sViewsWithIds.put(R.id.carouselView, 20);
        sViewsWithIds.put(R.id.ivSecurityLogo, 21);
        sViewsWithIds.put(R.id.securityCenterView, 22);
        sViewsWithIds.put(R.id.module_main_iv_location, 23);
        sViewsWithIds.put(R.id.ivFloatingBall, 24);
        sViewsWithIds.put(R.id.vTopOverlay, 25);
        sViewsWithIds.put(R.id.vsStationView, 26);
    }

    public FragmentMainHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentMainHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order follows the parent's parameter list, not the slot numbers: slot 11
        // (addressAboveAdImg) comes first, and slot 0, the root, is passed as rootLayout. Stub
        // slots hold raw ViewStubs, which are wrapped here so each field keeps working after its
        // stub is replaced on inflation.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[11]
            , (com.sydavex.base.view.HeightChangeLinearLayout) bindings[18]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            , (androidx.constraintlayout.widget.Guideline) bindings[19]
            , (com.bellarix.security.widget.CarouselView) bindings[20]
            , (com.sydavex.base.view.HeightChangeConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[24]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[21]
            , (android.widget.ImageView) bindings[2]
            , (com.sydavex.base.view.HeightChangeLinearLayout) bindings[15]
            , (com.sydavex.base.view.HeightChangeLinearLayout) bindings[5]
            , (com.sydavex.base.view.BottomCardLayout) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[23]
            , (com.bellarix.module_order.widget.MainMsgIcon) bindings[3]
            , (com.sydavex.base.view.BottomScrollView) bindings[14]
            , (androidx.constraintlayout.widget.Group) bindings[22]
            , (android.view.View) bindings[25]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[16])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[13])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[12])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[26])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[17])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[6])
            );
        // Clears the root's mapping tag now that the array is built.
        this.rootLayout.setTag(null);
        // Linking each proxy to this binding lets the layout inflated from the stub get a binding
        // that is attached to this one. These calls rely on super having already stored the
        // proxies in their fields.
        this.vsBusinessLine.setContainingBinding(this);
        this.vsHomeAddressView.setContainingBinding(this);
        this.vsNewUserDiscount.setContainingBinding(this);
        this.vsStationView.setContainingBinding(this);
        this.vsTaskLayout.setContainingBinding(this);
        this.vsUnfinishOrder.setContainingBinding(this);
        setRootTag(root);
        // Runs after every field is set, so the first rebind sees all six proxies; it replaces the
        // all-ones initial flags with 0x1.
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
        // No variables exist, so nothing is stored and any id gets true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since there are no observed fields, which matches the count 0 sent to the
        // parent.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared first, under the lock, so an invalidateAll that arrives while the
            // stub bindings run sets the flag again instead of being wiped.
            mDirtyFlags = 0;
        }
        // stubs that have not been inflated yet have no binding
        if (vsBusinessLine.getBinding() != null) {
            // executeBindingsOn runs the inflated stub's own binding pass as part of this one;
            // stubs are handled in declaration order, from vsBusinessLine first to vsUnfinishOrder
            // last.
            executeBindingsOn(vsBusinessLine.getBinding());
        }
        if (vsHomeAddressView.getBinding() != null) {
            executeBindingsOn(vsHomeAddressView.getBinding());
        }
        if (vsNewUserDiscount.getBinding() != null) {
            executeBindingsOn(vsNewUserDiscount.getBinding());
        }
        if (vsStationView.getBinding() != null) {
            executeBindingsOn(vsStationView.getBinding());
        }
        if (vsTaskLayout.getBinding() != null) {
            executeBindingsOn(vsTaskLayout.getBinding());
        }
        if (vsUnfinishOrder.getBinding() != null) {
            executeBindingsOn(vsUnfinishOrder.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
