/*
 * Base list adapter for common address entries that splits the entries into two view types by
 * asking the common address service whether each entry is valid. It registers the view type 1
 * provider itself. That provider takes its layout from getLayoutRes and routes binding and clicks
 * to the overridable onBindItem and onAddressClick hooks. Subclasses call
 * super.registerItemProvider and then add their own view type 0 provider for valid addresses. It
 * also offers list helpers that remove one address or count the valid ones.
 */
package com.wellaria.zenverex.xlmap.address.adapter;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.wellaria.zenverex.businesss.address.LogCacheFlusher;
import com.wellaria.zenverex.xlmap.address.model.CommonAddressInfo;
import com.wellaria.zenverex.xlmap.common.base.BaseMultipleItemRvAdapter;
import com.wellaria.zenverex.xlmap.common.base.BaseViewHolder;

import java.util.List;

public abstract class BaseCommonAddressAdapter<Extra, K extends BaseViewHolder> extends BaseMultipleItemRvAdapter<Extra, CommonAddressInfo, K> {

    public BaseCommonAddressAdapter() {
        super(null);
    }

    @Override
    public void registerItemProvider() {
        // Provider for entries the service rejects; its viewType must stay equal to the 1 that
        // getAddressType returns for them.
        mProviderDelegate.registerProvider(new BaseItemProvider<CommonAddressInfo, K>() {
            @Override
            public int viewType() {
                return 1;
            }

            @Override
            public int layout() {
                return getLayoutRes();
            }

            @Override
            public void convert(K helper, CommonAddressInfo data, int position) {
                onBindItem(helper, data, position);
            }

            @Override
            public void onClick(K helper, CommonAddressInfo data, int position) {
                // The provider's default click handling runs before the subclass hook sees the
                // tap.
                super.onClick(helper, data, position);
                onAddressClick(helper, data, position);
            }
        });
    }

    @Override
    public int getViewType(CommonAddressInfo value) {
        // Picks the provider per entry: 0 selects the subclass's address provider and 1 selects
        // the one registered above.
        return getAddressType(value);
    }

    /**
     * 0 for a common address, 1 for any other entry.
     */
    public int getAddressType(CommonAddressInfo address) {
        if (LogCacheFlusher.getCommonAddressService().isValidAddress(address)) {
            return 0;
        }
        return 1;
    }

    public void onAddressClick(K helper, CommonAddressInfo data, int position) {

    }

    public void onBindItem(K helper, CommonAddressInfo data, int position) {

    }


    /**
     * Layout of the item shown for entries that are not common addresses.
     *
     * @return layout resource id
     */
    public abstract int getLayoutRes();

    public void removeAddress(CommonAddressInfo addressInfo) {
        List<CommonAddressInfo> data = getData();
        if (data == null || addressInfo == null) {
            return;
        }
        // Only the first entry equal to addressInfo is removed; any later duplicates stay in the
        // list.
        for (int i = 0; i < data.size(); i++) {
            CommonAddressInfo value = data.get(i);
            if (value != null && addressInfo.equals(value)) {
                remove(i);
                break;
            }
        }
    }

    public int countMatchedAddresses() {
        List<CommonAddressInfo> data = getData();
        int count = 0;
        if (data != null && !data.isEmpty()) {
            for (int i = 0; i < data.size(); i++) {
                CommonAddressInfo entity = data.get(i);
                // Null entries and entries the service rejects are skipped, so [A, null, B] with
                // only A valid gives 1. The service is queried once per entry on every call.
                if (entity != null && LogCacheFlusher.getCommonAddressService().isValidAddress(entity)) {
                    count++;
                }
            }
        }
        return count;
    }

}
