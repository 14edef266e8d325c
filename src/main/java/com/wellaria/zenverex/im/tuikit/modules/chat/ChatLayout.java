package com.wellaria.zenverex.im.tuikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.ChatActionListener;
import com.wellaria.zenverex.im.tuikit.component.TitleBarLayout;
import com.wellaria.zenverex.im.tuikit.modules.chat.base.ChatInfo;
import com.wellaria.zenverex.im.tuikit.modules.chat.base.ChatManagerKit;
import com.wellaria.zenverex.im.tuikit.modules.chat.base.ChatProvider;
import com.wellaria.zenverex.im.tuikit.modules.chat.base.CommonWordsHelper;
import com.wellaria.zenverex.im.tuikit.modules.chat.interfaces.IChatCommonWordsCallback;
import com.wellaria.zenverex.im.tuikit.modules.chat.interfaces.IChatLayout;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.input.InputLayout;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.MessageLayout;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.message.MessageListAdapter;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.utils.CustomMsgClickListener;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * The chat screen body: title bar, @ hint, order bar, message list, common words panel and input
 * bar. Messages are loaded and sent through a ChatManagerKit made when the chat info is set.
 */
public class ChatLayout extends LinearLayout implements IChatLayout {
    private TitleBarLayout mTitleBar;
    private TextView mAtInfoLayout;
    private TextView mOrderInfo;
    private View mContentRoot;
    private MessageLayout mMessageLayout;
    private SwipeRecyclerView mCommonWordsView;
    private InputLayout mInputLayout;
    private CommonWordsHelper mCommonWordsHelper;

    private ChatInfo mChatInfo;
    private ChatManagerKit mChatManager;
    private final ChatProvider mProvider = new ChatProvider();
    private ChatActionListener mActionListener;
    private CustomMsgClickListener mCustomMsgClickListener;
    private ChatProvider.MsgEventListener mMsgEventListener;
    private boolean mEnableChat = true;

