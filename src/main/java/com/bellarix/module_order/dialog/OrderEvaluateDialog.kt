/*
 * Builds and drives a bottom popup where a passenger rates a finished ride with one to five stars,
 * picks feedback tags and optionally types text, or reviews a rating already given. show()
 * rebuilds the star row and tag grid, then takes one of two paths: a read-only view when
 * ratingTagsModel.comment is present, or an editable flow in which star clicks go through
 * setRating. ItemAdapter keeps the tag selection and shares treeMap with the dialog to choose the
 * line shown in tvEvaluateText. Results and side actions (submit, blacklist, reward, invite,
 * close) leave only through the listener and the nullable callback properties, which callers must
 * set before show().
 */
package com.bellarix.module_order.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.base.util.WxShareUtils
import com.sydavex.base.util.isNullOrFalse
import com.sydavex.share.ShareEntity
import com.sydavex.util.DevLog
import com.sydavex.util.showWarnMessage
import com.bellarix.dialogs.SydaVexAlertDialogBuilder
import com.bellarix.lib_common_base.model.ExpandPushUserModel
import com.bellarix.lib_common_base.model.RatingComment
import com.bellarix.lib_common_base.model.RatingTagsModel
import com.bellarix.lib_common_base.model.TagByStar
import com.bellarix.llandroidutilcode.util.KeyboardUtils
import com.bellarix.llandroidutilcode.util.ScreenUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.DialogOrderEvaluateBinding
import com.bellarix.module_order.databinding.ItemEvaluateTextBinding
import com.bellarix.popwindow.RecyclerViewSortPopUpBuilder
import com.bellarix.widget.button.ButtonStatus
import java.util.TreeMap

/**
 * The context is cast to Activity in init, so constructing this with any other Context type throws
 * ClassCastException.
 */
class OrderEvaluateDialog constructor(val context: Context) {
    /**
     * Holds two scales: setRating stores the clicked star index plus one (index 2 gives 3), while
     * show() passes the value straight back into selectRating and setRating, which treat it as an
     * index.
     */
    var currentRating: Int = 0
    /**
     * Rebuilt by renderRatingUi on each show(); selectRating reads indices 0..4, so it must not
     * run before that rebuild.
     */
    private val ivRating = ArrayList<ImageView>()
    /**
     * Replaced with a new instance on every star change or show(), so any tag selection lives only
     * as long as the current star choice.
     */
    internal var adapter: ItemAdapter? = null
    var ratingTagsModel: RatingTagsModel? = null
    var tvTitle: TextView
    private var listener: OnClickListener? = null
    /**
     * Called when the popup is closed by an outside touch, with true when the order already has a
     * comment.
     */
    var dismiss: ((Boolean) -> Unit)? = null
    var close: (() -> Unit)? = null
    /**
     * Arguments are event name, page name and an optional button label, matching the calls in the
     * blacklist flow.
     */
    var sensor: ((String, String, String?) -> Unit)? = null
    var removeDriverCallback: (() -> Unit)? = null
    var inviteFriend: ((shareEntity: ShareEntity) -> Unit)? = null
    var rewardDriver: (() -> Unit)? = null

    /**
     * Binding for the popup body; created in init and referenced by every method and by the inner
     * adapter.
     */
    internal lateinit var inflate: DialogOrderEvaluateBinding
    var isRideShareOrder = false
    var isEpOrder = false
    var expandPushUserModel: ExpandPushUserModel? = null
    var ratingComment: RatingComment? = null
    var orderUuid: String = ""
    var orderType: String = ""
    var isThirdPartyFulfillment: Boolean? = false

    // 不为空时覆盖评价档位文案
    var statusText: String? = null

    /**
     * Wraps the popup window; each popUpWindow call is null-safe, so when it has no window the
     * setup, showing and dismissing calls do nothing.
     */
    private val popBuilder: RecyclerViewSortPopUpBuilder

    fun setClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * Only closes the window and invokes none of the callbacks, unlike an outside touch.
     */
    fun dismiss() {
        popBuilder.popUpWindow?.dismiss()
    }

