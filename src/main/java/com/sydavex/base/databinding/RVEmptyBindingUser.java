/*
 * Holds the views of the empty-list layout and inflates that layout into a binding. The root
 * ConstraintLayout, a nested emptyData layout, an icon, title and subtitle text, and reload and
 * release-schedule buttons are exposed as final fields. The protected constructor fills these
 * fields once.
 */
package com.sydavex.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sydavex.base.R;

public abstract class RVEmptyBindingUser extends ViewDataBinding {
    public final Button releaseScheduleButton;

    public final ConstraintLayout emptyLayout;

    public final ConstraintLayout emptyData;

    public final ImageView emptyIcon;

    public final Button reloadButton;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * Parameters run in field order, which differs from the order of the ids the subclass maps.
     */
    protected RVEmptyBindingUser(Object obj, View view, int i, Button button, ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ImageView imageView, Button button2, TextView textView, TextView textView2) {
        super(obj, view, i);
        this.releaseScheduleButton = button;
        this.emptyLayout = constraintLayout;
        this.emptyData = constraintLayout2;
        this.emptyIcon = imageView;
        this.reloadButton = button2;
        this.subtitleText = textView;
        this.titleText = textView2;
    }

    @Deprecated
    public static RVEmptyBindingUser inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (RVEmptyBindingUser) ViewDataBinding.inflateInternal(layoutInflater, R.layout.lib_common_rv_empty_user, viewGroup, z, obj);
    }

    public static RVEmptyBindingUser inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Uses the default binding component, which is the usual way to inflate this layout.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }
}
