/*
 * A bottom sheet-style popup built on BasePopupWindow: one layout is inflated when the object is
 * created and reused for every show. Most builder setters only store text, callbacks, weights and
 * gravities in fields and return this for chaining. showPopup then reads those fields, applies
 * them to views found in the inflated layout, and shows the window at the bottom of the anchor's
 * window. Other setters change views at once: the custom view and title setters, the lambda
 * setters, changeBtnStyle and the visibility toggles. So stored values must be set before
 * showPopup, and a later showPopup can overwrite what the immediate setters did.
 */
package com.bellarix.popwindow

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import com.sydavex.util.DevLog
import com.bellarix.llandroidutilcode.util.StringUtils
import com.bellarix.llandroidutilcode.util.ActivityUtils
import com.bellarix.llandroidutilcode.util.BarUtils
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.popwindow.widget.ButtonBarLayout

/**
 * 基础构造弹窗
 * */
open class CommonPopUpWindow constructor(
    activity: Activity,
    title: CharSequence? = null,
    subTitle: CharSequence? = null,
    cancel: CharSequence? = null,
    content: CharSequence? = null
) : BasePopupWindow(activity) {

    /**
     * These hold text only; showPopup is the only place that copies them into views, so changing
     * them after a show has no visible effect until showPopup runs again.
     */
    private var title: CharSequence? = null
    private var subTitle: CharSequence? = null
    private var positiveButtonStr: CharSequence? = null
    private var negativeButtonStr: CharSequence? = null
    private var neutralButtonStr: CharSequence? = null
    private var cancel: CharSequence? = null
    private var actionButtonStr: CharSequence? = null
    private var content: CharSequence? = null
    /**
     * A non-null mTitleView or mTitleLayoutResId stops showPopup, setTitleView and setSubTitleView
     * from touching the built-in title and subtitle views.
     */
    private var mView: View? = null
    private var mTitleView: View? = null

    /**
     * A null value keeps whatever the layout defines. titleMarginBottom is in dp and is converted
     * to pixels in showPopup.
     */
    private var titleGravity: Int? = null
    private var titleMarginBottom: Int? = null
    private var subTitleGravity: Int? = null
    private var contentGravity: Int? = null
    /**
     * The positive, negative, neutral and cancel callbacks run after dismiss(). The action
     * callback runs before dismiss().
     */
    private var positiveButtonClick: (() -> Unit)? = null
    private var negativeButtonClick: (() -> Unit)? = null
    private var neutralButtonClick: (() -> Unit)? = null
    private var cancelButtonClick: (() -> Unit)? = null
    private var actionButtonClick: (() -> Unit)? = null
    /**
     * This is invoked only when enableOutsideCloseable was true at show time and the full-screen
     * root view is tapped.
     */
    private var outsideCloseCallback: (() -> Unit)? = null
    /**
     * Each weight becomes the layout weight of its button in showPopup. A null weight passed to a
     * setter is stored as 1.
     */
    private var positiveButtonWeight: Int = 1
    private var negativeButtonWeight: Int = 1
    private var neutralButtonWeight: Int = 1
    /**
     * Both values are handed to the ButtonBarLayout in showPopup and are not applied earlier.
     */
    private var mOrientation: Int = LinearLayout.HORIZONTAL
    private var allowStacking: Boolean = false
    private var enableOutsideCloseable: Boolean = true
    private var mLayoutResId: Int? = null
    private var mTitleLayoutResId: Int? = null
    /**
     * The close image shows only when this is true and no cancel text is set. Setting cancel text
     * hides it even when this is true.
     */
    private var closeImgVisible = true
    /**
     * When this is non-null, it replaces the close image's drawable at show time.
     */
    private var cancelResId: Int? = null

    /**
     * Property initializers run before the init block below, so activity here sees only what
     * the BasePopupWindow constructor set. setActivity has not been called yet.
     */
    private var mBinding = LayoutInflater.from(activity).inflate(
        R.layout.lib_popup_common_bottom, null, false
    )

    /**
     * This block runs after the mBinding initializer above, so init() can already install the
     * inflated view as the window content.
     */
    init {
        this.activity = activity
        this.title = title
        this.subTitle = subTitle
        this.cancel = cancel
        this.content = content
        // The window is sized and styled here once; showPopup only re-sets the content view.
        init()
    }

    /**
     * v is the anchor, used only to reach its window. Any exception in the body is logged and
     * swallowed, so a failure (for example a null v reaching v!!) leaves the popup unshown with no
     * error raised to the caller.
     */
    fun showPopup(v: View?) {
        try {
            // root is the full-screen backdrop that backgroundView() also returns, so a tap
            // outside the panel lands here.
            if (enableOutsideCloseable) {
                mBinding.findViewById<View>(R.id.root)?.let {
                    it.setOnClickListener {
                        dismiss()
                        outsideCloseCallback?.invoke()
                    }
                }
            }

            // This is skipped when a custom title is installed, so the deprecated title gravity
            // and margin setters then have no effect.
            if (mTitleView == null && mTitleLayoutResId == null) {
                mBinding.findViewById<AppCompatTextView>(R.id.title)?.let {
                    // The title is hidden for null or empty text, e.g. title "" hides the view.
                    it.isVisible = !StringUtils.isEmpty(title?.toString())
                    it.text = title
                    titleGravity?.let { gravity -> it.gravity = gravity }
                    // The title's layout params are cast to RelativeLayout params, so the title's
                    // parent must be a RelativeLayout. With marginBottom 8, the margin becomes
                    // dp2px(8f) pixels.
                    titleMarginBottom?.let { marginBottom ->
                        val lp =
                            it.layoutParams as RelativeLayout.LayoutParams
                        lp.bottomMargin = SizeUtils.dp2px(marginBottom * 1f)
                        it.layoutParams = lp
                    }
                }
                mBinding.findViewById<AppCompatTextView>(R.id.subTitle)?.let {
                    it.isVisible = !StringUtils.isEmpty(subTitle?.toString())
                    // The subtitle text is written only when non-null. Visibility, though, is
                    // always reassigned, overriding anything set through setSubTitleView.
                    subTitle?.let { sub ->
                        it.text = sub
                    }
                    subTitleGravity?.let { gravity ->
                        it.gravity = gravity
                    }
                }
            }

            // The text close button shows only for non-empty cancel text and shares
            // cancelButtonClick with the close image.
            mBinding.findViewById<AppCompatTextView>(R.id.closeTxt)?.let {
                cancel?.let { c ->
                    it.setText(c)
                }
                it.isVisible = !StringUtils.isEmpty(cancel?.toString())
                it.setOnClickListener { v ->
                    dismiss()
                    cancelButtonClick?.invoke()
                }
            }

            mBinding.findViewById<AppCompatImageView>(R.id.closeImg)?.let {
                it.setOnClickListener { v ->
                    dismiss()
                    cancelButtonClick?.invoke()
                }
                // 仅在没有取消文字时显示关闭图标
                it.isVisible = closeImgVisible && StringUtils.isEmpty(cancel?.toString())
            }

            // This runs after the visibility check, so the drawable is swapped even when the image
            // is hidden.
            cancelResId?.let {
                mBinding.findViewById<AppCompatImageView>(R.id.closeImg)?.setImageResource(it)
            }

            mBinding.findViewById<TextView>(R.id.content)?.let {
                contentGravity?.let { gravity -> it.gravity = gravity }
            }

            // The content panel is only ever switched on here, never off. With null content, it
            // keeps its layout default.
            mBinding.findViewById<FrameLayout>(R.id.contentPanel)?.let {
                content?.let { c ->
                    it.isVisible = true
                    mBinding.findViewById<TextView>(R.id.content)?.let { section ->
                        section.text = c
                    }
                }
            }

            // Each button is hidden when its text is null or empty. The whole bar is hidden only
            // when all three are. For example, only setPositiveButton("OK", …) shows the bar with
            // one button.
            val isHidePositive = StringUtils.isEmpty(positiveButtonStr?.toString())
            val isHideNegative = StringUtils.isEmpty(negativeButtonStr?.toString())
            val isHideNeutral = StringUtils.isEmpty(neutralButtonStr?.toString())
            val isHideBottomLayout = isHideNegative && isHideNeutral && isHidePositive

            mBinding.findViewById<Button>(R.id.positiveBtn)?.let {
                positiveButtonStr?.let { positiveBtn ->
                    it.text = positiveBtn
                }
                it.isVisible = !isHidePositive
                // No listener is attached when no callback is stored, so any listener set earlier
                // through setPositiveButton(func) or changeBtnStyle is kept.
                if (positiveButtonClick != null) {
                    it.setOnClickListener { v ->
                        dismiss()
                        positiveButtonClick?.invoke()
                    }
                }
                // The layout params are replaced on every show, discarding params set by the
                // lambda setters. WRAP_CONTENT plus weight means the weight shares out the space
                // left after each button's own width.
                val params = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    positiveButtonWeight * 1f
                )
                it.layoutParams = params
            }
            mBinding.findViewById<Button>(R.id.negativeBtn)?.let {
                negativeButtonStr?.let { negativeBtn ->
                    it.text = negativeBtn
                }
                it.isVisible = !isHideNegative
                if (negativeButtonClick != null) {
                    it.setOnClickListener { v ->
                        dismiss()
                        negativeButtonClick?.invoke()
                    }
                }
                val params = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    negativeButtonWeight * 1f
                )
                it.layoutParams = params
            }
            mBinding.findViewById<Button>(R.id.neutralBtn)?.let {
                neutralButtonStr?.let { neutralBtn ->
                    it.text = neutralBtn
                }
                it.isVisible = !isHideNeutral
                if (neutralButtonClick != null) {
                    it.setOnClickListener { v ->
                        dismiss()
                        neutralButtonClick?.invoke()
                    }
                }
                val params = LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    neutralButtonWeight * 1f
                )
                it.layoutParams = params
            }
            // This only hides the bar and never sets it visible, so it stays hidden only if this
            // show's state calls for it.
            mBinding.findViewById<ButtonBarLayout>(R.id.layoutBottom)?.let {
                it.orientation = mOrientation
                it.setAllowStacking(allowStacking)
                if (isHideBottomLayout) it.isVisible = false
            }

            // The action button appears only for non-null text. An action setter called with null
            // text leaves it in its layout default state even with a callback.
            mBinding.findViewById<TextView>(R.id.actionBtn)?.let {
                actionButtonStr?.let { action ->
                    it.isVisible = true
                    it.text = action
                    it.setOnClickListener { v ->
                        actionButtonClick?.invoke()
                        dismiss()
                    }
                }
            }

            contentView = mBinding
            // When the navigation bar is visible, its height is used as the y offset so the
            // bottom-anchored popup sits above it. With a null activity, the top activity is
            // checked instead.
            val nav = BarUtils.isNavBarVisible(activity ?: ActivityUtils.getTopActivity())
            showAtLocation(
                v!!,
                Gravity.BOTTOM,
                0,
                if (nav) BarUtils.getNavBarHeight() else 0
            )
        } catch (e: Exception) {
            DevLog.log("CommonPopUpWindow", e.toString())
        }
    }

    /**
     * The window is made full-screen with a fully transparent background so the root backdrop can
     * catch outside taps. Clipping is off so the window may extend past the screen bounds.
     */
    fun init() {
        contentView = mBinding
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        this.setBackgroundDrawable(ColorDrawable(0))
        isClippingEnabled = false
    }

    /**
     * This is a chainable form of isClippingEnabled, which init() sets to false by default.
     */
    fun setClippingEnabled2(clippingEnabled: Boolean): CommonPopUpWindow {
        isClippingEnabled = clippingEnabled
        return this
    }

    /**
     * Empty or null text hides this button at show time even though the callback is stored.
     */
    fun setPositiveButton(
        text: CharSequence?,
        function: () -> Unit,
        weight: Int? = 1
    ): CommonPopUpWindow {
        positiveButtonStr = text
        positiveButtonClick = function
        positiveButtonWeight = weight ?: 1
        return this
    }

    fun setPositiveButton(
        text: Int,
        function: () -> Unit,
        weight: Int? = 1
    ): CommonPopUpWindow {
        // The resource overloads resolve the string through activity. A null activity yields null
        // text, so the button stays hidden.
        positiveButtonStr = activity?.resources?.getString(text)
        positiveButtonClick = function
        positiveButtonWeight = weight ?: 1
        return this
    }

    fun setNegativeButton(
        text: CharSequence?,
        function: () -> Unit,
        weight: Int? = 1
    ): CommonPopUpWindow {
        negativeButtonStr = text
        negativeButtonClick = function
        negativeButtonWeight = weight ?: 1
        return this
    }

    fun setNegativeButton(
        text: Int,
        function: () -> Unit,
        weight: Int? = 1
    ): CommonPopUpWindow {
        negativeButtonStr = activity?.resources?.getString(text)
        negativeButtonClick = function
        negativeButtonWeight = weight ?: 1
        return this
    }

    fun setNeutralButton(
        text: CharSequence?,
        function: () -> Unit,
        weight: Int? = 1
    ): CommonPopUpWindow {
        neutralButtonStr = text
        neutralButtonClick = function
        neutralButtonWeight = weight ?: 1
        return this
    }

    fun setNeutralButton(
        text: Int,
        function: () -> Unit,
        weight: Int? = 1
    ): CommonPopUpWindow {
        neutralButtonStr = activity?.resources?.getString(text)
        neutralButtonClick = function
        neutralButtonWeight = weight ?: 1
        return this
    }

    /**
     * text defaults to null, so calling this with only a callback sets a handler for a button that
     * never becomes visible.
     */
    fun setActionButton(text: String? = null, function: () -> Unit): CommonPopUpWindow {
        actionButtonStr = text
        actionButtonClick = function
        return this
    }

    fun setActionButton(text: Int, function: () -> Unit): CommonPopUpWindow {
        actionButtonStr = activity?.resources?.getString(text)
        actionButtonClick = function
        return this
    }

    fun setAllowStacking(allowStacking: Boolean): CommonPopUpWindow {
        this.allowStacking = allowStacking
        return this
    }

    fun setOrientation(orientation: Int): CommonPopUpWindow {
        this.mOrientation = orientation
        return this
    }

    /**
     * Each call adds another child to the custom container; earlier views are not removed. A null
     * view clears mView but leaves the container and panel untouched.
     */
    fun setCustomView(view: View?): CommonPopUpWindow {
        this.mView = view
        mBinding.findViewById<FrameLayout>(R.id.customPanel)?.let {
            if (mView != null) {
                mBinding.findViewById<FrameLayout>(R.id.custom)?.addView(view)
                it.isVisible = true
            }
        }
        return this
    }

    /**
     * The layout is inflated without a parent, so its root's layout_ attributes are not applied
     * and the FrameLayout's default params are used. Repeated calls stack the inflated views.
     */
    fun setCustomView(layoutResId: Int?): CommonPopUpWindow {
        this.mLayoutResId = layoutResId
        mBinding.findViewById<FrameLayout>(R.id.customPanel)?.let {
            mLayoutResId?.let { resId ->
                mBinding.findViewById<FrameLayout>(R.id.custom)?.let { layout ->
                    LayoutInflater.from(layout.context).inflate(resId, null, false).also { v ->
                        layout.addView(v)
                    }
                }
                it.isVisible = true
            }
        }
        return this
    }

    /**
     * The callback runs immediately with the subtitle view, or with null once a custom title is
     * set. Visibility set here is overwritten by the next showPopup, and so is the text when
     * subTitle is non-null.
     */
    fun setSubTitleView(func: (AppCompatTextView?) -> Unit): CommonPopUpWindow {
        if (mTitleView == null && mTitleLayoutResId == null) {
            func.invoke(mBinding.findViewById(R.id.subTitle))
        } else {
            func.invoke(null)
        }
        return this
    }

    /**
     * The callback runs immediately, or gets null once a custom title is set. showPopup later
     * reassigns the title's visibility and text, and its gravity if titleGravity is set.
     */
    fun setTitleView(func: (AppCompatTextView?) -> Unit): CommonPopUpWindow {
        if (mTitleView == null && mTitleLayoutResId == null) {
            func.invoke(mBinding.findViewById(R.id.title))
        } else {
            func.invoke(null)
        }
        return this
    }

    @Deprecated("", ReplaceWith("setTitleView"))
    fun setTitleGravity(gravity: Int?): CommonPopUpWindow {
        this.titleGravity = gravity
        return this
    }

    @Deprecated("", ReplaceWith("setTitleView"))
    fun setTitleMarginBottom(marginBottom: Int?): CommonPopUpWindow {
        this.titleMarginBottom = marginBottom
        return this
    }

    @Deprecated("", ReplaceWith("setSubTitleView"))
    fun setSubTitleGravity(gravity: Int?): CommonPopUpWindow {
        this.subTitleGravity = gravity
        return this
    }

    /**
     * The gravity is applied to the content text view at show time, whether or not any content is
     * set.
     */
    fun setContentGravity(content: Int?): CommonPopUpWindow {
        this.contentGravity = content
        return this
    }

    /**
     * The parameter holds a drawable resource id for the close image, not content.
     */
    fun setCancelResId(content: Int?): CommonPopUpWindow {
        this.cancelResId = content
        return this
    }

    fun setCancelButtonClick(
        function: () -> Unit
    ): CommonPopUpWindow {
        cancelButtonClick = function
        return this
    }

    /**
     * Setting non-empty text here makes the text close button appear and the close image disappear
     * at show time.
     */
    fun setCancelButtonClick(
        c: CharSequence,
        function: () -> Unit
    ): CommonPopUpWindow {
        cancel = c
        cancelButtonClick = function
        return this
    }

    /**
     * The three buttons are passed right away. showPopup later resets their layout params and
     * visibility, and their text when set, so only other changes made here survive a show.
     */
    fun changeBtnStyle(
        func: (
        negative: Button?,
        neutral: Button?,
        positive: Button?) -> Unit): CommonPopUpWindow {
        val negativeBtn: Button = mBinding.findViewById<Button>(R.id.negativeBtn)
        val neutralBtn: Button = mBinding.findViewById<Button>(R.id.neutralBtn)
        val positiveBtn: Button = mBinding.findViewById<Button>(R.id.positiveBtn)
        func(negativeBtn, neutralBtn, positiveBtn)
        return this
    }

    fun setEnableOutsideCloseable(enableOutsideCloseable: Boolean): CommonPopUpWindow {
        this.enableOutsideCloseable = enableOutsideCloseable
        return this
    }

    /**
     * With a non-null view, the children of topPanel are replaced by the given view followed by a
     * freshly inflated close layout. Calling again repeats the replacement. A null view only
     * clears mTitleView, which re-enables the built-in title handling in showPopup.
     */
    fun setCustomTitleView(view: View?): CommonPopUpWindow {
        this.mTitleView = view
        mBinding.findViewById<FrameLayout>(R.id.topPanel)?.let {
            if (mTitleView != null) {
                it.removeAllViews()
                mBinding.findViewById<RelativeLayout>(R.id.titleView)?.isVisible = false
                it.addView(view)
                it.addView(
                    LayoutInflater.from(it.context).inflate(
                        R.layout.sydavex_popup_close,
                        null,
                        false
                    )
                )
            }
        }
        return this
    }

    /**
     * This does the same as the View overload but inflates the layout without a parent, so its
     * root's layout_ attributes are dropped.
     */
    fun setCustomTitleView(layoutResId: Int?): CommonPopUpWindow {
        this.mTitleLayoutResId = layoutResId
        mBinding.findViewById<FrameLayout>(R.id.topPanel)?.let {
            mTitleLayoutResId?.let { resId ->

                it.removeAllViews()

                mBinding.findViewById<RelativeLayout>(R.id.titleView)?.isVisible = false

                LayoutInflater.from(it.context).inflate(resId, null, false).also { v ->
                    it.addView(v)
                }

                it.addView(
                    LayoutInflater.from(it.context).inflate(
                        R.layout.sydavex_popup_close,
                        null,
                        false
                    )
                )

            }
        }
        return this
    }

    /**
     * Overridden only to narrow the return type so calls can stay chained.
     */
    override fun setDisableBackCloseable(disableBackCloseable: Boolean): CommonPopUpWindow {
        super.setDisableBackCloseable(disableBackCloseable)
        return this
    }

    fun setOutsideCloseCallback(function: () -> Unit): CommonPopUpWindow {
        this.outsideCloseCallback = function
        return this
    }

    /**
     * Overridden only to narrow the return type so calls can stay chained.
     */
    override fun setBackCloseCallback(function: () -> Unit): CommonPopUpWindow {
        super.setBackCloseCallback(function)
        return this
    }

    /**
     * parentPanel is the visible sheet handed to the base class, while root below is the
     * full-screen backdrop around it.
     */
    override fun contentView(): View {
        return mBinding.findViewById(R.id.parentPanel)
    }

    override fun backgroundView(): View {
        return mBinding.findViewById(R.id.root)
    }

    /**
     * This changes the view immediately and is not stored. showPopup never touches buttonLayout,
     * so the change persists across shows.
     */
    fun setButttonVisible(isVisible: Boolean) {
        mBinding.findViewById<LinearLayout>(R.id.buttonLayout)?.isVisible = isVisible
    }

    /**
     * Only the custom container's visibility changes, not the customPanel wrapper that
     * setCustomView makes visible.
     */
    fun setCustomViewVisible(customView: View?, isVisible: Boolean) {
        mBinding.findViewById<FrameLayout>(R.id.custom)?.isVisible = isVisible
    }

    /**
     * The value is stored and takes effect at the next showPopup.
     */
    fun setCloseImgVisible(isVisible: Boolean) {
        this.closeImgVisible = isVisible
    }

    fun setTitleViewVisible(isVisible: Boolean) {
        mBinding.findViewById<FrameLayout>(R.id.topPanel)?.isVisible = isVisible
    }

    /**
     * This is ignored when not showing, and positiveButtonStr is not updated, so the next
     * showPopup restores the stored text.
     */
    fun updatePositiveButtonStr(s: CharSequence) {
        if (isShowing()) {
            mBinding.findViewById<Button>(R.id.positiveBtn)?.text = s
        }
    }

    fun updatePositiveButtonStr(str: Int) {
        if (isShowing()) {
            mBinding.findViewById<Button>(R.id.positiveBtn)?.let {
                it.text = it.resources.getString(str)
            }
        }
    }

    /**
     * This is ignored when not showing, and negativeButtonStr is not updated, so the next
     * showPopup restores the stored text.
     */
    fun updateNegativeButtonStr(s: CharSequence) {
        if (isShowing()) {
            mBinding.findViewById<Button>(R.id.negativeBtn)?.text = s
        }
    }

    fun updateNegativeButtonStr(str: Int) {
        if (isShowing()) {
            mBinding.findViewById<Button>(R.id.negativeBtn)?.let {
                it.text = it.resources.getString(str)
            }
        }
    }

    /**
     * This gives immediate access to the button. A listener set here is kept unless a
     * text-and-callback setter also stores a callback, in which case showPopup replaces it.
     */
    fun setPositiveButton(
        func: (Button?) -> Unit
    ): CommonPopUpWindow {
        val button = mBinding.findViewById<Button>(R.id.positiveBtn)
        func(button)
        return this
    }

    fun setNegativeButton(
        func: (Button?) -> Unit
    ): CommonPopUpWindow {
        val button = mBinding.findViewById<Button>(R.id.negativeBtn)
        func(button)
        return this
    }

    fun setNeutralButton(
        func: (Button?) -> Unit
    ): CommonPopUpWindow {
        val button = mBinding.findViewById<Button>(R.id.neutralBtn)
        func(button)
        return this
    }

    /**
     * This gives immediate access to the buttonLayout container, the same view that
     * setButttonVisible toggles.
     */
    fun setButtonLayout(
        func: (LinearLayout?) -> Unit
    ): CommonPopUpWindow {
        val button = mBinding.findViewById<LinearLayout>(R.id.buttonLayout)
        func(button)
        return this
    }
}
