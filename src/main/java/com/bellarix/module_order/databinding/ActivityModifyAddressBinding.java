/*
 * Exposes the modify-address layout's root FrameLayout as a final field set from the constructor;
 * it is the only view reference this binding holds.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityModifyAddressBinding extends ViewDataBinding {

    public final android.widget.FrameLayout rootLayout;

    protected ActivityModifyAddressBinding(Object _bindingComponent, View _root,
            int _localFieldCount, android.widget.FrameLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

}
