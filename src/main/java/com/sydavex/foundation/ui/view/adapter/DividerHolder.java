/*
 * Holder with a Space divider for XlBinder.handleDivider. Subclasses must assign the divider,
 * since the constructor leaves it null.
 */
package com.sydavex.foundation.ui.view.adapter;

import android.view.View;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

public class DividerHolder extends RecyclerView.ViewHolder {

    public Space divider;

    protected DividerHolder(View itemView) {
        super(itemView);
    }
}