    init {
        // Inflated without a parent so the root can be handed to the popup as its custom view.
        inflate = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.dialog_order_evaluate, null, false
        )
        val customTitleView =
            View.inflate(context, R.layout.dialog_order_evaluate_title_layout, null)
        tvTitle = customTitleView.findViewById(R.id.tvEvaluateDialogTitle)
        // The empty title and null or zero arguments leave the builder's own content unused; the
        // layout is supplied through setCustomView below.
        popBuilder = RecyclerViewSortPopUpBuilder(
            context as Activity, "", null, null,
            null, 0f, 0f
        )
        popBuilder.popUpWindow?.setCustomView(inflate.root)
            ?.setCancelButtonClick { close?.invoke() }
            ?.setCustomTitleView(customTitleView)
            ?.setOutsideCloseCallback {
                // The Boolean tells the caller whether this was the read-only view of an existing
                // rating or an unfinished new rating.
                dismiss?.invoke(ratingTagsModel?.comment != null)
            }

        // Two-column grid; SpaceItemDecoration below assumes exactly this column count.
        inflate.rvEvaluateTextList.layoutManager = GridLayoutManager(context, 2)
        inflate.rvEvaluateTextList.addItemDecoration(
            SpaceItemDecoration(
                SizeUtils.dp2px(14f),
                SizeUtils.dp2px(10f)
            )
        )
        inflate.tvRewardDriver.setOnClickListener {
            rewardDriver?.invoke()
        }


