/*
 * Renders a system card meant for particular users, made of a title, a list of text lines in a
 * RecyclerView and an image grid. layoutCustomViews parses the custom payload into a CustomMsgBean
 * and walks its items. It binds only the items whose imIds include the logged-in user's IM id.
 * Text lines are shown through ContentTextListAdapter and image URLs through NineGridView. Each
 * section is hidden when its data is null or empty.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;
import java.util.List;

public class NewCustomSystemCardNoticeButtonHolder extends CustomMessageContentHolder {
    TextView titleTv;
    RecyclerView rvContentList;
    NineGridView imgNineGridView;


    public NewCustomSystemCardNoticeButtonHolder(Context context, View itemView) {
        super(context, itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.im_message_content_custom_system_notice_button;
    }

    @Override
    public void initVariableViews() {
        titleTv = rootView.findViewById(R.id.chat_card_title_tv);
        rvContentList = rootView.findViewById(R.id.rv_content);
        imgNineGridView= rootView.findViewById(R.id.chat_card_img_nine_grid_view);
    }

    @Override
    public void layoutCustomViews(MessageInfo msg, int position) {
        String customData=parseCustomMsgData(msg);
        // Turned off so that scrolling on the inner list is not dispatched as nested scrolling to
        // the enclosing chat list.
        rvContentList.setNestedScrollingEnabled(false);
        CustomMsgBean<CustomMsgItem> customMsgBean = GsonUtils.fromJson(customData, new TypeToken<CustomMsgBean<CustomMsgItem>>(){}.getType());
        if (customMsgBean != null){
            // A payload that has no ext binds nothing.
            if (customMsgBean.getCustomMsgExt() == null){
                return;
            }
            List<CustomMsgItem> customMsgItems = customMsgBean.getCustomMsgExt().getCustomMsgItems();
            if (customMsgItems != null && customMsgItems.size() > 0){
                // Every matching item writes to the same title, list and grid, so when several
                // items list the user, the last one wins. The login id is read again for each
                // item.
                for (CustomMsgItem customMsgItem : customMsgItems) {
                    List<String> imIdList = customMsgItem.getImIds();
                    String loginImId = V2TIMManager.getInstance().getLoginUser();
                    // Example: imIds [a, b] with login id b binds this item; with login id c the
                    // item is skipped and its views are left untouched.
                    if (imIdList != null && imIdList.contains(loginImId)){
                        titleTv.setText(customMsgItem.getTitle());

                        List<String> customMsgItemContent = customMsgItem.getText();
                        if (customMsgItemContent != null){
                            if (customMsgItemContent.size() > 0){
                                rvContentList.setVisibility(View.VISIBLE);
                                // Each bind creates a new adapter and hands it the item's lines.
                                ContentTextListAdapter contentTextListAdapter = new ContentTextListAdapter();
                                rvContentList.setAdapter(contentTextListAdapter);
                                contentTextListAdapter.setNewData(customMsgItemContent);
                            } else {
                                //没有说明要显示的正文
                                rvContentList.setVisibility(View.GONE);
                            }
                        } else {
                            //没有说明要显示的正文
                            rvContentList.setVisibility(View.GONE);
                        }
                        List<String> images = customMsgItem.getImages();
                        //添加图片
                        if (images != null && images.size() > 0){
                            imgNineGridView.setVisibility(View.VISIBLE);

                            List<ImageInfo> imageInfoList = new ArrayList<>();
                            // Each URL is used as both the thumbnail and the large image, because
                            // the payload gives only one URL per picture.
                            for (String url : images) {
                                ImageInfo imageInfo = new ImageInfo();
                                imageInfo.setBigImageUrl(url);
                                imageInfo.setThumbnailUrl(url);
                                imageInfoList.add(imageInfo);
                            }
                            imgNineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfoList, null));
                        } else {
                            imgNineGridView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
}
