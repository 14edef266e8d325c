/*
 * Declares the abstract binding for the lock-screen settings layout. It holds five final view
 * references, which the subclass sets once through the constructor. The count passed up is the
 * number of observed local fields, and the subclass passes 0.
 */
package com.sydavex.mine.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bellarix.widget.toolbar.XlToolbar;

public abstract class ActivityLockScreenSettingBinding extends ViewDataBinding {
    protected ActivityLockScreenSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clForbidCall, SwitchCompat switchLockScreen, TextView textView3, TextView textView4, XlToolbar xlToolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clForbidCall = clForbidCall;
        this.switchLockScreen = switchLockScreen;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.xlToolbar = xlToolbar;
    }

    public final ConstraintLayout clForbidCall;
    public final SwitchCompat switchLockScreen;
    public final TextView textView3;
    public final TextView textView4;
    public final XlToolbar xlToolbar;
}
