/*
 * Holds the version text view of the splash layout; a subclass fills it once through the protected
 * constructor.
 */
package com.sydavex.base.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SplashBinding extends ViewDataBinding {
    public final TextView tvVersion;

    protected SplashBinding(Object obj, View view, int i, TextView textView) {
        super(obj, view, i);
        this.tvVersion = textView;
    }
}
