/*
 * Abstract data-binding base for a card top layout that holds two final view references, an
 * information-extension view and a progress-top layout, which the constructor sets once. The rest
 * of the binding lifecycle is left to ViewDataBinding and a subclass.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.widget.InformationExtensionView;
import com.bellarix.module_order.widget.OrderProgressTopLayout;

public abstract class ModuleOrderLayoutCardTopUiBinding extends ViewDataBinding {

    public final InformationExtensionView otwCardInfomationExtensionLayout;

    public final OrderProgressTopLayout otwCardTopCommonLayout;

    /**
     * Subclasses pass in the two views already found in the inflated layout, and _localFieldCount
     * goes straight to ViewDataBinding.
     */
    protected ModuleOrderLayoutCardTopUiBinding(Object _bindingComponent, View _root, int _localFieldCount
        , InformationExtensionView otwCardInfomationExtensionLayout, OrderProgressTopLayout otwCardTopCommonLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.otwCardInfomationExtensionLayout = otwCardInfomationExtensionLayout;
        this.otwCardTopCommonLayout = otwCardTopCommonLayout;
    }
}
