/*
 * Shows cities as RecyclerView rows grouped under sticky letter headers. Rows and headers get
 * their section letter from getSectionChar, which takes the first char of the city's uppercased
 * English name, or '#' for a blank name. Neighbouring rows with the same letter share a header id
 * and hide the divider only at a letter change or the list end. A row tap passes the view to
 * ArgusHookContractOwner.hookOnClickView, then to the optional listener, then to analytics
 * tracking. setCities swaps the whole list and refreshes every row.
 */
package com.bellarix.module_order.view.city_choose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sydavex.cityselector.CNPinyin;
import com.sydavex.cityselector.StickyHeaderAdapter;
import com.bellarix.lib_common_base.model.CityInfoModel;
import com.bellarix.llandroidutilcode.util.StringUtils;
import com.bellarix.module_order.R;
import com.bellarix.module_order.citySelect.ContactHolder;
import com.bellarix.module_order.citySelect.HeaderHolder;
import com.bellarix.module_order.listener.CityItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter implements StickyHeaderAdapter {

    /**
     * Starts empty so getItemCount is 0 before setCities; each entry's data field is the
     * CityInfoModel that rows and headers read.
     */
    private List<CNPinyin<CityInfoModel>> cities = new ArrayList<>();
    private CityItemClickListener itemClickListener;

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show only
     * after another notify call.
     */
    public void setCities(List<CNPinyin<CityInfoModel>> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    public List<CNPinyin<CityInfoModel>> getCities() {
        return cities;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used; every row uses the item_city layout.
        return createContactHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds ContactHolder.
        bindContactHolder((ContactHolder) holder, position);
    }

    public ContactHolder createContactHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent,
                false);
        return new ContactHolder(itemView);
    }

    public void bindContactHolder(ContactHolder holder, int position) {
        final CityInfoModel data = cities.get(position).data;
        holder.nameView.setText(data.getName());

        /**
         *  分割线方案
         *
         * 1 如果都为最后一项 隐藏
         * 2 是否有相同的字母 有 显示
         * 3 相邻的字母全部隐藏
         */
        if (position == getItemCount() - 1) {
            // Last row has no divider; testing this first keeps the next branch from reading
            // position + 1 past the end.
            holder.lineView.setVisibility(View.GONE);
        } else if (getSectionChar(position) != getSectionChar(position + 1)) {
            // Next row starts a new letter, e.g. Anqing followed by Beijing, so the line under
            // Anqing is hidden where the B header begins.
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        // Each bind replaces the click listener, so a recycled holder always reports the city
        // bound last.
        holder.itemView.setOnClickListener(v -> {
            handleItemClick(data, v);
        });
    }

    private void handleItemClick(CityInfoModel data, View v) {
        ArgusHookContractOwner.hookOnClickView(v);
        dispatchCityClick(data, v);
    }

    /**
     * The listener is optional; analytics tracking runs whether or not one is set.
     */
    private void dispatchCityClick(CityInfoModel data, View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(data);
            }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public long getHeaderId(int position) {
        // Header id is the section char's code, e.g. 'B' gives 66, so consecutive rows starting
        // with B share one header.
        Character sectionChar = getSectionChar(position);
        return sectionChar.charValue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeaderHolder((HeaderHolder) holder, position);
    }

    /**
     * Uses the same letter as getHeaderId so the header text matches its group.
     */
    public void bindHeaderHolder(HeaderHolder holder, int position) {
        final Character sectionChar = getSectionChar(position);
        holder.headerView.setText(sectionChar.toString());
    }

    public HeaderHolder createHeaderHolder(ViewGroup parent) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_city_header,
                parent, false);
        return new HeaderHolder(headerView);
    }

    /**
     * 设置城市点击的监听器
     */
    public void setItemClickListener(CityItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Example: English name "beijing" becomes "BEIJING" and yields 'B'; a whitespace-only name
     * yields '#'.
     */
    private Character getSectionChar(int position) {
        final CNPinyin<CityInfoModel> city = cities.get(position);
        String name = city.data.getNameEn().toUpperCase();
        if (StringUtils.isTrimEmpty(name)) {
            return '#';
        }
        return name.charAt(0);
    }
}
