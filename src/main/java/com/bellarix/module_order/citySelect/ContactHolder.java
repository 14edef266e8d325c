/*
 * Caches the city-name TextView and divider view of an inflated item_city row, so binding only has
 * to set text.
 */
package com.bellarix.module_order.citySelect;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellarix.module_order.R;

public class ContactHolder extends RecyclerView.ViewHolder {

    public final TextView nameView;
    public final View     lineView;


    public ContactHolder(View itemView) {
        super(itemView);

        nameView = (TextView) itemView.findViewById(R.id.tv_city_name);
        lineView = (View) itemView.findViewById(R.id.v_line);
    }
}
