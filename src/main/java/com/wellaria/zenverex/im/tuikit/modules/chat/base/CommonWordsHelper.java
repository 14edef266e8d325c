/*
 * Drives the chat panel's list of reusable quick phrases: it shows them in a swipeable list, sends
 * a tapped phrase as a chat message, and adds or deletes phrases through an externally supplied
 * callback. The constructor only stores references; init() must run before anything touches the
 * adapter, and addCommonCallback() must be called before loading, adding or deleting does
 * anything, since each of those paths returns silently when the callback is null. Every successful
 * load, add or delete replaces the adapter's whole data with the list the callback returns. A
 * footer row opens a dialog for entering a new phrase, and a flag records that this dialog was
 * opened.
 */
package com.wellaria.zenverex.im.tuikit.modules.chat.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.bean.remotebean.response.CommonWord;
import com.wellaria.zenverex.im.observer.IMBuriedPointObservable;
import com.wellaria.zenverex.im.tuikit.base.IMlSimpleBack;
import com.wellaria.zenverex.im.tuikit.modules.chat.interfaces.IChatCommonWordsCallback;
import com.wellaria.zenverex.im.tuikit.modules.chat.interfaces.IChatLayout;
import com.wellaria.zenverex.im.tuikit.modules.chat.layout.input.AddCommonWordsDialog;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfoUtil;
import com.wellaria.zenverex.im.tuikit.modules.message.TextMsgHander;
import com.wellaria.zenverex.im.tuikit.utils.MsgContentChecker;
import com.wellaria.zenverex.im.ui.adapter.CommonWordAdapter;
import com.wellaria.zenverex.im.utilcode.util.ActivityUtils;
import com.wellaria.zenverex.im.utilcode.util.SizeUtils;
import com.wellaria.zenverex.im.utilcode.util.Utils;
import com.wellaria.zenverex.im.utils.HllSafeToast;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CommonWordsHelper {
    /*常用语*/
    private List<CommonWord> mData;
    /*常用语recycler*/
    SwipeRecyclerView mCommonWordsRecyclerView;
    CommonWordAdapter mCommonWordAdapter;
    private LinearLayout mCommonRoot;
    private Context mContext;
    private AddCommonWordsDialog mDialog;
    /**
     * Becomes true when the add dialog is opened and only goes back to false through
     * setDialogHideFlag(); dismissing the dialog does not clear it.
     */
    private boolean mDialogShowed = false;
    /**
     * Backend for query, add and delete; while it is null, those operations do nothing.
     */
    private IChatCommonWordsCallback mChatCommonWordsCallback;

    private IChatLayout mIChatLayout;

    /**
     * Constructor Function.
     *
     * @param recyclerView recycler view
     * @param chatLayout   chat layout
     * @param context      recycler view context.
     */
    public CommonWordsHelper(SwipeRecyclerView recyclerView, IChatLayout chatLayout, Context context) {
        mCommonWordsRecyclerView = recyclerView;
        mIChatLayout = chatLayout;
        mContext = context;
    }

    /**
     * Init common words list.
     */
    public void init() {
        mCommonWordsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // The item count includes the footer row, so the last position is the "add" footer
                // and gets no delete menu; with three phrases the count is 4 and only positions 0
                // to 2 can be swiped.
                if (position != getCommonWordsSize() - 1) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getContext());
                    deleteItem.setText("删除");
                    deleteItem.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    deleteItem.setBackgroundColorResource(R.color.color_FFFF3B30);
                    // -1 makes the menu item fill the row's height.
                    deleteItem.setHeight(-1);
                    deleteItem.setWidth(SizeUtils.dp2px(68f));
                    rightMenu.addMenuItem(deleteItem);
                }
            }
        };
        mCommonWordsRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        OnItemMenuClickListener onItemMenuClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu(); // 关闭被点击的菜单。
                IMBuriedPointObservable.getInstance().buriedClick(new Pair<>("button_name", "删除常用语"));
                List<CommonWord> commonWords = mCommonWordAdapter.getData();
                // Adapter positions count header views, so they are subtracted to index the data;
                // with no headers, position 2 maps to data index 2.
                final CommonWord item = commonWords.get(adapterPosition - mCommonWordAdapter.getHeaderLayoutCount());
                // Default phrases are refused locally with a toast, before the callback is asked
                // to delete anything.
                if (item.isDefaultCommonWord()) {
                    HllSafeToast.showToast(getContext(), "默认常用语不可删除", Toast.LENGTH_SHORT);
                    return;
                }
                if (mChatCommonWordsCallback == null) {
                    return;
                }
                List<CommonWord> deleteCommonWords = new ArrayList<>(1);
                deleteCommonWords.add(item);
                mChatCommonWordsCallback.deleteCommonWords(deleteCommonWords, new IChatCommonWordsCallback.DeleteCommonWordsCallBack() {
                    @Override
                    public void deleteSuccess(List<CommonWord> commonWords) {
                        //返回的是删除成功后的常用语列表
                        mCommonWordAdapter.setNewData(commonWords);
                        HllSafeToast.showToast(getContext(), "删除成功", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void deleteFailed(String errMsg) {
                        // Falls back to a fixed message when the callback gives no error text.
                        String errorMsg = TextUtils.isEmpty(errMsg) ? "删除失败" : errMsg;
                        HllSafeToast.showToast(getContext(), errorMsg, Toast.LENGTH_SHORT);
                    }
                });
            }
        };
        mCommonWordsRecyclerView.setOnItemMenuClickListener(onItemMenuClickListener);
        mCommonWordAdapter = new CommonWordAdapter(mData);
        mCommonWordsRecyclerView.setAdapter(mCommonWordAdapter);
        mCommonWordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the phrase from the adapter's current data, so it matches whatever the
                // last setNewData supplied.
                final CommonWord word = (CommonWord) adapter.getData().get(position);
                final String commonWord = word.getWord();
                Activity ac = ActivityUtils.getActivityByContext(getContext());
                MsgContentChecker.getInstance().checkPhone(ac, commonWord, aBoolean -> {
                    // When the checker passes true, the phrase is not sent at all.
                    if (aBoolean) {
                        return;
                    }
                    String msg = TextMsgHander.getInstance().addPrefix(commonWord);
                    MessageInfo info = MessageInfoUtil.buildTextMessage(msg);
                    // Stops if no message could be built from the prefixed text.
                    if (null == info) {
                        return;
                    }
                    // The same prefixed text goes both to the chat layout as a message and to the
                    // input layout's text-send path, keeping it the same as typing it into the
                    // input bar.
                    mIChatLayout.sendMessage(info, false);
                    // 发送从聊天栏发送一致
                    mIChatLayout.getInputLayout().sendTextMsg(msg);
                    IMBuriedPointObservable.getInstance().buriedSendCommonClick(new Pair<>("module_name",word.getWord()));
                });

            }
        });
        // The adapter must be bound to the RecyclerView before the footer is added below.
        mCommonWordAdapter.bindToRecyclerView(mCommonWordsRecyclerView);
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.im_item_head_add_common, null);
        mCommonRoot = (LinearLayout) headView.findViewById(R.id.commonRoot);
        // Although the layout is named as a header, it is added as a footer, so it always follows
        // the last phrase and is the position the swipe-menu check excludes.
        mCommonWordAdapter.addFooterView(headView);
        // NoDoubleClickListener guards against a quick second tap opening the dialog twice.
        mCommonRoot.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                IMBuriedPointObservable.getInstance().buriedClick(new Pair<>("button_name", "添加常用语"));
                showAddTypicalSentencesDialog();
            }
        });
    }

    /**
     * Falls back to the RecyclerView's own context when none was passed in, and caches it for
     * later calls.
     */
    final Context getContext() {
        if (null == mContext) {
            mContext = mCommonWordsRecyclerView.getContext();
        }
        return mContext;
    }

    /***
     * 获取常用语
     */
    public void getCommonWords() {
        // Does nothing until a callback is registered; on success the stored list and the adapter
        // are both replaced. Errors are shown with the application context, not the view's.
        if (mChatCommonWordsCallback != null) {
            mChatCommonWordsCallback.queryCommonWords(new IMlSimpleBack<List<CommonWord>>() {
                @Override
                public void onSuccess(List<CommonWord> commonWords) {
                    mData = commonWords;
                    mCommonWordAdapter.setNewData(mData);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    HllSafeToast.showToast(Utils.getApp(), errMsg, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Replaces any earlier callback; it can be set before or after init().
     */
    public void addCommonCallback(IChatCommonWordsCallback callback) {
        mChatCommonWordsCallback = callback;
    }

    /**
     * show add dialog.
     */
    private void showAddTypicalSentencesDialog() {
        // Any earlier dialog is dismissed and dropped, so only one add dialog exists at a time and
        // mDialog always points to the newest one.
        if (null != mDialog) {
            mDialog.dismiss();
        }
        mDialog = new AddCommonWordsDialog(getContext());
        mDialog.show();
        // Touching outside does not close the dialog; only the cancel or confirm actions do.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelOnClickListener(view -> mDialog.dismiss());
        mDialog.setConfirmOnClickListener(text -> {
            // Empty input leaves the dialog open and sends nothing; valid text closes the dialog
            // before the add request starts.
            if (!TextUtils.isEmpty(text)) {
                mDialog.dismiss();
                ArrayList<CommonWord> list = new ArrayList<>(1);
                CommonWord word = new CommonWord();
                word.setWord(text);
                list.add(word);
                // If no callback is registered, the dialog is closed but the phrase is lost with
                // no message.
                if (mChatCommonWordsCallback != null) {
                    IMBuriedPointObservable.getInstance().buriedClick(new Pair<>("button_name", "确认添加"));
                    mChatCommonWordsCallback.addCommons(list, new IChatCommonWordsCallback.AddCommonWordsCallBack() {
                        @Override
                        public void addSuccess(List<CommonWord> commonWords) {
                            // Only the adapter is refreshed here; mData keeps its earlier list.
                            mCommonWordAdapter.setNewData(commonWords);
                            HllSafeToast.showToast(getContext(), "添加成功", Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void addFailed(String errMsg) {
                            String errorMsg = TextUtils.isEmpty(errMsg) ? "添加失败" : errMsg;
                            HllSafeToast.showToast(getContext(), errorMsg, Toast.LENGTH_SHORT);
                        }
                    });
                }

            }
        });
        mDialogShowed = true;
    }

    /**
     * 当从长按列表点击添加至常用语时回调
     */
    public void onAddCommonWords(MessageInfo data) {
        // Only text messages qualify. The text comes from the message's text element, or from its
        // extra (cast to String) when that element is missing.
        if (data.getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            String commonWord = null;
            V2TIMTextElem textElem = data.getTimMessage().getTextElem();
            if (textElem == null) {
                commonWord = (String) data.getExtra();
            } else {
                commonWord = textElem.getText();
            }
            if (TextUtils.isEmpty(commonWord)) {
                return;
            }
            //delete prefix
            commonWord = TextMsgHander.getInstance().deletePrefix(commonWord);
            if (mChatCommonWordsCallback != null) {
                ArrayList<CommonWord> list = new ArrayList<>(1);
                CommonWord word = new CommonWord();
                word.setWord(commonWord);
                list.add(word);
                mChatCommonWordsCallback.addCommons(list, new IChatCommonWordsCallback.AddCommonWordsCallBack() {
                    @Override
                    public void addSuccess(List<CommonWord> commonWords) {
                        // Unlike the dialog path, this path updates mData as well as the adapter.
                        mData = commonWords;
                        mCommonWordAdapter.setNewData(mData);
                        HllSafeToast.showToast(getContext(), "添加成功", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void addFailed(String errMsg) {
                        // Shows errMsg as given, with no fallback text when it is empty.
                        HllSafeToast.showToast(getContext(), errMsg, Toast.LENGTH_SHORT);
                    }
                });
            }
        }
    }

    /**
     * Is Show Dialog.
     */
    public boolean isDialogShowed() {
        // True once the add dialog has been opened, until setDialogHideFlag() is called, even if
        // the dialog has since been closed.
        return mDialogShowed;
    }

    /**
     * Reset dialog shown flag.
     */
    public void setDialogHideFlag() {
        mDialogShowed = false;
    }

    /**
     * 取消dialog显示
     */
    public void disMissUIOnCanNotChat() {
        // Closes only the most recent add dialog; the shown flag is left unchanged.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Set Is House Group.
     *
     * @param isHouseGroup value.
     */
    public void setIsMoveHouseGroupChat(boolean isHouseGroup) {
        // Passing false returns at once, so it never restores the footer or the swipe menus once
        // they have been removed.
        if (!isHouseGroup) {
            return;
        }
        if (mCommonWordAdapter != null) {
            // Removing the footer takes away the entry point for adding phrases; disabling swipe
            // then blocks deletion too, leaving the list send-only.
            mCommonWordAdapter.removeFooterView(mCommonRoot);
        }
        if (mCommonWordsRecyclerView != null) {
            mCommonWordsRecyclerView.setSwipeItemMenuEnabled(!isHouseGroup);
        }
    }

    public int getCommonWordsSize() {
        // Returns 0 before init(); after it, the count includes the footer row whenever that
        // footer is still attached.
        if (mCommonWordAdapter == null) {
            return 0;
        }
        return mCommonWordAdapter.getItemCount();
    }
}
