/*
 * A banner view that shows a new-user or returning-user discount offer, a login prompt, or
 * nothing, and sends analytics events for how it is shown and clicked. The constructor inflates
 * the layout, reads XML attributes and wires click handlers; after that the host calls initialize,
 * which stores the order context and picks one of three render paths: showUnLogin, showOldUser or
 * showLogin. Those paths share buildTitleSpannableString for the title icons and getDayHourMin for
 * the countdown. Click handling reads the state that initialize stored, so initialize must run
 * before any click is expected to navigate or report.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.ellenia.wp.aerial.Aerial
import com.sydavex.base.config.gotoCouponWeb
import com.sydavex.base.config.privilegeNewcomers
import com.sydavex.base.extendkt.setGone
import com.sydavex.base.extendkt.setVisible
import com.sydavex.base.sensor.NewUserDiscountSensor
import com.sydavex.base.usermanager.XLUserManager
import com.sydavex.base.util.LocalCommonRepository
import com.sydavex.util.ResUtil
import com.bellarix.account.user.XLAccountManager
import com.bellarix.lib_common_base.model.NewUserDiscountModel
import com.bellarix.lib_common_base.module.route.XlRouterProxy
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.llandroidutilcode.util.TimeUtils
import com.bellarix.module_order.R
import kotlin.Triple

class NewUserDiscountLayout : LinearLayout {

    /**
     * Chooses which pair of sensor events sensorClick and sensorExpo send; a null flag sends none.
     */
    enum class Flag {
        HomePage, ConfirmPage
    }

    private lateinit var clDiscountInfo: ConstraintLayout

    private lateinit var ivRightIcon: ImageFilterView

    private lateinit var tvTitle: TextView

    private lateinit var tvSubtitle: TextView

    private lateinit var llDeadline: LinearLayout

    private lateinit var tvDay: TextView
    private lateinit var tvDayTag: TextView

    private lateinit var tvHour: TextView
    private lateinit var tvHourTag: TextView

    private lateinit var tvMin: TextView
    private lateinit var tvMinTag: TextView

    private lateinit var ivLogin: LottieAnimationView

    /**
     * Last model passed to initialize; clicks do nothing beyond login and tracking while it is
     * null.
     */
    private var model: NewUserDiscountModel? = null

    private var mFlag: Flag? = null
    /**
     * From the nudl_show_privilege_tag attribute; the model's own showPrivilegeTag must also be
     * true for the prefix icon to appear.
     */
    private var mShowPrivilegeTag: Boolean? = true
    private var mShowRightIcon = false
    /**
     * When set, a click hands handleDiscountInfoClick to this function as a callback instead of
     * running it directly, so the host decides whether and when it runs.
     */
    private var mIntercept: ((callback: () -> Unit) -> Unit)? = null
    private var popupType: String? = null
    private var newcustomerType: String? = null
    private var orderType: String? = null
    private var isMultiSelected: Boolean = false
    /**
     * Holds the previous initialize call's value until initialize compares it, which lets the
     * background swapped in by showOldUser be undone.
     */
    private var isOldUser = false
    private var orderUuid: String? = null
    private var orderStatus: String? = null
    /**
     * Background captured after attributes are applied, so it is null when nudl_show_background is
     * false.
     */
    private var mDefaultInfoBg: Drawable? = null


    /**
     * The child views must be looked up before initAttrs and initListener, because both touch
     * these lateinit fields.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.module_order_layout_new_user_discount, this)
        clDiscountInfo = view.findViewById(R.id.clDiscountInfo)
        ivRightIcon = view.findViewById(R.id.ivRightIcon)
        tvTitle = view.findViewById(R.id.tvTitle)
        tvSubtitle = view.findViewById(R.id.tvSubtitle)
        llDeadline = view.findViewById(R.id.llDeadline)
        tvDay = view.findViewById(R.id.tvDay)
        tvDayTag = view.findViewById(R.id.tvDayTag)
        tvHour = view.findViewById(R.id.tvHour)
        tvHourTag = view.findViewById(R.id.tvHourTag)
        tvMin = view.findViewById(R.id.tvMin)
        tvMinTag = view.findViewById(R.id.tvMinTag)
        ivLogin = view.findViewById(R.id.ivLogin)
        initAttrs(context, attrs)
        initListener()
    }

    /**
     * Applies the XML options once, at construction. Default sizes are converted from dp to px
     * here, because getDimension returns px.
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewUserDiscountLayout)
        mShowPrivilegeTag = typedArray.getBoolean(R.styleable.NewUserDiscountLayout_nudl_show_privilege_tag, true)
        val haveDeadline = typedArray.getBoolean(R.styleable.NewUserDiscountLayout_nudl_show_discount_deadline, false)
        mShowRightIcon = typedArray.getBoolean(R.styleable.NewUserDiscountLayout_nudl_show_right_icon, false)
        val showBackground = typedArray.getBoolean(R.styleable.NewUserDiscountLayout_nudl_show_background, false)
        val paddingBottom = typedArray.getDimension(R.styleable.NewUserDiscountLayout_nudl_padding_bottom, SizeUtils.dp2px(14f).toFloat())
        val paddingTop = typedArray.getDimension(R.styleable.NewUserDiscountLayout_nudl_padding_top, SizeUtils.dp2px(12f).toFloat())
        val titleSize = typedArray.getDimension(R.styleable.NewUserDiscountLayout_nudl_title_size, SizeUtils.dp2px(16f).toFloat())
        typedArray.recycle()

        // The background is cleared before it is saved, so later restores from mDefaultInfoBg keep
        // it cleared.
        if (!showBackground) {
            clDiscountInfo.background = null
        }

        mDefaultInfoBg = clDiscountInfo.background
        // initialize later sets the title to 16sp, so this size only holds until the first
        // initialize call.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize)
        clDiscountInfo.setPadding(SizeUtils.dp2px(16f), paddingTop.toInt(), SizeUtils.dp2px(16f), paddingBottom.toInt())
        llDeadline.visibility = if (haveDeadline) View.VISIBLE else View.GONE
        ivRightIcon.visibility = if (mShowRightIcon) View.VISIBLE else View.GONE
    }

    /**
     * Edits the existing layout params in place; the height is applied whenever the container is
     * next laid out.
     */
    fun setDiscountInfoHeight(height: Int) {
        val layoutParams = clDiscountInfo.layoutParams
        layoutParams.height = height
    }

    fun setDiscountInfoBg(resId: Int) {
        clDiscountInfo.setBackgroundResource(resId)
    }

    private fun initListener() {
        clDiscountInfo.setOnClickListener {
            // With an interceptor, the real click handling runs only if the interceptor calls the
            // callback it receives.
            if (mIntercept == null) handleDiscountInfoClick()
            else mIntercept?.invoke { handleDiscountInfoClick() }
        }

        // The login animation always opens login and has no follow-up action.
        ivLogin.setOnClickListener {
            XLUserManager.goToLogin {

            }
        }
    }

    /**
     * Logged-in users go to the coupon web page (returning users) or the newcomer privilege page.
     * Nothing opens when the model has no tail arrow or multi-select is active, because no arrow
     * is drawn then.
     */
    internal fun handleDiscountInfoClick() {
        if (XLAccountManager.getInstance().isLoggedIn) {
            model?.let { model ->
                if (!model.showTailArrow || isMultiSelected) return@let
                if (isOldUser) {
                    gotoCouponWeb(context)
                } else {
                    XlRouterProxy.newInstance("sydavex://webview/home").put("url", privilegeNewcomers()).navigation()
                }
            }
        } else {
            XLUserManager.goToLogin {

            }
        }
        // The click is tracked after every path, including the login redirect and the early return
        // from let.
        sensorClick()
    }


    /**
     * Resets the view for a new state and must be called again whenever the order context changes.
     * hasLogin=false wins over everything else and shows the login prompt even when model is null.
     * Otherwise a null model hides the view, and isOldUser picks the returning-user style.
     */
    fun initialize(
        flag: Flag? = null,
        hasLogin: Boolean = true,
        model: NewUserDiscountModel?,
        popupType: String? = null,
        newcustomerType: String? = null,
        orderType: String? = null,
        isMultiSelected: Boolean = false,
        isOldUser: Boolean = false,
        orderUuid: String? = null,
        orderStatus: String? = null,
    ) {
        this.model = model
        this.popupType = popupType
        this.newcustomerType = newcustomerType
        this.orderType = orderType
        this.mFlag = flag
        // Any interceptor set earlier is dropped, so setClickIntercept has to be called after each
        // initialize.
        this.mIntercept = null
        this.isMultiSelected = isMultiSelected
        // Checks the previous call's value: if the last render was the returning-user style, its
        // coupon background is replaced by the saved default before the new state is drawn.
        if (this.isOldUser) clDiscountInfo.background = mDefaultInfoBg
        this.isOldUser = isOldUser
        this.orderUuid = orderUuid
        this.orderStatus = orderStatus
        // Resets the 18dp downward shift that showOldUser applies, along with the title colour and
        // size it changes.
        this.translationY = SizeUtils.dp2px(0f).toFloat()
        tvTitle.setTextColor(ResUtil.getColor(R.color.c_FFFFF6D6))
        tvTitle.textSize = 16f
        // No exposure event is sent for the login prompt; only the two model paths call
        // sensorExpo.
        if (!hasLogin) {
            visibility = View.VISIBLE
            showUnLogin()
            return
        }
        if (model == null) {
            visibility = View.GONE
        } else {
            if (isOldUser) {
                visibility = View.VISIBLE
                showOldUser(model)
                sensorExpo(orderType)
            } else {
                visibility = View.VISIBLE
                showLogin(model)
                sensorExpo(orderType)
            }
        }
    }

    /**
     * Returning-user style: black 14sp title on a coupon background, a dark arrow, a different
     * prefix icon and an 18dp downward shift. It never shows the right icon. Apart from that, its
     * deadline handling matches showLogin.
     */
    private fun showOldUser(model: NewUserDiscountModel?) {
        ivLogin.setGone()
        ivRightIcon.visibility = View.GONE

        tvTitle.visibility = if (!model?.title.isNullOrEmpty()) View.VISIBLE else View.GONE
        // A model with no explicit value counts as showing the arrow.
        val showTailArrow = model?.showTailArrow ?: true
        val showPrivilegeTag = (model?.showPrivilegeTag == true) && mShowPrivilegeTag == true
        // The title is padded with two spaces on each side so the icon spans in
        // buildTitleSpannableString cover padding characters, not title text.
        val tvTitleStr = "  ${model?.title}  "
        tvTitle.text = buildTitleSpannableString(showTailArrow, showPrivilegeTag, tvTitleStr, R.drawable.icon_old_user_privilege,true)
        tvTitle.setTextColor(ResUtil.getColor(R.color.black_85_percent))
        tvTitle.textSize = 14f
        setDiscountInfoBg(R.drawable.module_old_user_coupon_bg)

        tvSubtitle.visibility = if (!model?.subTitle.isNullOrEmpty()) View.VISIBLE else View.GONE
        tvSubtitle.text = model?.subTitle
        this.translationY = SizeUtils.dp2px(18f).toFloat()

        // This first visibility is a guess from the raw string. It is corrected below once the
        // span is parsed, and stays hidden when multi-select is active.
        llDeadline.visibility = if (!model?.deadline.isNullOrEmpty() && !isMultiSelected) View.VISIBLE else View.GONE
        val deadline = model?.deadline?.takeIf { it.isNotEmpty() && !isMultiSelected }
        deadline?.let {
            // The deadline string is parsed with the same date pattern used in showLogin. The
            // resulting millis and the current time from Aerial go to getFitTimeSpan, and its span
            // text is split by getDayHourMin.
            TimeUtils.string2Millis(deadline, "yyyy.MM.dd HH:mm").let {
                val dateTime = TimeUtils.getFitTimeSpan(it, Aerial.currentTime(), 3)
                val timeTriple = getDayHourMin(dateTime)

                // The row hides only when no unit could be parsed.
                llDeadline.visibility =
                    if (timeTriple.first.isEmpty() && timeTriple.second.isEmpty() && timeTriple.third.isEmpty()) View.GONE else View.VISIBLE

                tvDay.visibility = if (timeTriple.first.isNotEmpty()) View.VISIBLE else View.GONE
                tvDayTag.visibility = if (timeTriple.first.isNotEmpty()) View.VISIBLE else View.GONE
                tvDay.text = timeTriple.first

                tvHour.visibility = if (timeTriple.second.isNotEmpty()) View.VISIBLE else View.GONE
                tvHourTag.visibility = if (timeTriple.second.isNotEmpty()) View.VISIBLE else View.GONE
                tvHour.text = timeTriple.second
                // Minutes appear only when there are no days and no hours. With a span of 2 days 3
                // hours 15 minutes, only the day and hour fields show.
                if (timeTriple.first.isEmpty() && timeTriple.second.isEmpty()) {
                    tvMin.visibility = View.VISIBLE
                    tvMinTag.visibility = View.VISIBLE
                } else {
                    tvMin.visibility = View.GONE
                    tvMinTag.visibility = View.GONE
                }
                tvMin.text = timeTriple.third
            }
        }
    }


    /**
     * The title tip and animation depend on the live account state, not on the hasLogin argument.
     * Signed-out users get the Lottie animation from the images asset folder, started 200ms after
     * it is posted. Otherwise a static image is shown.
     */
    private fun showUnLogin() {
        var loginTip = ""
        if (!XLAccountManager.getInstance().isLoggedIn) {
            ivLogin.imageAssetsFolder = "images"
            ivLogin.setAnimation(R.raw.home_unlogin_iv)
            ivLogin.postDelayed({ ivLogin.playAnimation() }, 200)
            loginTip = "全网低价叫车"
        } else {
            ivLogin.clearAnimation()
            ivLogin.setImageResource(R.drawable.module_order_ic_new_user_discount_login)
            loginTip = "登录即享特惠叫车  "
        }

        // Both flags are false, so no icon spans are added and the unpadded tip is safe to use as
        // it is.
        tvTitle.text = buildTitleSpannableString(false, false, loginTip)
        tvSubtitle.text = "新用户首单领大额红包"
        tvSubtitle.setVisible()
        tvTitle.setVisible()
        ivRightIcon.setGone()
        llDeadline.setGone()
        ivLogin.setVisible()
    }

    /**
     * New-user style, which keeps the colours and size set by initialize. The right icon follows
     * the XML attribute, and the title uses the default prefix icon and arrow.
     */
    private fun showLogin(model: NewUserDiscountModel?) {
        ivLogin.setGone()
        ivRightIcon.visibility = if (mShowRightIcon) View.VISIBLE else View.GONE

        tvTitle.visibility = if (!model?.title.isNullOrEmpty()) View.VISIBLE else View.GONE
        val showTailArrow = model?.showTailArrow ?: true
        val showPrivilegeTag = (model?.showPrivilegeTag == true) && mShowPrivilegeTag == true
        val tvTitleStr = "  ${model?.title}  "
        tvTitle.text = buildTitleSpannableString(showTailArrow, showPrivilegeTag, tvTitleStr)

        tvSubtitle.visibility = if (!model?.subTitle.isNullOrEmpty()) View.VISIBLE else View.GONE
        tvSubtitle.text = model?.subTitle

        llDeadline.visibility = if (!model?.deadline.isNullOrEmpty() && !isMultiSelected) View.VISIBLE else View.GONE
        val deadline = model?.deadline?.takeIf { it.isNotEmpty() && !isMultiSelected }
        deadline?.let {
            TimeUtils.string2Millis(it, "yyyy.MM.dd HH:mm").let {
                val dateTime = TimeUtils.getFitTimeSpan(it, Aerial.currentTime(), 3)
                val timeTriple = getDayHourMin(dateTime)

                llDeadline.visibility =
                    if (timeTriple.first.isEmpty() && timeTriple.second.isEmpty() && timeTriple.third.isEmpty()) View.GONE else View.VISIBLE

                tvDay.visibility = if (timeTriple.first.isNotEmpty()) View.VISIBLE else View.GONE
                tvDayTag.visibility = if (timeTriple.first.isNotEmpty()) View.VISIBLE else View.GONE
                tvDay.text = timeTriple.first

                tvHour.visibility = if (timeTriple.second.isNotEmpty()) View.VISIBLE else View.GONE
                tvHourTag.visibility = if (timeTriple.second.isNotEmpty()) View.VISIBLE else View.GONE
                tvHour.text = timeTriple.second
                if (timeTriple.first.isEmpty() && timeTriple.second.isEmpty()) {
                    tvMin.visibility = View.VISIBLE
                    tvMinTag.visibility = View.VISIBLE
                } else {
                    tvMin.visibility = View.GONE
                    tvMinTag.visibility = View.GONE
                }
                tvMin.text = timeTriple.third
            }
        }
    }


    /**
     * Must be called after initialize, because initialize clears the interceptor.
     */
    fun setClickIntercept(intercept: (callback: () -> Unit) -> Unit) {
        this.mIntercept = intercept
    }


    /**
     * The home page event sends the selected city's id as a string; a null id becomes the text
     * "null" through Kotlin's nullable toString.
     */
    private fun sensorClick() {
        mFlag?.let {
            when (it) {
                Flag.HomePage -> {
                    val selectedCity = LocalCommonRepository.getSelectedCity()
                    NewUserDiscountSensor.homePageNewClick(selectedCity?.cityId.toString(), popupType)
                }
                Flag.ConfirmPage -> NewUserDiscountSensor.confirmPageNewClick(orderUuid, orderStatus)
            }
        }
    }

    /**
     * Home page exposure is sent only when popupType is non-null, and confirm page exposure only
     * when newcustomerType is non-null. A null orderType becomes an empty string only for the
     * confirm page event.
     */
    private fun sensorExpo(orderType: String?) {
        mFlag?.let {
            when (it) {
                Flag.HomePage -> {
                    popupType?.let { it1 ->
                        val selectedCity = LocalCommonRepository.getSelectedCity()
                        NewUserDiscountSensor.homePageNewExpo(it1, orderType, selectedCity?.cityId?.toString())
                    }
                }
                Flag.ConfirmPage -> {
                    newcustomerType?.let { it1 ->
                        NewUserDiscountSensor.confirmPageNewExpo("1", it1, orderType ?: "", orderUuid, orderStatus)
                    }
                }
            }
        }
    }


    /**
     * Replaces the first character with the prefix drawable and the last character with an arrow
     * drawable. Both drawables use VerticalImageSpan.
     */
    private fun buildTitleSpannableString(
        showTailArrow: Boolean, showPrivilegeTag: Boolean, text: String,@DrawableRes prefixDrawableRes: Int = R.drawable.icon_new_user_privilege,
        isBlackTail: Boolean = false
    ): SpannableString {
        val title = SpannableString(text)
        val privilege = ResUtil.getDrawable(prefixDrawableRes)
        val tailDrawable = ResUtil.getDrawable(if (isBlackTail) R.drawable.base_user_discount_right_arrow else R.drawable.icon_new_user_privilege_arrow)
        // Bounds are set from the drawable's minimum size; without bounds an ImageSpan drawable
        // would draw with zero size.
        if (showPrivilegeTag) {
            privilege.setBounds(0, 0, privilege.minimumWidth, privilege.minimumHeight)
            title.setSpan(VerticalImageSpan(privilege), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        // Multi-select suppresses the arrow, matching the early return in handleDiscountInfoClick.
        if (showTailArrow && !isMultiSelected) {
            if(isBlackTail) {
                // The returning-user arrow is drawn at a fixed 7x10dp instead of its minimum size.
                tailDrawable.setBounds(0, 0, SizeUtils.dp2px(7f), SizeUtils.dp2px(10f))
            } else {
                tailDrawable.setBounds(0, 0, tailDrawable.minimumWidth, tailDrawable.minimumHeight)
            }
            // For a padded title "  X  " (length 5), the prefix covers index 0 and the arrow
            // covers index 4, so "X" stays visible.
            title.setSpan(VerticalImageSpan(tailDrawable), title.length - 1, title.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        return title
    }


    /**
     * Splits a span string into day, hour and minute numbers by finding the unit markers; a unit
     * that is absent yields an empty string. The day marker is one character and the hour marker
     * two, which sets the offsets used below.
     */
    private fun getDayHourMin(timeSpan: String): Triple<String, String, String> {
        var dayStr = ""
        var hourStr = ""
        var minStr = ""

        var indexDay = timeSpan.indexOf("天")
        val indexHour = timeSpan.indexOf("小时")
        val indexMin = timeSpan.indexOf("分钟")

        if (indexDay != -1) {
            dayStr = timeSpan.substring(0, indexDay)
        }
        if (indexHour != -1) {
            // The hour number starts right after the one-character day marker when there is one,
            // or else at the start of the string.
            hourStr = timeSpan.substring(if (indexDay != -1) indexDay + 1 else 0, indexHour)
        }
        if (indexMin != -1) {
            if (indexHour != -1) {
                // Adding 2 skips the two-character hour marker. For "2天3小时15分钟", indexDay=1,
                // indexHour=3 and indexMin=7, so this yields "15", the hour yields "3" and the day
                // yields "2".
                minStr = timeSpan.substring(indexHour + 2, indexMin)
            } else if (indexDay != -1) {
                minStr = timeSpan.substring(indexDay + 1, indexMin)
            } else {
                minStr = timeSpan.substring(0, indexMin)
            }
        }
        // The first element is days, the second hours and the third minutes, and the show methods
        // read them in that order.
        return Triple(dayStr, hourStr, minStr)
    }
}
