/*
 * Adapter for the common address row on the search page, hosted by a PoiSearchCommonAddressView
 * held as the extra. Its view type 0 provider shows the tag's label icon, the address name and the
 * tag name for valid addresses, and forwards taps to the view's onItemClick. Entries the service
 * rejects fall to the inherited type 1 add item, whose taps go to onAddItemClick.
 */
package com.wellaria.zenverex.xlmap.address.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.wellaria.zenverex.businesss.address.LogCacheFlusher;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmap.address.view.PoiSearchCommonAddressView;
import com.wellaria.zenverex.xlmap.common.base.BaseViewHolder;
import com.wellaria.zenverex.xlmapbusiness.R;

public class SearchPageCommonAddressAdapter extends BaseCommonAddressAdapter<PoiSearchCommonAddressView, BaseViewHolder> {

    public SearchPageCommonAddressAdapter() {
        finishInitialize();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mbsp_add_common_address_search_item;
    }

    @Override
    public void onAddressClick(BaseViewHolder helper, CommonAddressInfo data, int position) {
        super.onAddressClick(helper, data, position);
        // Taps are forwarded only when a host view is attached; the entry and position reach the
        // host unchanged.
        if (getExtra() != null) {
            ((PoiSearchCommonAddressView) getExtra()).onAddItemClick(data, position);
        }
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
                return R.layout.mbsp_common_address_search_item;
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
                // Here super is BaseItemProvider's click, which runs before the host callback.
                super.onClick(helper, data, position);
                if (getExtra() != null) {
                    ((PoiSearchCommonAddressView) getExtra()).onItemClick(data, position);
                }
            }

            private void bindAddressItem(BaseViewHolder helper, CommonAddressInfo data, int position) {
                if (helper == null || data == null) {
                    return;
                }
                ImageView label = helper.getView(R.id.label);
                TextView address = helper.getView(R.id.address);
                TextView labelName = helper.getView(R.id.labelName);
                // All three views must be present; if any is absent, the item keeps whatever icon
                // and text a reused holder last showed.
                if (label == null || address == null || labelName == null) {
                    return;
                }
                // Binding reads only the entry's own fields, not its position, so unlike the list
                // adapter there are no position-based backgrounds or dividers.
                label.setImageResource(LogCacheFlusher.getCommonAddressService().getLabelIcon(data.getTagId()));
                address.setText(data.getName());
                labelName.setText(data.getTagName());
            }
        });
    }
}
