/*
 * Holds typed references to the address-management screen's root ConstraintLayout, its content
 * container and its toolbar, each fixed once from constructor arguments.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityManageOftenAddressBinding extends ViewDataBinding {

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public final androidx.constraintlayout.widget.ConstraintLayout flContainer;

    public final com.bellarix.widget.toolbar.XlToolbar xlToolbar;

    /**
     * rootLayout and flContainer share a type, so their argument order alone decides which view
     * each field receives.
     */
    protected ActivityManageOftenAddressBinding(Object _bindingComponent, View _root,
            int _localFieldCount,
            androidx.constraintlayout.widget.ConstraintLayout rootLayout,
            androidx.constraintlayout.widget.ConstraintLayout flContainer,
            com.bellarix.widget.toolbar.XlToolbar xlToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.flContainer = flContainer;
        this.xlToolbar = xlToolbar;
    }

}
