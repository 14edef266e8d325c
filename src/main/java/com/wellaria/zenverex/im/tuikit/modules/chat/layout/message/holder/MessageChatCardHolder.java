/*
 * Renders a custom card message inside a chat row. The custom element's JSON payload is parsed
 * into a CustomMsgBean, and the first item addressed to the logged-in user supplies the title, a
 * vertical list of text lines, a nine-grid of images, up to two action buttons and an optional tap
 * on the whole card. Button and card taps are forwarded to the HolderListener given at
 * construction. Image taps are reported through BuriedReporter. When no item matches, a fallback
 * title is shown and every optional section is hidden.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.holder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.ninegrid.ImageInfo;
import com.wellaria.zenverex.im.ninegrid.NineGridView;
import com.wellaria.zenverex.im.ninegrid.preview.NineGridViewClickAdapter;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomHolderContract;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgAction;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgBean;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgItem;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.dapter.ChatCardContentAdapter;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.view.MsgCardActionButton;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.view.MsgCardTwoActionButton;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.wellaria.zenverex.im.utils.BuriedReporter;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class's layoutViews calls layoutVariableViews as its last step, after the shared
 * avatar, name and status handling.
 */
public class MessageChatCardHolder extends MessageContentHolder {
    private TextView titleTv;
    private RecyclerView recyclerView;
    private NineGridView imgNineGridView;
    private RelativeLayout actionLl;
    private View chatCardLl;
    /**
     * May be null; every callback below checks it before use.
     */
    private CustomHolderContract.HolderListener holderListener;
    /**
     * Holds the area-1 action of the latest bind. The whole-card listener reads this field when
     * tapped, not a captured copy, so it sees the value from the most recent layoutVariableViews
     * call.
     */
    CustomMsgAction wholeCardAction = null;
    public MessageChatCardHolder(Context context, View itemView, CustomHolderContract.HolderListener holderListener) {
        super(context, itemView);
        this.holderListener = holderListener;
    }

    /**
     * Decodes the custom element bytes with the platform default charset and parses them as a JSON
     * object. The message must carry a TIM message with a custom element. A JsonSyntaxException is
     * caught neither here nor in layoutVariableViews, so it reaches the code that binds the row.
     */
    protected JsonObject parseJsonData(MessageInfo msg) throws JsonSyntaxException {
        V2TIMCustomElem elem = msg.getTimMessage().getCustomElem();
        return GsonUtils.fromJson(new String(elem.getData()), JsonObject.class);
    }