    public ChatLayout(Context context) {
        super(context);
        init();
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.im_chat_layout, this);
        mTitleBar = findViewById(R.id.chat_title_bar);
        mAtInfoLayout = findViewById(R.id.chat_at_text_view);
        mOrderInfo = findViewById(R.id.chat_order_info);
        mContentRoot = findViewById(R.id.chat_content_root);
        mMessageLayout = findViewById(R.id.chat_message_layout);
        mCommonWordsView = findViewById(R.id.chat_common_words);
        mInputLayout = findViewById(R.id.chat_input_layout);
    }

    /**
     * Wires the list, the common words panel and the input bar together.
     */
    public void initDefault() {
        MessageListAdapter adapter = new MessageListAdapter();
        adapter.setChatActionListener(mActionListener);
        adapter.setCustomMsgClickListener(mCustomMsgClickListener);
        mMessageLayout.setAdapter(adapter);
        adapter.setDataSource(mProvider);
        mInputLayout.setChatLayout(this);
        mInputLayout.setMessageHandler(messageInfo -> sendMessage(messageInfo, false));
        mInputLayout.setChatInputHandler(new InputLayout.ChatInputHandler() {
            @Override
            public void onInputAreaClick() {
                showCommonWordsPanel(false);
                scrollToEnd();
            }

            @Override
            public void hidePanelAndKeyboard() {
                showCommonWordsPanel(false);
            }

            @Override
            public void onRecordStatusChanged(int recordStatus) {
            }
        });
        mInputLayout.getImageTxtBtn().setOnClickListener(v -> showCommonWordsPanel(mCommonWordsView.getVisibility() != VISIBLE));
        mMessageLayout.setPopActionClickListener(new MessageLayout.OnPopActionClickListener() {
            @Override
            public void onCopyClick(int position, MessageInfo msg) {
                MessageLayout.copyText(getContext(), msg);
            }

            @Override
            public void onAddCommonWords(MessageInfo msg) {
                mCommonWordsHelper.onAddCommonWords(msg);
            }
        });
        mCommonWordsHelper = new CommonWordsHelper(mCommonWordsView, this, getContext());
        mCommonWordsHelper.init();
    }

    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        mInputLayout.setChatInfo(chatInfo);
        if (chatInfo == null) {
            return;
        }
        mTitleBar.getMiddleTitle().setText(chatInfo.getChatName());
        if (mChatManager != null) {
            mChatManager.destroyChat();
        }
        mProvider.clear();
        mChatManager = new ChatManagerKit(chatInfo, mProvider);
        mChatManager.loadMessages();
        scrollToEnd();
    }

    @Override
    public ChatInfo getChatInfo() {
        return mChatInfo;
    }

    public ChatManagerKit getChatManager() {
        return mChatManager;
    }

    @Override
    public void sendMessage(MessageInfo msg, boolean retry) {
        if (mChatManager == null || msg == null) {
            return;
        }
        mChatManager.sendMessage(msg, retry, null);
        scrollToEnd();
    }

    @Override
    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public TextView getAtInfoLayout() {
        return mAtInfoLayout;
    }

    public void setActionListener(ChatActionListener listener) {
        mActionListener = listener;
        if (mMessageLayout.getAdapter() != null) {
            mMessageLayout.getAdapter().setChatActionListener(listener);
        }
    }

    public ChatActionListener getActionListener() {
        return mActionListener;
    }

    public void setCustomMsgClickListener(CustomMsgClickListener listener) {
        mCustomMsgClickListener = listener;
        if (mMessageLayout.getAdapter() != null) {
            mMessageLayout.getAdapter().setCustomMsgClickListener(listener);
        }
    }

    public void setMsgEventListener(ChatProvider.MsgEventListener listener) {
        mMsgEventListener = listener;
    }

    public void setEnableChat(boolean enable) {
        mEnableChat = enable;
    }

    public boolean isEnableChat() {
        return mEnableChat;
    }

    public void setIsMoveHouseGroupChat(boolean isMoveHouseGroupChat) {
        mCommonWordsHelper.setIsMoveHouseGroupChat(isMoveHouseGroupChat);
    }

    public void addCommonCallback(IChatCommonWordsCallback callback) {
        mCommonWordsHelper.addCommonCallback(callback);
    }

    public void getCommonWords() {
        mCommonWordsHelper.getCommonWords();
    }

    public int getCommonWordsSize() {
        return mCommonWordsHelper.getCommonWordsSize();
    }

    public void showCommonWordsPanel(boolean show) {
        mCommonWordsView.setVisibility(show ? VISIBLE : GONE);
        mInputLayout.onPanelVisible(show);
        if (show) {
            mInputLayout.hideSoftInput();
        }
    }

    /**
     * Closes the common words panel and its dialog once chatting is no longer allowed.
     */
    public void disMissUIOnCanNotChat() {
        mCommonWordsHelper.disMissUIOnCanNotChat();
        showCommonWordsPanel(false);
    }

    public void showOrderInfo(boolean show, String content) {
        mOrderInfo.setVisibility(show ? VISIBLE : GONE);
        mOrderInfo.setText(content);
    }

    public void updateUnread(int count) {
        mTitleBar.setTitle(count > 0 ? "< " + (count > 99 ? "99+" : String.valueOf(count)) : "<", TitleBarLayout.POSITION.LEFT);
    }

    public void updateKPSwitchRootLinearLayoutTopPadding(int topPadding) {
        mContentRoot.setPadding(mContentRoot.getPaddingLeft(), topPadding, mContentRoot.getPaddingRight(), mContentRoot.getPaddingBottom());
    }

    public void scrollToEnd() {
        mMessageLayout.scrollToEnd();
    }

    public void exitChat() {
        if (mChatManager != null) {
            mChatManager.destroyChat();
        }
    }
}
