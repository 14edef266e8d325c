/*
 * Runs the message center screen. A RecyclerView shows notice-category headers above chat
 * conversations through one ConcatAdapter. A refresh layout supports pull-to-refresh and
 * load-more, and a ViewFlipper shows reminder banners. View-model LiveData (conversationWrap,
 * inboxNew, cleanMessage) feeds the two adapters. Each onResume reloads conversations, header
 * messages and the banner. Tapping a conversation logs into IM first if needed, then opens the
 * chat and marks it read. The second item callback offers deletion through a popup.
 */
package com.sydavex.mine.msgCenter

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import com.wellaria.zenverex.im.HllChatHelper
import com.wellaria.zenverex.im.tuikit.modules.conversation.base.ConversationInfo
import com.sydavex.base.constant.WxFollowHandle
import com.sydavex.base.constant.enums.FollowWechatScene
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.im.XLImManager
import com.sydavex.base.sensor.IMSensor
import com.sydavex.base.view.XlClassicFooter
import com.sydavex.base.view.XlClassicHeader
import com.sydavex.base.view.followwechat.FollowWechatView
import com.sydavex.foundation.ui.BaseVmActivity
import com.sydavex.foundation.ui.dialog.CommonDialog2
import com.sydavex.mine.R
import com.sydavex.mine.databinding.ActivityMsgCenterBinding
import com.sydavex.util.FastClickHelper
import com.sydavex.util.ResUtil
import com.sydavex.util.isCloseNotification
import com.sydavex.util.showWarnMessage
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.widget.toolbar.IToolbarCallback
import java.io.Serializable

/**
 * 消息中心
 */
class MsgCenterActivity : BaseVmActivity<MsgCenterVm, ActivityMsgCenterBinding>() {

    companion object {
        /**
         * Lives in the companion object, so it is shared by every instance for the whole process:
         * once a banner's close button sets it, every later initViewFlipper hides the flipper,
         * even in a newly created activity.
         */
        private var isCloseTips = false
        const val TAG = "MsgCenterActivity"
    }

    override fun getLayoutId() = R.layout.activity_msg_center

    private val msgCenterHeaderAdapter = MsgCenterHeaderAdapter()
    internal val chatListAdapter = ChatListAdapter()

    /**
     * Only wires views, adapters, listeners and observers; the actual loading happens in the
     * private initData() called from onResume.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initView()
        initRv()
        initListener()
        initObserver()
    }

    // 观察消息列表数据返回
    private fun initObserver() {
        mvm.conversationWrap.observe(this) {
            it?.let {
                // Null emissions are ignored, so the adapter keeps showing its previous list.
                chatListAdapter.setData(it)
            }
        }

        mvm.inboxNew.observe(this) { inboxNewModel ->
            inboxNewModel?.info?.let {
                // The header click handler casts category to a non-null Serializable, which throws
                // on null; dropping null categories here keeps such items out of the adapter.
                msgCenterHeaderAdapter.setData(it.filter {
                    it.category != null
                })
            }
        }

        // When clearing finishes, the header messages are fetched again so their unread state
        // refreshes.
        mvm.cleanMessage.observe(this) {
            // 全部标记已读后刷新拉取最新数据
            mvm.fetchInboxNew()
        }
    }

    /**
     * 加载数据
     */
    private fun initData() {
        val accountInfoModel = XLAccountManager.getInstance().loadUserInfo()
        // IM登录
        accountInfoModel?.phone?.let {
            XLImManager.updateMyAccountInfo(it)
            // Only runs when the loaded account has a phone. On success, old observers are removed
            // before observing again, so repeated onResume calls do not stack duplicate observers;
            // each non-null list is forwarded to updateConversationWrap.
            mvm.loadConversation(success = {
                mvm.conversationsWrapLiveData?.removeObservers(this)
                mvm.conversationsWrapLiveData?.observe(this) { conversationInfoList ->
                    conversationInfoList?.let {
                        mvm.updateConversationWrap(conversationInfoList)
                    }
                }
            })
        }
        // 加载上方各Header类型消息
        mvm.fetchInboxNew()
    }

    override fun onResume() {
        super.onResume()
        initData()
        initViewFlipper()
    }