    @Override
    public void layoutVariableViews(final MessageInfo msg, int position) {
        // A new layout manager and adapter are created on every bind, so a recycled row starts
        // with an empty text list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        ChatCardContentAdapter chatCardContentAdapter = new ChatCardContentAdapter(mContext);
        recyclerView.setAdapter(chatCardContentAdapter);

        // Freezing blocks scrolling of the nested RecyclerView inside the chat row.
        recyclerView.setLayoutFrozen(true);

        // The generic TypeToken makes Gson build CustomMsgItem objects for the item list instead
        // of generic maps.
        CustomMsgBean customMsgBean = GsonUtils.fromJson(parseJsonData(msg), new TypeToken<CustomMsgBean<CustomMsgItem>>() {
        }.getType());

        if (customMsgBean != null && customMsgBean.getCustomMsgExt() != null) {
            List<CustomMsgItem> customMsgItems = customMsgBean.getCustomMsgExt().getCustomMsgItems();
            if (customMsgItems != null) {
                // Items are checked in order, and only the first one whose imIds contains the
                // current login user is rendered; the return below skips the rest. Example: with
                // items A (ids [u1]) and B (ids [u2, u3]) and login user u3, only B is shown.
                for (CustomMsgItem customMsgItem : customMsgItems) {
                    List<String> imIds = customMsgItem.getImIds();
                    if (imIds != null && imIds.contains(V2TIMManager.getInstance().getLoginUser())) {
                        //标题内容
                        titleTv.setText(customMsgItem.getTitle());
                        //文本内容
                        List<String> contentList = customMsgItem.getText();
                        // Each section is explicitly shown or hidden, because the holder is reused
                        // for other messages.
                        if (contentList != null && contentList.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            chatCardContentAdapter.setList(contentList);
                        } else {
                            recyclerView.setVisibility(View.GONE);
                        }
                        //图片
                        List<String> imgs = customMsgItem.getImages();
                        if (imgs != null && imgs.size() > 0) {
                            imgNineGridView.setVisibility(View.VISIBLE);
                            List<ImageInfo> imageInfoList = new ArrayList<>();
                            // Each URL serves as both the thumbnail and the full-size image of its
                            // grid cell.
                            for (String img : imgs) {
                                ImageInfo imageInfo = new ImageInfo();
                                imageInfo.setBigImageUrl(img);
                                imageInfo.setThumbnailUrl(img);
                                imageInfoList.add(imageInfo);
                            }
                            NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(mContext, imageInfoList, new NineGridViewClickAdapter.ImageClickListener() {
                                @Override
                                public void onImageClick() {
                                    V2TIMMessage v2TIMMessage = msg.getTimMessage();
                                    if(v2TIMMessage != null){
                                        // Reporting needs the underlying TIM message, so it is
                                        // skipped when that message is null.
                                        BuriedReporter.reportChatCardClickEvent(v2TIMMessage, 2);
                                    }
                                }
                            });
                            imgNineGridView.setAdapter(nineGridViewClickAdapter);
                        } else {
                            imgNineGridView.setVisibility(View.GONE);
                        }
                        //按钮
                        List<CustomMsgAction> actions = customMsgItem.getActions();
                        if (actions != null && actions.size() > 0) {
                            List<CustomMsgAction> btnActionList = new ArrayList<>();
                            // Reset before scanning so an area-1 action from a previously bound
                            // message cannot carry over. If several actions have area 1, the last
                            // one wins, and all other actions become buttons.
                            wholeCardAction = null;
                            for (CustomMsgAction action : actions) {
                                // area 为 1 表示整张卡片的点击事件
                                if (action.getArea() == 1) {
                                    wholeCardAction = action;
                                } else {
                                    btnActionList.add(action);
                                }
                            }
                            if (wholeCardAction != null) {
                                chatCardLl.setOnClickListener(new NoDoubleClickListener() {
                                    @Override
                                    public void onNoDoubleClick(View v) {
                                        if (holderListener != null) {
                                            String param = null;
                                            if (wholeCardAction.getParam() != null) {
                                                // The param object is sent as its toString() form,
                                                // or as null when absent.
                                                param = wholeCardAction.getParam().toString();
                                            }
                                            holderListener.onActionClick(msg, param, wholeCardAction.getArea());
                                        }
                                    }
                                });
                            } else {
                                // Clears any whole-card listener left from an earlier bind when
                                // this card has no area-1 action.
                                chatCardLl.setOnClickListener(null);
                            }
                            if (btnActionList.size() > 0) {
                                actionLl.setVisibility(View.VISIBLE);
                                // Old buttons are removed before the new ones are added, because
                                // the container is reused.
                                actionLl.removeAllViews();
                                if (btnActionList.size() == 1) {
                                    MsgCardActionButton msgCardActionButton = new MsgCardActionButton(mContext, btnActionList.get(0));
                                    msgCardActionButton.setActionClickListener((param, area) -> {
                                        if (holderListener != null) {
                                            holderListener.onActionClick(msg, param, area);
                                        }
                                    });
                                    actionLl.addView(msgCardActionButton);

                                } else if (btnActionList.size() >= 2) {
                                    // Only the first two button actions are shown. For example,
                                    // four button actions produce a two-button view of actions 0
                                    // and 1.
                                    MsgCardTwoActionButton msgCardTwoActionButton = new MsgCardTwoActionButton(mContext, btnActionList.subList(0, 2));
                                    msgCardTwoActionButton.setActionClickListener((param, area) -> {
                                        if (holderListener != null) {
                                            holderListener.onActionClick(msg, param, area);
                                        }
                                    });
                                    actionLl.addView(msgCardTwoActionButton);

                                }
                            } else {
                                actionLl.setVisibility(View.GONE);
                            }
                        } else {
                            // With no actions at all, both the buttons and the card tap are
                            // dropped.
                            actionLl.setVisibility(View.GONE);
                            chatCardLl.setOnClickListener(null);
                        }
                        return;
                    }
                }
            }
        }
        // Reached when the bean, its ext or its items are null, or no item lists the logged-in
        // user. Only the title is shown in that case.
        titleTv.setText("当前版本不支持查看该消息，请升级至最新版本");
        recyclerView.setVisibility(View.GONE);
        imgNineGridView.setVisibility(View.GONE);
        actionLl.setVisibility(View.GONE);
        chatCardLl.setOnClickListener(null);
    }

    @Override
    public int getVariableLayout() {
        // The layout inflated for the variable area; initVariableViews looks up its views by ID,
        // so the two must stay in step.
        return R.layout.im_message_content_custom_chat_card;
    }

    @Override
    public void initVariableViews() {
        // These lookups must happen before layoutVariableViews, which uses every field set here
        // without a null check.
        titleTv = rootView.findViewById(R.id.chat_card_title_tv);
        recyclerView = rootView.findViewById(R.id.chat_card_content_rv);
        imgNineGridView = rootView.findViewById(R.id.chat_card_img_nine_grid_view);
        actionLl = rootView.findViewById(R.id.chat_card_action_ll);
        chatCardLl = rootView.findViewById(R.id.chat_card_ll);
    }
}
