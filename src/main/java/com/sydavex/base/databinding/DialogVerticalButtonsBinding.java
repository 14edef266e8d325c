/*
 * Holds the views of the vertical two-button dialog layout: the title, the content, an
 * XlUserButton for the positive action and a plain text view for the negative one. A subclass
 * fills these final fields once, through the protected constructor, from the views it has located.
 */
package com.sydavex.base.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bellarix.widget.button.user.XlUserButton;

public abstract class DialogVerticalButtonsBinding extends ViewDataBinding {
    public final TextView btnNegative;

    public final XlUserButton btnPositive;

    public final TextView dialogContent;

    public final TextView dialogTitle;

    protected DialogVerticalButtonsBinding(Object obj, View view, int i, TextView textView, XlUserButton xlUserButton, TextView textView2, TextView textView3) {
        super(obj, view, i);
        this.btnNegative = textView;
        this.btnPositive = xlUserButton;
        this.dialogContent = textView2;
        this.dialogTitle = textView3;
    }
}
