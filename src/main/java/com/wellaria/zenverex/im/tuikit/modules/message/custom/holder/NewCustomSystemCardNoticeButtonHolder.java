/*
 * Renders a system card notice in the chat list. On each bind it inflates a fresh card layout and
 * parses the message's custom JSON into a bean that holds a list of items. It then fills the
 * title, a text list and an image grid from the items whose id list includes the logged-in user.
 * The inflated card is inserted at index 0 of the parent the base holder passes in, whether or not
 * any item matched. In that case the layout keeps its default content.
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

import java.util.ArrayList;
import java.util.List;

public class NewCustomSystemCardNoticeButtonHolder extends AbsCustomMsgHolder {

    /**
     * Reassigned from the newly inflated layout on every bind, so these always point at the latest
     * card's views rather than holding state between messages.
     */
    NineGridView imgNineGridView;
    TextView titleTv;
    RecyclerView rvContentList;

    public NewCustomSystemCardNoticeButtonHolder(Context context) {
        super(context);
    }

    @Override
    public void onBindHolderView(View rootView, RecyclerView.Adapter adapter, ViewGroup parent, MessageInfo msg,
                                 int position) throws JsonSyntaxException {
        View contentView = mInflater.inflate(R.layout.im_message_content_custom_system_notice_button,
                parent, false);
        titleTv = contentView.findViewById(R.id.chat_card_title_tv);
        rvContentList = contentView.findViewById(R.id.rv_content);
        imgNineGridView = contentView.findViewById(R.id.chat_card_img_nine_grid_view);
        String data = parseCustomMsgData(msg);
        // Resource id 0 removes the parent's background, so only the card layout's own drawing
        // shows behind the content.
        parent.setBackgroundResource(0);
        // Disabling nested scrolling sends scroll gestures to the enclosing chat list instead of
        // letting the inner text list consume them.
        rvContentList.setNestedScrollingEnabled(false);
        CustomMsgBean<CustomMsgItem> customMsgData = (CustomMsgBean<CustomMsgItem>) GsonUtils.
                fromJson(data, new TypeToken<CustomMsgBean<CustomMsgItem>>(){}.getType());
        if (customMsgData != null) {
            if ( customMsgData.getCustomMsgExt() != null ) {
                List<CustomMsgItem> customMsgItems = customMsgData.getCustomMsgExt().getCustomMsgItems();
                if ( customMsgItems != null && customMsgItems.size() > 0 ) {
                    // Matching items write to the same three views, so the last match wins: with
                    // items A (ids [u1]) and B (ids [u1, u2]) and u1 logged in, B's title, text
                    // and images replace A's.
                    for ( CustomMsgItem customMsgItem : customMsgItems ) {
                        List<String> imIds = customMsgItem.getImIds();
                        if ( imIds == null ) {
                            continue;
                        }
                        // The login id is read inside the loop, and an item is applied only when
                        // its id list contains that exact string.
                        String loginUser = V2TIMManager.getInstance().getLoginUser();
                        if ( imIds.contains(loginUser) ) {
                            titleTv.setText( customMsgItem.getTitle() );
                            List<String> text = customMsgItem.getText();
                            if ( text == null ) {
                                rvContentList.setVisibility(View.GONE);
                            } else {
                                // An empty text list hides the list the same way a null one does,
                                // so the adapter is only created when there is at least one line
                                // to show.
                                if ( text.size() > 0 ) {
                                    rvContentList.setVisibility(View.VISIBLE);
                                    ContentTextListAdapter textListAdapter = new ContentTextListAdapter();
                                    rvContentList.setAdapter( textListAdapter );
                                    textListAdapter.setNewData( text );
                                } else {
                                    rvContentList.setVisibility(View.GONE);
                                }
                            }
                            List<String> images = customMsgItem.getImages();
                            if ( images != null && images.size() > 0 ) {
                                imgNineGridView.setVisibility(View.VISIBLE);
                                List<ImageInfo> imageInfos = new ArrayList<>();
                                // Each URL serves as both thumbnail and full-size image, so the
                                // grid and its preview load the same address.
                                for ( String image : images ) {
                                    ImageInfo info = new ImageInfo();
                                    info.setBigImageUrl( image );
                                    info.setThumbnailUrl( image );
                                    imageInfos.add( info );
                                }
                                imgNineGridView.setAdapter( new NineGridViewClickAdapter( mContext, imageInfos, null ) );
                            } else {
                                imgNineGridView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
        // Added last, after the views are filled, and at index 0 so the card sits before any
        // children the parent already holds.
        parent.addView(contentView, 0);
    }
}