    private fun initListener() {

        mBinding.xlToolbar.setOnListener(object : IToolbarCallback{
            override fun onRightText(view: View) {
                if (FastClickHelper.getInstance().isFastClick(view)) return
                // The callback shows the three returned values as a warning. cleanMessage is
                // called right after, not inside this callback, so the header refetch triggered by
                // its observer does not wait for this call.
                mvm.markAllMessageAsRead { p0, p1, p2 ->
                    showWarnMessage(this@MsgCenterActivity, "p0 = $p0,p1 = $p1,p2 = $p2")
                }
                mvm.cleanMessage()
                IMSensor.Builder().putParams("module_name","消除未读").build("IM_center").track()
            }

        })

        // A refresh reloads conversations with the default argument and also refetches headers.
        // Load-more below passes false and does not touch headers. Both finish through
        // endRefreshAndLoadMore.
        mBinding.smartRefreshLayout.setOnRefreshListener {
            mvm.loadConversation {
                endRefreshAndLoadMore()
            }
            // 刷新上方各Header类型消息
            mvm.fetchInboxNew()
        }
        mBinding.smartRefreshLayout.setOnLoadMoreListener {
            mvm.loadConversation(false) {
                endRefreshAndLoadMore()
            }
        }
    }

    private fun initView() {
        mBinding.smartRefreshLayout.setRefreshHeader(XlClassicHeader(this))
        mBinding.smartRefreshLayout.setRefreshFooter(XlClassicFooter(this))
    }

    private fun initRv() {
        // Opens the service notice page, passing the tapped header's category.
        msgCenterHeaderAdapter.setOnItemClick { _, msgCenterHeaderItemModel ->
            XlRouterProxy.newInstance("sydavex://im/serviceNotice")
                .put("category", msgCenterHeaderItemModel.category as Serializable)
                .navigation()
        }

        chatListAdapter.setOnItemClick({
            _, conversationInfo ->  run {
                // If IM is already logged in, the chat opens directly; otherwise it logs in first,
                // opens the chat on success and shows the error dialog on failure. The tap is
                // tracked in every case.
                if (XLImManager.isLogin()) {
                    conversationInfo?.run {
                        toChatByImId(conversationInfo)
                    }
                } else { // 未登录的状态先登陆
                    XLImManager.login({
                        conversationInfo?.run {
                            toChatByImId(conversationInfo)
                        }
                    }, { _, _, _ ->
                        showErrMsgDialog(ResUtil.getString(R.string.i18n_im_login_error))
                    })
                }
                IMSensor.Builder().putParams("module_name","司机卡片").build("IM_center").track()
            }
        }, { _, conversationInfo, view ->
            showPopupWindow(view) {
                conversationInfo?.let {
                    mvm.deleteConversation(conversationInfo, { p0, p1, p2 ->
                        showWarnMessage(this@MsgCenterActivity, "p0 = $p0,p1 = $p1,p2 = $p2")
                    }) {
                        chatListAdapter.notifyItemRemove(it)
                    }
                }
                IMSensor.Builder().putParams("module_name","删除").build("IM_center").track()
            }
        })
        // Adapter order decides display order: header categories come first, then conversations.
        val concatAdapter = ConcatAdapter(msgCenterHeaderAdapter, chatListAdapter)
        mBinding.rvMsg.adapter = concatAdapter
    }

    /**
     * Holds the last banner list shown, so a resume with unchanged conditions does not rebuild the
     * flipper.
     */
    private var noticeTypes: List<NoticeType> = emptyList()
    private fun initViewFlipper() {
        if (isCloseTips) {
            mBinding.vfNotices.run {
                removeAllViews()
                stopFlipping()
            }
            mBinding.vfNotices.setGone()
            return
        }
        val types = buildNoticeTypes()
        if (types.isEmpty()) {
            noticeTypes = emptyList()
            mBinding.vfNotices.run {
                removeAllViews()
                stopFlipping()
            }
            mBinding.vfNotices.setGone()
            return
        }
        // List equality compares elements in order: if both lists are [Notification], it returns
        // here, keeping the current views and flipping state.
        if (types == noticeTypes) return
        noticeTypes = types
        noticeTypes.map { toView(it, this) }.also {
            mBinding.vfNotices.run {
                visibility = View.VISIBLE
                removeAllViews()
                it.forEach { view ->
                    addView(view)
                }
            }
            // Flipping needs at least two pages; with a single banner the flipper stays static.
            if (mBinding.vfNotices.childCount >= 2) {
                mBinding.vfNotices.startFlipping()
            } else {
                mBinding.vfNotices.stopFlipping()
            }
        }
    }

