/*
 * Common base for the renderers of custom instant messages. A caller creates one per context, may
 * set a listener, then calls onBindView for each message. initRootView first resets the root
 * item's content frame to 16dp margins with no background, and only then does the subclass's
 * onBindHolderView fill contentFrame. parseCustomMsgData gives subclasses the raw payload of the
 * message's custom element as a string, which they parse as JSON.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomHolderContract;
import com.wellaria.zenverex.im.utilcode.util.SizeUtils;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * 自定义消息抽象类
 */
public abstract class AbsCustomMsgHolder {

    protected Context mContext;
    protected LayoutInflater mInflater;

    /**
     * Click handlers built by subclasses read this field when tapped rather than when bound, so a
     * listener set after binding still receives later clicks, and a null one makes those clicks do
     * nothing.
     */
    protected CustomHolderContract.HolderListener holderListener;

    public void setHolderListener(CustomHolderContract.HolderListener holderListener) {
        this.holderListener = holderListener;
    }

    public AbsCustomMsgHolder(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }


    /**
     * @param msg 自定义消息
     * @return 自定义消息的数据内容
     */
    protected String parseCustomMsgData(MessageInfo msg) throws JsonSyntaxException {
        // Assumes the message carries a custom element; its bytes are turned into the JSON text
        // with the platform default charset.
        V2TIMMessage timMessage = msg.getTimMessage();
        V2TIMCustomElem elem = timMessage.getCustomElem();
        String data = new String(elem.getData());
        return data;
    }

    protected void initRootView(View rootView) {
        if (rootView == null) {
            return;
        }

        //动态修改背景
        View msgContentFrame = rootView.findViewById(R.id.msg_content_fl);
        if (msgContentFrame != null) {
            // The cast requires msg_content_fl's parent to be a RelativeLayout.
            // AbsCustomMsgChatHolder overrides this method to zero these margins instead.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) msgContentFrame.getLayoutParams();
            int marginDp = SizeUtils.dp2px(16);
            params.leftMargin = marginDp;
            params.rightMargin = marginDp;
            params.topMargin = marginDp;
            params.bottomMargin = marginDp;
            msgContentFrame.setBackgroundResource(0);
        }
    }

    public void onBindView(View rootView, RecyclerView.Adapter adapter, ViewGroup contentFrame,
                           MessageInfo msg, int position) throws JsonSyntaxException {
        // The reset runs before the subclass binds, so any background or layout a subclass sets
        // during binding is applied after it.
        initRootView(rootView);
        onBindHolderView(rootView, adapter, contentFrame, msg, position);
    }


    /**
     * 自定义消息——绑定view和数据，子类实现
     *
     * @param contentFrame 消息内容布局
     * @param msg          消息内容
     */
    public abstract void onBindHolderView(View rootView, RecyclerView.Adapter adapter, ViewGroup contentFrame,
                                          MessageInfo msg, int position) throws JsonSyntaxException;


}
