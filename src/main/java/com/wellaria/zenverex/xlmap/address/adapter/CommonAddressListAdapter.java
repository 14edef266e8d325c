/*
 * Adapter for the common address settings list, hosted by a CommonAddressListPage held as the
 * extra. Valid addresses use view type 0 and are drawn as one grouped card, with corners and
 * dividers chosen from each item's position against the count of valid addresses. Other entries
 * use the inherited type 1 add row, which becomes a limit notice once six valid addresses exist.
 * Tapping the add row asks the page to open the add-address flow. The more button on an address
 * sends a tracking event and asks the page to show actions for that address.
 */
package com.wellaria.zenverex.xlmap.address.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.wellaria.zenverex.businesss.address.AddressTrack;
import com.wellaria.zenverex.businesss.address.LogCacheFlusher;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmap.address.page.CommonAddressListPage;
import com.wellaria.zenverex.xlmap.common.base.BaseViewHolder;
import com.wellaria.zenverex.xlmapbusiness.R;

public class CommonAddressListAdapter extends BaseCommonAddressAdapter<CommonAddressListPage, BaseViewHolder> {

    public CommonAddressListAdapter() {
        finishInitialize();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.mbsp_add_common_address_setting_item;
    }

    @Override
    public void onAddressClick(BaseViewHolder helper, CommonAddressInfo data, int position) {
        super.onAddressClick(helper, data, position);
        // With no host page attached, the tap stops after the provider's default click.
        if (getExtra() == null) {
            return;
        }
        ((CommonAddressListPage) getExtra()).openAddAddress(data, position);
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
                return R.layout.mbsp_common_address_setting_item;
            }

            @Override
            public void convert(final BaseViewHolder helper, final CommonAddressInfo data, int position) {
                bindAddressItem(helper, data, position);

            }

            private void bindAddressItem(BaseViewHolder helper, final CommonAddressInfo data, int position) {
                if (helper == null || data == null || helper.itemView == null || getData() == null) {
                    return;
                }
                View divider = helper.getView(R.id.divider);
                // The divider is made visible first because holders are reused, and an earlier
                // bind may have hidden it for a last or single item.
                showView(divider);
                // Styling compares position with the number of valid addresses, not the whole list
                // size. With three valid addresses, position 0 gets the rounded top, position 2
                // the rounded bottom with no divider, and position 1 a plain white fill. A lone
                // valid address gets the standalone background and no divider.
                if (countMatchedAddresses() == 1) {
                    helper.itemView.setBackgroundResource(R.drawable.mbsp_bg_common_address_setting_item);
                    hideView(divider);
                } else {
                    if (position == 0) {
                        helper.itemView.setBackgroundResource(R.drawable.mbsp_bg_white_top_c8);
                    } else if (position == countMatchedAddresses() - 1) {
                        helper.itemView.setBackgroundResource(R.drawable.mbsp_bg_white_bottom_c8);
                        hideView(divider);
                    } else {
                        helper.itemView.setBackgroundColor(Color.WHITE);
                    }
                }
                ImageView label = helper.getView(R.id.label);
                TextView address = helper.getView(R.id.address);
                TextView labelName = helper.getView(R.id.labelName);
                if (label == null || address == null || labelName == null) {
                    return;
                }
                label.setImageResource(LogCacheFlusher.getCommonAddressService().getLabelIcon(data.getTagId()));
                address.setText(data.getName());
                labelName.setText(data.getTagName());
                View more = helper.getView(R.id.more);
                if (more != null) {
                    // A new listener is set on each bind, replacing the one left by whatever entry
                    // the reused holder showed before.
                    more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getExtra() == null) {
                                return;
                            }
                            if (data != null) {
                                // The tracking event is sent before the action request, and only
                                // when a host page is attached.
                                AddressTrack.trackMoreClick(data.getTagId(), data.getTagName());
                            }
                            ((CommonAddressListPage) getExtra()).showAddressActions(data);
                        }
                    });
                }
            }

        });
    }

    @Override
    public void onBindItem(BaseViewHolder helper, CommonAddressInfo data, int position) {
        super.onBindItem(helper, data, position);
        View addContainer = helper.getView(R.id.addContainer);
        View limitTips = helper.getView(R.id.limitTips);
        if (addContainer == null || limitTips == null || helper.itemView == null) {
            return;
        }
        // Six valid addresses is the cap. At 6 or more, the add row shows the limit tip, hides its
        // add controls and is disabled. Below 6, both branches reset all three properties, so a
        // reused holder never keeps the other state.
        if (countMatchedAddresses() >= 6) {
            limitTips.setVisibility(View.VISIBLE);
            addContainer.setVisibility(View.GONE);
            helper.itemView.setEnabled(false);
        } else {
            limitTips.setVisibility(View.GONE);
            addContainer.setVisibility(View.VISIBLE);
            helper.itemView.setEnabled(true);
        }
    }

    private void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