    private fun buildNoticeTypes(): List<NoticeType> {
        val noticeTypes = mutableListOf<NoticeType>()
        // Adds the notification reminder when isCloseNotification reports true, and the WeChat
        // reminder when WxFollowHandle allows it; the order here is the order of the flipper
        // pages.
        if (isCloseNotification(this)) noticeTypes.add(NoticeType.Notification)
        if (WxFollowHandle.shouldShowFollowWechatView()) noticeTypes.add(NoticeType.FollowWechat)
        return noticeTypes.distinct()
    }


    internal fun toChatByImId(info :ConversationInfo) {
        // Opens the chat by the conversation's id with the message-center source label, then marks
        // the conversation read. Error code 11155 gives a light warning; other errors show the
        // dialog only when a message is present.
        XLImManager.toChatByImId(
            "消息中心",
            info.id,
            onAfter = {
                mvm.markMessageAsRead(info)
            },
            error = { msg, code ->
                if (11155 == code) {
                    showWarnMessage(this, msg)
                } else {
                    msg?.let {
                        showErrMsgDialog(it)
                    }
                }
            })
    }

    private fun showPopupWindow(view: View, del: () -> Unit) {
        val layout = LayoutInflater.from(this).inflate(R.layout.pop_im_menu, null)
        val popupWindow = PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.elevation = 10F
        popupWindow.isOutsideTouchable = true
        // Places the menu below the anchor, shifted right by 60% of its width and up by 40% of its
        // height; for a 200x100 view the offsets are x=120, y=-40.
        popupWindow.showAsDropDown(view, (view.width * 0.6).toInt(), -(view.height * 0.4).toInt())

        // A tap anywhere on the menu dismisses it before running the delete action.
        layout.setOnClickListener {
            popupWindow.dismiss()
            del.invoke()
        }
    }


    internal fun showErrMsgDialog(msg: String) {
        // Only the positive button has text; the negative label is empty, and its click handler
        // does nothing.
        CommonDialog2(this, "在线聊天系统异常", msg, ResUtil.getString(R.string.i18n_im_i_know), "", object :
            CommonDialog2.DialogListener {
            override fun onPositiveClick(dialog: Dialog?) {
                dialog?.dismiss()
            }

            override fun onNegativeClick(dialog: Dialog?) {

            }
        }, true).show()
    }


    /**
     * Both states are finished because the same completion callback serves refresh and load-more.
     */
    internal fun endRefreshAndLoadMore() {
        mBinding.smartRefreshLayout.finishRefresh()
        mBinding.smartRefreshLayout.finishLoadMore()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes the view model from HllChatHelper's conversation holders when the screen is
        // destroyed.
        HllChatHelper.get().removeConversionsHolder(mvm)
    }

    private fun toView(noticeType: NoticeType, activity: Activity): View {
        // Builds one banner page. Closing any page hides the whole flipper and sets the shared
        // close flag; "open" runs the notice's action with the activity. A WeChat page reports an
        // exposure each time it is built.
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_msg_center_notices, null)
        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            mBinding.vfNotices.run {
                stopFlipping()
                visibility = View.GONE
            }
            isCloseTips = true
            IMSensor.Builder().putParams("module_name","关闭弹窗").build("IM_center").track()
        }
        view.findViewById<TextView>(R.id.tvMsg).text = noticeType.msg
        view.findViewById<TextView>(R.id.tvOpen).setOnClickListener {
            noticeType.action(activity)
        }
        if (noticeType == NoticeType.FollowWechat) {
            FollowWechatView.reportRemindExpo(FollowWechatScene.MsgCenter.pageName)
        }
        return view
    }
}
