/*
 * Adapter for the common address strip on the main page, hosted by a MainPageCommonAddressView
 * held as the extra. Its view type 0 provider binds valid addresses with the service's default
 * icon and the name, and sends taps on them to the view's onCommonAddressItemClick. The inherited
 * type 1 add item instead asks the view to open the add-address page with the arguments from
 * buildPageArguments.
 */
package com.wellaria.zenverex.xlmap.address.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.wellaria.zenverex.businesss.address.LogCacheFlusher;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmap.address.view.MainPageCommonAddressView;
import com.wellaria.zenverex.xlmap.common.base.BaseViewHolder;
import com.wellaria.zenverex.xlmapbusiness.R;

public class MainPageCommonAddressAdapter extends BaseCommonAddressAdapter<MainPageCommonAddressView, BaseViewHolder> {

    @Override
    public int getLayoutRes() {
        return R.layout.mbsp_add_common_address_main_item;
    }

    @Override
    public void onAddressClick(BaseViewHolder helper, CommonAddressInfo data, int position) {
        super.onAddressClick(helper, data, position);
        // Without a host view, the tap does nothing beyond the provider's default click.
        if (getExtra() != null) {
            ((MainPageCommonAddressView) getExtra()).onClickAddCommonAddress(buildPageArguments());
        }
    }

    /**
     * Builds a new Bundle on each call, so a caller that changes it does not affect later taps.
     */
    public Bundle buildPageArguments() {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_page_type", 1);
        bundle.putInt("extra_page_from", 2);
        return bundle;
    }

    @Override
    public void registerItemProvider() {
        super.registerItemProvider();
        mProviderDelegate.registerProvider(new BaseItemProvider<CommonAddressInfo, BaseViewHolder>() {

            @Override
            public int viewType() {
                return 0;
            }

            @Override
            public int layout() {
                return R.layout.mbsp_common_address_main_item;
            }

            @Override
            public void convert(BaseViewHolder helper, CommonAddressInfo data, int position) {
                bindAddressItem(helper, data, position);

            }

            @Override
            public void onClick(BaseViewHolder helper, CommonAddressInfo data, int position) {
                handleItemClick(helper, data, position);
            }

            private void handleItemClick(BaseViewHolder helper, CommonAddressInfo data, int position) {
                // Inside this anonymous provider, super means BaseItemProvider, so its default
                // click runs before the host is told.
                super.onClick(helper, data, position);
                if (getExtra() != null) {
                    ((MainPageCommonAddressView) getExtra()).onCommonAddressItemClick(data, position);
                }
            }

            private void bindAddressItem(BaseViewHolder helper, CommonAddressInfo data, int position) {
                if (helper == null || data == null) {
                    return;
                }
                ImageView label = helper.getView(R.id.label);
                TextView address = helper.getView(R.id.address);
                View vLine = helper.getView(R.id.vLine);
                if (label == null || address == null) {
                    return;
                }
                // Uses getDefaultIcon, unlike the list and search adapters, which use
                // getLabelIcon, and shows no tag name.
                label.setImageResource(LogCacheFlusher.getCommonAddressService().getDefaultIcon(data.getTagId()));
                address.setText(data.getName());
                // getItemCount covers every item, not just valid addresses, so the line is hidden
                // only on whichever entry is last overall.
                if (position == getItemCount() - 1) {
                    vLine.setVisibility(View.GONE);
                } else {
                    vLine.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
