/*
 * Caches the tv_header TextView of an inflated item_city_header view, which ContactAdapter fills
 * with a group's first character.
 */
package com.bellarix.module_order.citySelect;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellarix.module_order.R;

public class HeaderHolder extends RecyclerView.ViewHolder {
    public final TextView headerView;

    public HeaderHolder(View itemView) {
        super(itemView);
        headerView = (TextView) itemView.findViewById(R.id.tv_header);
    }
}
