/*
 * Binds a list of point-of-interest entries into rows that show a name, a distance-and-address
 * line and a selection mark. convert casts each raw list item to the POI bean and passes it to
 * bindPoiItem. bindPoiItem shows the mark only when the item's index in the data list equals
 * selectedPosition. setSelectedPosition only stores the index, so rows show a new selection the
 * next time they are bound.
 */
package com.wellaria.zenverex.xlmap.location.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellaria.zenverex.map.xlcommon.DelegateContext;
import com.wellaria.zenverex.xlmap.common.model.RGeoEntity;
import com.wellaria.zenverex.xlmapbusiness.R;

import java.util.List;

public class SendPositionPoiAdapter extends BaseQuickAdapter {

    public int selectedPosition;

    public SendPositionPoiAdapter(List list) {
        super(R.layout.mbsp_item_send_pos_list, list);
    }

    public void bindPoiItem(BaseViewHolder helper, RGeoEntity.AddressComponentBean.PoisBean item) {
        // indexOf matches with equals, so if two equal items are in the list, both rows get the
        // first one's index.
        int currentPosition = getData().indexOf(item);
        String poiName = item.getName();
        helper.setText(R.id.location_name, poiName);

        String info = "";
        Integer disInt = item.getDistance();
        String distance = disInt == null ? "" : String.valueOf(item.getDistance());
        String address = item.getAddress();

        // With no distance the line is just the address. With a distance but an empty address,
        // info stays empty and the line is hidden. With both, a prefix goes before the address: 85
        // gives "<100m | " and 250 gives "250m | ".
        if (TextUtils.isEmpty(distance) || TextUtils.isEmpty(address)) {
            if (TextUtils.isEmpty(distance))
                info = address;
        } else {
            if (item.getDistance() < 100) {
                info = "<100m | ";
            } else {
                info = distance + "m | ";
            }
            info += address;
        }

        if (TextUtils.isEmpty(info)) {
            helper.getView(R.id.location_distance).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.location_distance).setVisibility(View.VISIBLE);
            helper.setText(R.id.location_distance, info);
        }

        ImageView imageView = helper.getView(R.id.im_select);
        // INVISIBLE, unlike GONE, keeps the icon's space in unselected rows.
        imageView.setVisibility(selectedPosition == currentPosition ? View.VISIBLE : View.INVISIBLE);
        // business type 21 uses its own selection icon
        if (DelegateContext.getBizType() == 21) {
            imageView.setImageResource(R.drawable.mbsp_send_pos_select_new);
        } else {
            imageView.setImageResource(R.drawable.mbsp_send_pos_select);
        }
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        bindPoiItem(helper, (RGeoEntity.AddressComponentBean.PoisBean) item);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