        // Toggles the bottom shadow that hints at more tags: hidden once the list cannot scroll
        // further down, shown again only while more than ten tags exist.
        inflate.rvEvaluateTextList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false at the bottom edge, and also when the list is
                // too short to scroll at all.
                if (!inflate.rvEvaluateTextList.canScrollVertically(1)) {
                    // 到底部了
                    DevLog.log("OrderEvaluateDialog", "OnScrollListener 到底部了")
                    inflate.vShadow.visibility = View.GONE
                } else {
                    if ((adapter?.count ?: 0) > 10) {
                        inflate.vShadow.visibility = View.VISIBLE
                    }
                }
            }
        })

        // Reports the click, then asks for confirmation; the caller's removeDriverCallback runs
        // only on the positive button, and a server-provided blacklistMessage replaces the default
        // text.
        inflate.tvRemoveDriver.setOnClickListener {
            sensor?.invoke("block_driver_click", "评价弹窗", "加入黑名单")
            sensor?.invoke("block_confirm_popup_expo", "订单详情", null)
            SydaVexAlertDialogBuilder(context)
                .setTitle(if (isRideShareOrder) "将车主加入黑名单" else "将司机加入黑名单")
                .setMessage(
                    ratingComment?.blacklistMessage ?: if (isRideShareOrder) {
                        "车主加入黑名单后，3个月内平台将不会推送你的订单给该车主"
                    } else {
                        "司机加入黑名单后，3个月内平台将不会推送你的订单给该司机"
                    }
                )
                .setNegativeButton("取消") { _, _ ->
                    sensor?.invoke("block_confirm_popup_click", "订单详情", "取消")
                }
                .setPositiveButton("确认") { _, _ ->
                    sensor?.invoke("block_confirm_popup_click", "订单详情", "确认")
                    // The dialog does not switch to the blacklisted state itself; the caller is
                    // expected to call updateRemoveDriverUi once it succeeds.
                    removeDriverCallback?.invoke()
                }
                .show()
        }

        inflate.btnInviteFriends.setOnClickListener {
            onInviteFriendClick()
        }
        popBuilder.popUpWindow?.setClippingEnabled2(false)
        // Removes any soft-input listener on this activity window before adding a new one, so
        // building the dialog again does not stack listeners.
        KeyboardUtils.unregisterSoftInputChangedListener((context as Activity?)?.window)
        KeyboardUtils.registerSoftInputChangedListener(context as Activity?) { height ->
            DevLog.log("OrderEvaluateDialog", "键盘弹出$height")
            val params = inflate.rvEvaluateTextList.layoutParams as ConstraintLayout.LayoutParams
            // While the keyboard is open the tag list shrinks to 78dp and the popup content is
            // padded by the keyboard height, which keeps the text field above the keyboard; both
            // are undone when the height is 0.
            if (height > 0) {
                params.height = SizeUtils.dp2px(78f)
            } else {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            inflate.rvEvaluateTextList.layoutParams = params
            popBuilder.popUpWindow?.contentView?.setPadding(0, 0, 0, height)
        }

        inflate.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Caps the text at 200 characters; the setText call runs this watcher again, but
                // the length is then exactly 200, so it does not loop.
                if ((s?.length ?: 0) > 200) {
                    inflate.etContent.setText(s.toString().substring(0, 200))
                    // Puts the cursor at the end, because setText would otherwise move it to the
                    // start.
                    inflate.etContent.setSelection(200)
                    showWarnMessage(context, "输入内容超上限")
                }
            }
        })

        inflate.btnSure.setOnClickListener {
            // Typed text counts only while the field is shown, which setRating limits to ratings
            // below the level line, so text left over from a hidden field is not sent.
            val content = if (inflate.etContent.getVisibility() === View.VISIBLE) {
                inflate.etContent.text.toString()
            } else {
                ""
            }

            // The second argument is the selected tag names joined by commas with the "其他" tag
            // left out, and the third is the typed text.
            listener?.onRating(currentRating, adapter?.getSelectString(true) ?: "", content)
            popBuilder.popUpWindow?.dismiss()
        }

        inflate.root.setOnClickListener(null)
        customTitleView.setOnClickListener(null)
    }

    /**
     * Callers must set ratingTagsModel, currentRating and the order flags first, because every
     * branch below reads them.
     */
    fun show(anchorView: View?) {
        if (isEpOrder) {
            inflate.btnSure.setBackgroundResource(R.drawable.module_order_company_btn_bg_selector)
        } else {
            inflate.btnSure.setBackgroundResource(R.drawable.module_order_order_evaluate_btn_bg_selector)
        }
        // Must run first: it recreates the star views and the adapter that both branches below
        // use.
        renderRatingUi()
        // A non-null comment list means the order is already rated, so the view is read-only:
        // stars cannot be clicked, tags are all highlighted and the text field is hidden.
        if (ratingTagsModel?.comment != null) {
            selectRating(currentRating)
            // The blacklist row appears when the rating is below blacklistPoint, or below 1 when
            // no point is given; isBlacklist == 1 shows the already-blacklisted text without the
            // button.
            if (currentRating < (ratingComment?.blacklistPoint ?: 1)) {
                inflate.gRemoveDriver.visibility = View.VISIBLE
                if (ratingComment?.isBlacklist == 1) {
                    inflate.tvRemoveDriverDesc.text = if (isRideShareOrder) {
                        "已拉黑，平台将不会推送你的订单给该车主"
                    } else {
                        "已拉黑，平台将不会推送你的订单给该司机"
                    }
                    inflate.tvRemoveDriver.visibility = View.GONE
                    inflate.tvRemoveDriverDesc.gravity = Gravity.CENTER
                } else {
                    inflate.tvRemoveDriverDesc.text = if (isRideShareOrder) {
                        "不想让该车主抢我的订单"
                    } else {
                        "不想让该司机抢我的订单"
                    }
                    inflate.tvRemoveDriver.visibility = View.VISIBLE
                    inflate.tvRemoveDriverDesc.gravity = Gravity.LEFT
                }
            } else {
                inflate.gRemoveDriver.visibility = View.GONE
            }

            // Offers a reward from a rating of 3 up, except for EP orders and orders whose
            // isThirdPartyFulfillment fails isNullOrFalse().
            if (currentRating >= 3 && !isEpOrder && isThirdPartyFulfillment.isNullOrFalse()) {
                inflate.clRewardDriver.visibility = View.VISIBLE
                OrderSensor().orderDetailAssessExpo(if (isRideShareOrder) "打赏车主" else "打赏司机", orderUuid, orderType)
            } else {
                inflate.clRewardDriver.visibility = View.GONE
            }

            tvTitle.text = "感谢对本次服务做出评价"
            val feedback = ratingTagsModel?.feedback
            if (!feedback.isNullOrEmpty()) {
                inflate.tvPanelDesc.text = feedback
                inflate.tvPanelDesc.visibility = View.VISIBLE
            }
            val commentsInfo = ratingTagsModel?.commentsInfo
            if (!commentsInfo.isNullOrEmpty()) {
                inflate.tvContent.visibility = View.VISIBLE
                inflate.tvContent.text = "“${ratingTagsModel?.commentsInfo}”"
            }
            inflate.etContent.visibility = View.GONE
            KeyboardUtils.hideSoftInput(inflate.etContent)
        } else {
            // New-rating path: setRating builds the tag list for the current value and resets the
            // text field.
            setRating(currentRating)
            inflate.clRewardDriver.visibility = View.GONE
            tvTitle.text = if (isRideShareOrder) "请对车主的服务做出评价" else "请对司机的服务做出评价"
            inflate.tvPanelDesc.visibility = View.GONE
            inflate.tvContent.visibility = View.GONE
            inflate.etContent.setText("")
        }
        // Passes currentRating + 1, so with a stored value of 3 the invite check sees 4 and can
        // pass its threshold of 4.
        updateInviteFriend(ratingTagsModel?.comment != null, currentRating + 1)
        popBuilder.showPopup(anchorView)
    }

    /**
     * Sets the same blacklisted state as the isBlacklist == 1 branch of show(), for use after a
     * blacklist succeeds while the popup stays open.
     */
    fun updateRemoveDriverUi() {
        inflate.tvRemoveDriverDesc.text = if (isRideShareOrder) {
            "已拉黑，平台将不会推送你的订单给该车主"
        } else {
            "已拉黑，平台将不会推送你的订单给该司机"
        }
        inflate.tvRemoveDriver.visibility = View.GONE
        inflate.tvRemoveDriverDesc.gravity = Gravity.CENTER
    }

    /**
     * @param hasComment 是否评论过了
     */
    private fun updateInviteFriend(hasComment: Boolean, rating: Int) {
        // The invite banner needs all four conditions; server texts replace each default label,
        // and an exposure event is sent each time the banner is shown.
        if (!isEpOrder && hasComment && rating >= 4 && expandPushUserModel?.status == 1) {
            inflate.clInviteFriends.visibility = View.VISIBLE
            inflate.tvInviteFriendsTitle.text = expandPushUserModel?.title ?: "体验不错，向朋友推荐云途"
            inflate.tvInviteFriendsSubtitle.text = expandPushUserModel?.subTitle ?: "邀好友注册，享特惠出行"
            inflate.btnInviteFriends.setupText(expandPushUserModel?.buttonTitle ?: "立即推荐")
            OrderSensor().orderDetailAssessExpo(
                "立即推荐", orderUuid, orderType
            )
        } else {
            inflate.clInviteFriends.visibility = View.GONE
        }
    }

    private fun onInviteFriendClick() {
        // Does nothing when expandPushUserModel is null; it builds the mini-program share data and
        // leaves the sharing itself to the inviteFriend callback.
        expandPushUserModel?.run {
            val title = this.shareTitle
            val content = this.shareDescription
            val cover = this.shareImage
            // The link is URL-encoded so its own "?" and "&" stay inside the webview parameter, and
            // passed as is for the web page URL.
            val path = "/pages/index/index?webview=" + Uri.encode(this.linkUrl)
            val iconUrl = this.linkUrl
            val wxUserName = "gh_xxxxxxxxxxxx"
            val shareEntity = ShareEntity(
                "",
                title,
                "",
                "wechat1",
                content,
                cover,
                "",
                path,
                iconUrl,
                wxUserName,
                WxShareUtils.MINI_PROGRAM_TYPE
            )
            inviteFriend?.invoke(shareEntity)
        }
    }

    /**
     * Rebuilds the five stars from scratch on each call, so repeated show() calls neither
     * duplicate views nor keep stale click handlers.
     */
    private fun renderRatingUi() {
        inflate.tvEvaluateGuidance.text = if (isRideShareOrder) "车主服务满意，鼓励一下" else "司机服务满意，鼓励一下"
        inflate.tvRewardDriver.setupText(if (isRideShareOrder) "打赏车主" else "打赏司机")
        inflate.llRating.removeAllViews()
        ivRating.clear()
        // Hides the popup's own button row; this layout has its own submit button.
        popBuilder.popUpWindow?.setButtonLayout { it?.visibility = View.GONE }
        for (i in 0..4) {
            val itemView = ImageView(context)
            val layoutParam =
                LinearLayoutCompat.LayoutParams(SizeUtils.dp2px(43f), SizeUtils.dp2px(43f))
            // Spreads the stars evenly: each star but the first gets a start margin of (screen
            // width − 2×45dp − 5×43dp)/4. At 1080px width and density 3 that is (1080 − 270 −
            // 645)/4 = 41px after integer division.
            layoutParam.marginStart = if (i != 0) {
                (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(45f) * 2 - SizeUtils.dp2px(43f) * 5) / 4
            } else {
                SizeUtils.dp2px(0f)
            }
            itemView.layoutParams = layoutParam
            itemView.setImageResource(R.drawable.module_order_btn_rating_star)
            // Stars respond only while the order has no comment; `i` is the 0-based index passed
            // to setRating.
            itemView.setOnClickListener {
                if (ratingTagsModel?.comment == null) {
                    setRating(i)
                }
            }
            ivRating.add(itemView)
            inflate.llRating.addView(itemView)
        }

        // In read-only mode every saved comment string becomes a tag and is shown highlighted
        // (allSelect = true), and the submit button is removed.
        if (ratingTagsModel?.comment != null) {
            val comments = ratingTagsModel?.comment?.map {
                TagByStar(it)
            }
            adapter = ItemAdapter(comments, currentRating, true)
            inflate.rvEvaluateTextList.adapter = adapter

            inflate.btnSure.setGone()
            // The list's bottom padding and the tag container's bottom margin are adjusted
            // together, so the space below is larger when tags exist and smaller when none do.
            if ((adapter?.count ?: 0) > 0) {
                inflate.llTags.setPadding(0, 0, 0, SizeUtils.dp2px(14f))
                (inflate.clTags.layoutParams as ViewGroup.MarginLayoutParams).apply {// 加上 inflate.llTags 的 14dp;
                    bottomMargin = SizeUtils.dp2px(16f)
                    inflate.clTags.layoutParams = this
                }
            } else {
                inflate.llTags.setPadding(0, 0, 0, 0)
                (inflate.clTags.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    bottomMargin = SizeUtils.dp2px(6f)
                    inflate.clTags.layoutParams = this
                }
            }
            inflate.vShadow.visibility = View.GONE
        } else {
            inflate.llTags.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Shared with ItemAdapter clicks: it maps tag names to their feedback, plus a "ratingTags"
     * entry for the tier text, and its key order decides which text tvEvaluateText shows.
     */
    val treeMap = TreeMap<String, String>()
    /**
     * Lights every star with index ≤ rating, so rating 2 lights stars 0, 1 and 2. It also shows
     * the tier text for that index when one exists, and statusText, when set, replaces it.
     */
    private fun selectRating(rating: Int) {
        for (i in 0..4) {
            if (i <= rating) {
                ivRating[i].setImageResource(R.drawable.module_order_btn_rating_staron)
            } else {
                ivRating[i].setImageResource(R.drawable.module_order_btn_rating_star)
            }
        }
        val texts = ratingTagsModel?.ratingTags
        // The range check keeps a rating outside the ratingTags list from throwing; the tier text
        // is then left unchanged.
        if (texts != null && rating >= 0 && rating < texts.size) {
            inflate.tvEvaluateText.text = texts[rating]
            treeMap.clear()
            treeMap["ratingTags"] = texts[rating]
        }
        if (!statusText.isNullOrEmpty()) {
            inflate.tvEvaluateText.text = statusText
        }
    }

    /**
     * Full reaction to a star click: lights stars, rebuilds tags, sets button and text-field
     * state, and records the choice as a 1-based currentRating.
     */
    private fun setRating(rating: Int) {
        // The level line divides low ratings, which need a tag and offer a text field, from high
        // ones; it defaults to 3, so indices 0–2 count as low.
        val evaluateLevelCount = ratingTagsModel?.levelLine ?: 3
        selectRating(rating)
        inflate.etContent.setHintTextColor(context.resources.getColor(R.color.black_30_percent))
        // toMutableList gives a separate copy, so adding "其他" below leaves the model's own list
        // unchanged.
        val tagByStars =
            ratingTagsModel?.tagByStar?.get(rating)?.toMutableList() ?: mutableListOf()
        if (rating >= evaluateLevelCount) {
            tagByStars.add(TagByStar("其他"))
        }
        // The adapter passes the selected count, but this callback ignores it and re-checks the
        // button from the adapter's selection.
        val ratingCallback: (Int) -> Unit = { updateBtnStyle(rating, evaluateLevelCount) }
        adapter = ItemAdapter(tagByStars, rating, false, ratingCallback)
        inflate.rvEvaluateTextList.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        inflate.rvEvaluateTextList.adapter = adapter

        if ((adapter?.count ?: 0) > 10) {
            inflate.vShadow.visibility = View.VISIBLE
        } else {
            inflate.vShadow.visibility = View.GONE
        }
        updateBtnStyle(rating, evaluateLevelCount)
        // Low ratings show the feedback field; high ratings hide it and close the keyboard.
        if (rating < evaluateLevelCount) {
            inflate.etContent.visibility = View.VISIBLE
            inflate.etContent.hint = "期待你的详细反馈，督促我们做的更好"
        } else {
            inflate.etContent.visibility = View.GONE
            inflate.etContent.hint =
                if (isRideShareOrder) "本次评价将匿名延时告诉车主" else "本次评价将匿名延时告诉司机"
            KeyboardUtils.hideSoftInput(inflate.etContent)
        }
        // 评分跨过阈值时清空输入内容
        if ((currentRating > evaluateLevelCount && rating < evaluateLevelCount) || (currentRating <= evaluateLevelCount && rating >= evaluateLevelCount)) {
            // Compares the previous 1-based value with the new index. With the level at 3, going
            // from currentRating 4 to index 1 clears the text (4 > 3 and 1 < 3), and so does going
            // from 0 to index 3 (0 ≤ 3 and 3 ≥ 3).
            inflate.etContent.setText("")
        }
        currentRating = rating + 1
    }

    /**
     * For a low rating the submit button is enabled only while at least one tag is selected; for a
     * high rating it is always enabled.
     */
    internal fun updateBtnStyle(rating: Int, evaluateLevelCount: Int) {
        if (rating < evaluateLevelCount) {
            val selectString = adapter?.getSelectString()
            if ((selectString?.length ?: 0) > 0) {
                inflate.btnSure.isEnabled = true
                inflate.btnSure.setButtonStatus(ButtonStatus.Normal)
            } else {
                inflate.btnSure.isEnabled = false
                inflate.btnSure.setButtonStatus(ButtonStatus.Disable)
            }
        } else {
            inflate.btnSure.isEnabled = true
            inflate.btnSure.setButtonStatus(ButtonStatus.Normal)
        }
    }

    /**
     * Adapter for the tag grid. allSelect marks the read-only mode: every tag is highlighted and
     * clicks are ignored.
     */
    inner class ItemAdapter(
        private val data: List<TagByStar>?,
        var rating: Int,
        var allSelect: Boolean,
        var selectCountListener: ((Int) -> Unit)? = null
    ) :
        RecyclerView.Adapter<ItemAdapter.ViewHolder>() {
        /**
         * Keyed by adapter position; a value of true means selected, and a deselected position
         * stays stored as false instead of being removed.
         */
        val selectIndex = SparseArray<Boolean>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = ItemEvaluateTextBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            data?.get(position)?.let { holder.bind(it.name, it.feedback) }
        }

        override fun getItemCount(): Int {
            return data?.size ?: 0
        }

        /**
         * Joins the selected names in ascending position order and drops the trailing comma:
         * positions 0 and 2 named A and C give "A,C". filterOther leaves out the "其他" tag.
         */
        fun getSelectString(filterOther: Boolean = false): String {
            val keySize = selectIndex.size()
            var selectStr = ""
            for (i in 0 until keySize) {
                val key = selectIndex.keyAt(i)
                val valueAt = selectIndex.valueAt(i)
                if (valueAt == true) {
                    if (filterOther) {
                        if (data?.get(key)?.name != "其他") {
                            selectStr += data?.get(key)?.name + ","
                        }
                    } else {
                        selectStr += data?.get(key)?.name + ","
                    }
                }
            }

            if (selectStr.isNotEmpty()) {
                selectStr = selectStr.substring(0, selectStr.length - 1)
            }
            return selectStr
        }

        /**
         * Counts entries set to true, so positions that were selected and then deselected are not
         * counted.
         */
        fun selectTagCount(): Int {
            val keySize = selectIndex.size()
            var count = 0
            for (i in 0 until keySize) {
                val key = selectIndex.keyAt(i)
                val valueAt = selectIndex.valueAt(i)
                if (valueAt == true) {
                    count++
                }
            }
            return count
        }

        /**
         * Same value as getItemCount, used by the dialog to decide on the shadow and margins.
         */
        val count: Int
            get() = data?.size ?: 0

        inner class ViewHolder(val binding: ItemEvaluateTextBinding) :
            RecyclerView.ViewHolder(binding.root) {
            fun bind(text: String?, feedback: String?) {
                binding.tvText.text = text
                if (!allSelect) {
                    // Selection is looked up by layoutPosition, which matches the position used
                    // when the click toggled it.
                    if (!selectIndex.get(layoutPosition, false)) {
                        binding.tvText.setBackgroundResource(R.drawable.module_order_evaluate_item_bg)
                        binding.tvText.setTextColor(
                            binding.root.context.resources.getColor(
                                R.color.black_85_percent
                            )
                        )
                        binding.tvText.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    } else {
                        binding.tvText.setBackgroundResource(R.drawable.module_order_evaluate_item_bg_on)
                        binding.tvText.setTextColor(
                            binding.root.context.resources.getColor(
                                R.color.C_FF00CAE1
                            )
                        )
                        binding.tvText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }
                } else {
                    binding.tvText.setBackgroundResource(R.drawable.module_order_evaluate_item_bg_on)
                    binding.tvText.setTextColor(
                        binding.root.context.resources.getColor(
                            R.color.C_FF00CAE1
                        )
                    )
                    binding.tvText.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                }

                // Order matters: the map is updated from the state before the toggle, then the
                // selection is flipped, every row is rebound to restyle it, and the listener gets
                // the new count.
                binding.tvText.setOnClickListener {
                    if (allSelect) {
                        return@setOnClickListener
                    }

                    // The map is changed only when both name and feedback are non-null; otherwise
                    // the selection still toggles but the shown text stays as it was.
                    text?.let { textNonNull ->
                        feedback?.let { feedbackNonNull ->
                            if (selectIndex.get(layoutPosition, false)) {
                                treeMap.remove(textNonNull)
                            } else {
                                // 处理用户选中阶段变成最后选中
                                treeMap[textNonNull] = feedbackNonNull
                            }
                        }
                    }
                    // TreeMap keys sort as Strings, so lastKey is the greatest name, not the one
                    // selected last. Its feedback is shown when non-empty, otherwise the value
                    // under firstKey.
                    if (treeMap.isNotEmpty()) {
                        val firstKey = treeMap[treeMap.lastKey()]
                        inflate.tvEvaluateText.text = if (firstKey?.isNotEmpty() == true) {
                            treeMap[treeMap.lastKey()]
                        } else {
                            treeMap[treeMap.firstKey()]
                        }
                    }

                    selectIndex.put(layoutPosition, !selectIndex.get(layoutPosition, false))
                    // A full refresh, because a single click changes the selected style of only
                    // one row.
                    notifyDataSetChanged()
                    selectCountListener?.invoke(selectTagCount())
                }
            }
        }
    }

    inner class SpaceItemDecoration(
        // 表格的行间距（纵向）
        val tbSpace: Int,
        // 表格的列间距（横向）
        val lrSpace: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // 布局 layoutManager 是 2 列的情况
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                // Even positions sit in the left column and pad on their right, odd ones pad on
                // their left, so the gap between the two columns is 2 × lrSpace (20dp as passed in
                // init).
                outRect.right = lrSpace
            } else {
                outRect.left = lrSpace
            }
            // 第一行之外设置顶部间距 = 行间距
            if (parent.getChildLayoutPosition(view) < 2) {
                // Positions 0 and 1 form the first row and get no top gap.
                outRect.top = 0
            } else {
                outRect.top = tbSpace
            }
        }
    }

    /**
     * The dialog's only result: the submit button calls onRating once, just before the popup is
     * dismissed.
     */
    interface OnClickListener {
        fun onRating(rating: Int, content: String?, commentsInfo: String?)
    }
}
