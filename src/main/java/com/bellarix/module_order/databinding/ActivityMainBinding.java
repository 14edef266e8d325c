/*
 * Exposes typed references to the main screen's bottom tab, root layout and four FrameLayout
 * containers, plus a bindable MainViewModel slot. The fields are set once from constructor
 * arguments supplied by a subclass that resolves the views.
 */
package com.bellarix.module_order.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.bellarix.module_order.widget.MainHomeBottomTab;
import com.bellarix.user.view.MainViewModel;

public abstract class ActivityMainBinding extends ViewDataBinding {

    public final MainHomeBottomTab bottomTab;

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public final android.widget.FrameLayout content;

    public final android.widget.FrameLayout homeDynamicDiscountPop;

    public final android.widget.FrameLayout homeNewUserDynamicDiscountPop;

    public final android.widget.FrameLayout homeRideShareOrderGuide;

    /**
     * Held here but written only through the subclass's setViewModel; it stays null until a caller
     * sets it.
     */
    @Bindable
    protected MainViewModel viewModel;

    /**
     * Arguments are positional, and the four FrameLayout parameters share a type, so their order
     * alone decides which container lands in which field.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            MainHomeBottomTab bottomTab,
            androidx.constraintlayout.widget.ConstraintLayout rootLayout,
            android.widget.FrameLayout content, android.widget.FrameLayout homeDynamicDiscountPop,
            android.widget.FrameLayout homeNewUserDynamicDiscountPop,
            android.widget.FrameLayout homeRideShareOrderGuide) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomTab = bottomTab;
        this.rootLayout = rootLayout;
        this.content = content;
        this.homeDynamicDiscountPop = homeDynamicDiscountPop;
        this.homeNewUserDynamicDiscountPop = homeNewUserDynamicDiscountPop;
        this.homeRideShareOrderGuide = homeRideShareOrderGuide;
    }

}
