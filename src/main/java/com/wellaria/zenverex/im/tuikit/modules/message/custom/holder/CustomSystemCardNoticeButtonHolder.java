/*
 * Renders a notice card made of a title, a list of text lines and an image grid. It inflates a
 * fresh content layout on every bind and fills it from the JSON items addressed to the logged-in
 * user. It then inserts the layout at index 0 of the parent bubble. The layout is always inserted,
 * even when parsing fails to find a matching item, in which case the layout's unfilled defaults
 * are shown.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.ninegrid.ImageInfo;
import com.wellaria.zenverex.im.ninegrid.NineGridView;
import com.wellaria.zenverex.im.ninegrid.preview.NineGridViewClickAdapter;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgBean;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgItem;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.dapter.ContentTextListAdapter;
import com.wellaria.zenverex.im.tuikit.utils.GsonUtils;
import com.tencent.imsdk.v2.V2TIMManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CustomSystemCardNoticeButtonHolder extends AbsCustomMsgHolder {

    public CustomSystemCardNoticeButtonHolder(Context context) {
        super(context);
    }

    @Override
    public void onBindHolderView(View view, RecyclerView.Adapter adapter, ViewGroup parent, MessageInfo msg, int position) throws JsonSyntaxException {
        String customData = parseCustomMsgData(msg);

        // Gives the bubble the white rounded card background; the tip holder clears the background
        // instead.
        parent.setBackgroundResource(R.drawable.im_shape_rounded_white_nostroke_8dp);
        View contentView = mInflater.inflate(R.layout.im_message_content_custom_system_notice_button, parent, false);
        TextView chat_card_title_tv = contentView.findViewById(R.id.chat_card_title_tv);
        RecyclerView rv_content = contentView.findViewById(R.id.rv_content);
        // The line list sits inside the scrolling chat list, so nested scrolling is turned off and
        // the outer list handles the scroll gestures.
        rv_content.setNestedScrollingEnabled(false);
        NineGridView nineGridView = contentView.findViewById(R.id.chat_card_img_nine_grid_view);

        Type type = new TypeToken<CustomMsgBean<CustomMsgItem>>() {}.getType();
        CustomMsgBean<CustomMsgItem> customMsgBean = GsonUtils.fromJson(customData, type);
        if (customMsgBean != null && customMsgBean.getCustomMsgExt() != null) {
            List<CustomMsgItem> datas = customMsgBean.getCustomMsgExt().getCustomMsgItems();
            if (datas != null && datas.size() > 0) {
                // There is no break, so if several items list the current user, each one
                // overwrites the views in turn and the last one is what shows.
                for (CustomMsgItem customMsgItem : datas) {
                    if (customMsgItem.getImIds() != null && customMsgItem.getImIds().contains(V2TIMManager.getInstance().getLoginUser())) {
                        chat_card_title_tv.setText(customMsgItem.getTitle());

                        // Lines are shown through ContentTextListAdapter; a null or empty list
                        // hides the RecyclerView so that no blank gap is left in the card.
                        if (customMsgItem.getText() != null) {
                            if (customMsgItem.getText().size()>0){
                                rv_content.setVisibility(View.VISIBLE);
                                ContentTextListAdapter contentTextListAdapter = new ContentTextListAdapter();
                                rv_content.setAdapter(contentTextListAdapter);
                                contentTextListAdapter.setNewData(customMsgItem.getText());
                            }else {
                                rv_content.setVisibility(View.GONE);
                            }
                        }else {
                            rv_content.setVisibility(View.GONE);
                        }

                        // A null or empty image list hides the grid entirely.
                        if (customMsgItem.getImages() != null && customMsgItem.getImages().size() > 0) {
                            nineGridView.setVisibility(View.VISIBLE);
                            List<ImageInfo> imageInfo = new ArrayList<>();
                            // Each URL is used for both the thumbnail and the big image, so the
                            // preview opens the same file that the grid shows.
                            for (String item : customMsgItem.getImages()) {
                                ImageInfo info = new ImageInfo();
                                info.setBigImageUrl(item);
                                info.setThumbnailUrl(item);
                                imageInfo.add(info);
                            }
                            nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo, null));
                        } else {
                            nineGridView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        // Index 0 puts the card before any views already in the parent.
        parent.addView(contentView, 0);
    }
}
