/*
 * Binds a list of pinyin-wrapped city entries to a RecyclerView that also draws sticky letter
 * headers. The RecyclerView.Adapter overrides hand off to public create and bind helpers. Each row
 * inflates item_city and shows the city name. The StickyHeaderAdapter side groups rows by
 * getHeaderId, the entry's first character cast to long, and each header shows that character. Row
 * and header lookups both index cityItems by position, so positions must stay below getItemCount.
 */
package com.bellarix.module_order.citySelect;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sydavex.cityselector.CNPinyin;
import com.sydavex.cityselector.StickyHeaderAdapter;
import com.bellarix.lib_common_base.model.CityInfoModel;
import com.bellarix.module_order.R;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter
        extends RecyclerView.Adapter
        implements StickyHeaderAdapter<HeaderHolder> {

    private List<CNPinyin<CityInfoModel>> cityItems = new ArrayList<>();

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        bindHeaderHolder(viewholder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createContactHolder ignores viewType and always returns a
        // ContactHolder.
        bindContactHolder((ContactHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return cityItems.size();
    }

    public ContactHolder createContactHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ContactHolder holder =
                new ContactHolder(layoutInflater.inflate(R.layout.item_city,
                        parent,
                        false));

        return holder;
    }

    public void bindContactHolder(ContactHolder holder, int position) {
        CityInfoModel contact = cityItems.get(position).data;
        holder.nameView.setText(contact.getName());
    }

    /**
     * Example: every entry whose first character is 'B' returns 66, so all those rows share one
     * header id.
     */
    @Override
    public long getHeaderId(int position) {
        return (long) cityItems.get(position).getFirstChar();
    }

    public void bindHeaderHolder(HeaderHolder holder, int position) {
        holder.headerView.setText(String.valueOf(cityItems.get(position).getFirstChar()));
    }

    public HeaderHolder createHeaderHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        HeaderHolder holder =
                new HeaderHolder(layoutInflater.inflate(R.layout.item_city_header,
                        parent,
                        false));

        return holder;
    }
}
