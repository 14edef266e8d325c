/*
 * Binds a chat message that carries a location to a card showing the place name, the address and a
 * rounded image, and opens that location when the card is tapped. initVariableViews must run
 * before layoutVariableViews, because binding writes into the three views it looks up.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.LocationInfo;
import com.wellaria.zenverex.im.tuikit.component.picture.imageEngine.impl.GlideEngine;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.utilcode.util.LogUtils;
import com.wellaria.zenverex.im.utilcode.util.SizeUtils;
import com.wellaria.zenverex.im.utils.ImLocationUtil;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;

public class MessageLocationHolder extends MessageContentHolder {

    private TextView tvLocationName;
    private TextView tvLocationAddress;
    private ImageView ivLocation;

    public MessageLocationHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.im_message_content_location;
    }

    @Override
    public void initVariableViews() {
        tvLocationName = rootView.findViewById(R.id.location_name);
        tvLocationAddress = rootView.findViewById(R.id.location_address);
        ivLocation = rootView.findViewById(R.id.location_image);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, int position) {
        // The location is read from the message on every bind and may be null, which the branches
        // below handle.
        final LocationInfo locationInfo = ImLocationUtil.getLocationInfoByIm(msg);
        // When null, the name, address and image are cleared so nothing from an earlier binding
        // stays visible.
        if (locationInfo != null) {
            tvLocationName.setText(locationInfo.getLocationName());
            tvLocationAddress.setText(locationInfo.getLocationAddress());
            //显示图片
            String locationImgPath = locationInfo.getLocationImgPath();
            LogUtils.e("locationImgPath", locationImgPath);
            // The corner radius is 4 dp converted to pixels for the current screen density.
            GlideEngine.getInstance().loadCornerImage(ivLocation, locationImgPath, SizeUtils.dp2px(4));
        } else {
            tvLocationName.setText("");
            tvLocationAddress.setText("");
            ivLocation.setImageDrawable(null);
        }

        // The listener is set again on every bind and captures this bind's message and location,
        // so a reused frame acts on the message it currently shows.
        msgContentFrame.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Tapping a card whose location could not be read does nothing.
                if (locationInfo == null) {
                    return;
                }
                // The message id is copied onto the location object on each tap, before it is
                // passed on to be shown.
                locationInfo.setMsgId(msg.getId());
                ImLocationUtil.showCurrentLocation(locationInfo);
            }
        });
    }
}
