/*
 * Shows a full-window popup anchored to the bottom of the screen, built from a single layout that
 * is inflated once per instance. Builder-style setters store text, callbacks, weights, gravities
 * and flags in fields, and showPopup later copies them onto the layout's views, wires the click
 * handlers, sets the content view and shows the window. Custom body and custom title setters, and
 * the button accessors, act on the inflated views right away. Title, subtitle, close, content and
 * button setters must therefore come before showPopup, which is the only place their stored values
 * are read.
 */
package com.melvavex.neurous.smartcard.ui

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.melvavex.neurous.R
import com.bellarix.llandroidutilcode.util.SizeUtils
import com.bellarix.popwindow.widget.ButtonBarLayout

open class CommonPopUpWindow : BasePopupWindow {

    /**
     * Inflated as a property initializer, which runs after the base constructor and before the
     * constructor body assigns activity. Every view lookup in this class goes through this one
     * tree.
     */
    private var mBinding: View =
        LayoutInflater.from(activity).inflate(R.layout.lib_neurons_popup_common_bottom, null, false)

    private var title: CharSequence? = null
    private var subTitle: CharSequence? = null
    private var cancel: CharSequence? = null
    private var content: CharSequence? = null
    private var positiveButtonStr: CharSequence? = null
    private var negativeButtonStr: CharSequence? = null
    private var neutralButtonStr: CharSequence? = null
    private var actionButtonStr: CharSequence? = null
    private var positiveButtonClick: (() -> Unit)? = null
    private var negativeButtonClick: (() -> Unit)? = null
    private var neutralButtonClick: (() -> Unit)? = null
    private var actionButtonClick: (() -> Unit)? = null
    private var cancelButtonClick: (() -> Unit)? = null
    private var mOrientation: Int = 0
    private var allowStacking: Boolean = false
    private var cancelResId: Int? = null
    private var contentGravity: Int? = null
    private var titleGravity: Int? = null
    private var subTitleGravity: Int? = null
    /**
     * Each button's stored weight becomes its layout weight in showPopup. For example, positive 2
     * and negative 1 give the positive button two thirds of any leftover row width.
     */
    private var positiveButtonWeight: Int = 1
    private var negativeButtonWeight: Int = 1
    private var neutralButtonWeight: Int = 1
    private var mView: View? = null
    private var mTitleView: View? = null
    private var mLayoutResId: Int? = null
    private var mTitleLayoutResId: Int? = null
    /**
     * Read only in showPopup: the outside-tap listener is installed when this is true. Setting it
     * false after a show does not remove a listener that is already installed.
     */
    private var enableOutsideCloseable: Boolean = true
    private var outsideCloseCallback: (() -> Unit)? = null
    private var titleMarginBottom: Int? = null

    /**
     * Calls init, so the size, background and clipping defaults are applied before any setter can
     * change them.
     */
    constructor(
        activity: Activity,
        title: CharSequence? = null,
        subTitle: CharSequence? = null,
        cancel: CharSequence? = null,
        content: CharSequence? = null
    ) : super(activity) {
        this.activity = activity
        this.title = title
        this.subTitle = subTitle
        this.cancel = cancel
        this.content = content
        init()
    }

    /**
     * The whole setup runs inside try. Any exception is logged and swallowed, and if it is thrown
     * before showAtLocation the popup is simply not shown. Calling this again reapplies every
     * stored value and replaces the click listeners.
     */
    fun showPopup(v: View?) {
        try {
            // Before setContentView, mBinding has no parent, so rootView is mBinding itself.
            // Because the window is MATCH_PARENT, taps that no child consumes dismiss the popup
            // and then run outsideCloseCallback.
            if (enableOutsideCloseable) {
                //外部点击消失
                mBinding.rootView.setOnClickListener {
                    dismiss()
                    outsideCloseCallback?.invoke()
                }
            }

            // The built-in title views are skipped once a custom title is set, because
            // setCustomTitleView has hidden the titleView container.
            if (mTitleView == null && mTitleLayoutResId == null) {

                mBinding.findViewById<AppCompatTextView>(R.id.title)?.let {
                    it.visibility = if (TextUtils.isEmpty(title?.toString())) View.GONE else View.VISIBLE
                    it.text = title
                    titleGravity?.let { g ->
                        it.gravity = g
                    }
                    // The title's parent must provide RelativeLayout.LayoutParams. If it does not,
                    // the cast throws and the outer catch stops the popup from showing. A value of
                    // 8 becomes SizeUtils.dp2px(8f) pixels.
                    titleMarginBottom?.let { b ->
                        val layoutParams = it.layoutParams
                                as RelativeLayout.LayoutParams
                        layoutParams.bottomMargin = SizeUtils.dp2px(b*1f)
                        it.layoutParams = layoutParams
                    }
                }
                mBinding.findViewById<AppCompatTextView>(R.id.subTitle)?.let {
                    it.visibility =
                        if (TextUtils.isEmpty(subTitle?.toString())) View.GONE else View.VISIBLE

                    // Text is only assigned when non-null; a null subtitle is already hidden by
                    // the line above.
                    subTitle?.let { s ->
                        it.text = s
                    }

                    subTitleGravity?.let { g ->
                        it.gravity = g
                    }
                }
            }

            // The close text and the close image exclude each other. A non-empty cancel string
            // shows the text and hides the image, and otherwise only the image is shown. Both call
            // dismiss before cancelButtonClick.
            mBinding.findViewById<AppCompatTextView>(R.id.closeTxt)?.let {

                cancel?.let { txt ->
                    it.text = txt
                }
                if (TextUtils.isEmpty(cancel?.toString())) {
                    it.visibility = View.GONE
                } else {
                    it.visibility = View.VISIBLE
                }

                it.setOnClickListener {
                    dismiss()
                    cancelButtonClick?.invoke()
                }
            }
            mBinding.findViewById<AppCompatImageView>(R.id.closeImg)?.let {
                it.setOnClickListener {
                    dismiss()
                    cancelButtonClick?.invoke()
                }
                if (cancel?.toString().isNullOrEmpty()) {
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }

            // Only the image is changed here; its visibility still follows the cancel-text rule
            // above.
            cancelResId?.let {
                mBinding.findViewById<AppCompatImageView>(R.id.closeImg)?.let { img ->
                    img.setImageResource(it)
                }
            }

            mBinding.findViewById<TextView>(R.id.content)?.let {
                contentGravity?.let { g ->
                    it.gravity = g
                }
            }
            // The panel is shown whenever content is non-null, so an empty string still makes an
            // empty panel visible.
            mBinding.findViewById<FrameLayout>(R.id.contentPanel)?.let { panel ->
                content?.let {
                    panel.visibility = View.VISIBLE
                    mBinding.findViewById<TextView>(R.id.content)?.text = it
                }
            }

            //是否隐藏底部按钮
            val hideBottom =
        TextUtils.isEmpty(negativeButtonStr?.toString()) && TextUtils.isEmpty(neutralButtonStr?.toString())

            //是否隐藏底部title
            val hideBottomTitle = TextUtils.isEmpty(positiveButtonStr?.toString())
            // hideBottom is true when neither the negative nor the neutral text is set;
            // hideBottomTitle is true when the positive text is empty.
            mBinding.findViewById<Button>(R.id.positiveBtn)?.let { bt ->
                positiveButtonStr?.let {
                    bt.text = it
                }
                bt.visibility = if (hideBottomTitle) View.GONE else View.VISIBLE
                //点击事件
                positiveButtonClick?.let {
                    // This listener is installed only after one of the text setters has stored a
                    // callback. Those setters take a non-null function, so calling any of them is
                    // enough.
                    bt.setOnClickListener {
                        dismiss()
                        positiveButtonClick?.invoke()
                    }
                }
                // This replaces any earlier params, including those set through changeBtnStyle,
                // with wrap_content (-2) width and height and the stored weight as a float.
                bt.layoutParams =
                    LinearLayoutCompat.LayoutParams(-2, -2, positiveButtonWeight * 1.0f)
            }
            mBinding.findViewById<Button>(R.id.negativeBtn)?.let { bt ->
                negativeButtonStr?.let {
                    bt.text = it
                }
                bt.visibility =
                    if (TextUtils.isEmpty(negativeButtonStr?.toString())) View.GONE else View.VISIBLE
                //点击事件
                negativeButtonClick?.let {
                    bt.setOnClickListener {
                        dismiss()
                        negativeButtonClick?.invoke()
                    }
                }
                bt.layoutParams =
                    LinearLayoutCompat.LayoutParams(-2, -2, negativeButtonWeight * 1.0f)
            }
            mBinding.findViewById<Button>(R.id.neutralBtn)?.let { bt ->
                neutralButtonStr?.let {
                    bt.text = it
                }
                bt.visibility =
                    if (TextUtils.isEmpty(neutralButtonStr?.toString())) View.GONE else View.VISIBLE
                //点击事件
                neutralButtonClick?.let {
                    bt.setOnClickListener {
                        dismiss()
                        neutralButtonClick?.invoke()
                    }
                }
                bt.layoutParams =
                    LinearLayoutCompat.LayoutParams(-2, -2, neutralButtonWeight * 1.0f)
            }

            //两个都隐藏
            val hideAllBottom = hideBottom && hideBottomTitle
            //是否隐藏底部按钮布局
            mBinding.findViewById<ButtonBarLayout>(R.id.layoutBottom)?.let {
                // The bar is hidden only when all three button texts are empty. Nothing here makes
                // it visible again, so a later showPopup with new texts leaves it hidden.
                it.setOrientation(mOrientation)
                it.setAllowStacking(allowStacking)
                if (hideAllBottom) {
                    it.visibility = View.GONE
                }
            }
            // The action button appears only when actionButtonStr is non-null. Unlike the other
            // buttons, its callback runs before dismiss.
            actionButtonStr?.let { str: CharSequence? ->
                mBinding.findViewById<TextView>(R.id.actionBtn)?.let { bt ->
                    bt.visibility = View.VISIBLE

                    bt.text = str
                    bt.setOnClickListener {
                        actionButtonClick?.invoke()
                        dismiss()
                    }
                }

            }
            setContentView(mBinding)
            // Uses Gravity.BOTTOM with zero offsets; v serves only as the anchor that supplies the
            // window token.
            showAtLocation(v, Gravity.BOTTOM, 0, 0)
        } catch (e: Exception) {
            Log.e("CommonPopUpWindow", e.toString())
        }
    }

    /**
     * Gives a full-window size, a transparent background (ColorDrawable(0)) and clipping turned
     * off. It runs from the constructor, so a later setClippingEnabled2 call overrides the
     * clipping setting.
     */
    fun init(){
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0))
        isClippingEnabled = false
    }

    /**
     * This function is declared non-null, so a missing bottom_root id makes the platform-typed
     * lookup throw NullPointerException at return.
     */
    override fun backgroundView(): View {
        return mBinding.findViewById(R.id.bottom_root)
    }

    /**
     * The same non-null rule applies to the parentPanel lookup.
     */
    override fun contentView(): View {
        return mBinding.findViewById(R.id.parentPanel)
    }

    fun setClippingEnabled2(enabled: Boolean): CommonPopUpWindow {
        isClippingEnabled = enabled
        return this
    }

    /**
     * A null weight falls back to 1. Empty text hides the button in showPopup even though the
     * callback is stored.
     */
    fun setPositiveButton(text: CharSequence?,
                          function: () -> Unit, weight: Int? = 1): CommonPopUpWindow {
        positiveButtonStr = text
        positiveButtonClick = function
        positiveButtonWeight = weight?: 1
        return this
    }

    /**
     * The resource is resolved at call time through activity. If activity or its resources is
     * null, the stored text is null and the button stays hidden.
     */
    fun setPositiveButton(text: Int,
                          function: () -> Unit, weight: Int? = 1): CommonPopUpWindow {
        positiveButtonStr = activity?.resources?.getString(text)
        positiveButtonClick = function
        positiveButtonWeight = weight?: 1
        return this
    }

    fun setNegativeButton(text: CharSequence?,
                          function: () -> Unit, weight: Int? = 1): CommonPopUpWindow {
        negativeButtonStr = text
        negativeButtonClick = function
        negativeButtonWeight = weight?: 1
        return this
    }

    fun setNegativeButton(text: Int,
                          function: () -> Unit, weight: Int? = 1): CommonPopUpWindow {
        negativeButtonStr = activity?.resources?.getString(text)
        negativeButtonClick = function
        negativeButtonWeight = weight?: 1
        return this
    }

    fun setNeutralButton(text: CharSequence?,
                         function: () -> Unit, weight: Int? = 1): CommonPopUpWindow {
        neutralButtonStr = text
        neutralButtonClick = function
        neutralButtonWeight = weight?: 1
        return this
    }

    fun setNeutralButton(text: Int,
                         function: () -> Unit, weight: Int? = 1): CommonPopUpWindow {
        neutralButtonStr = activity?.resources?.getString(text)
        neutralButtonClick = function
        neutralButtonWeight = weight?: 1
        return this
    }

    /**
     * With the default null text the action button is never shown, even though the callback is
     * stored.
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
        mOrientation = orientation
        return this
    }

    /**
     * The view is added immediately, so each call appends another child to custom. A null v clears
     * mView and leaves the layout unchanged.
     */
    fun setCustomView(v: View?): CommonPopUpWindow {
        mView = v
        mBinding.findViewById<FrameLayout>(R.id.customPanel)?.let { layout->
            mView?.let {
                mBinding.findViewById<FrameLayout>(R.id.custom)?.addView(it)
                layout.visibility = View.VISIBLE
            }
        }
        return this
    }

    /**
     * The layout is inflated into custom at call time, so repeated calls stack the inflated views.
     * A null id changes nothing on screen.
     */
    fun setCustomView(layoutResId: Int?): CommonPopUpWindow {
        mLayoutResId = layoutResId
        mBinding.findViewById<FrameLayout>(R.id.customPanel)?.let { panel->
            mLayoutResId?.let { layoutId->
                mBinding.findViewById<FrameLayout>(R.id.custom)?.let {custom ->
                    val inflater = LayoutInflater.from(custom.context)
                    val view: View = inflater.inflate(layoutId, null, false)
                    custom.addView(view)
                }
                panel.visibility = View.VISIBLE
            }
        }
        return this
    }

    /**
     * func receives null once a custom title is set. Otherwise showPopup later resets the
     * subtitle's visibility, and also its text and gravity when those are stored, overwriting any
     * such changes made here.
     */
    fun setSubTitleView(func: (AppCompatTextView?) -> Unit): CommonPopUpWindow {
        if (mTitleView == null && mTitleLayoutResId == null) {
            val t =
                mBinding.findViewById<AppCompatTextView>(R.id.subTitle)
            func.invoke(t)
        } else {
            func.invoke(null)
        }
        return this
    }

    /**
     * showPopup always rewrites the title's text and visibility, so func should change other
     * properties, such as color or typeface.
     */
    fun setTitleView(func: (AppCompatTextView?) -> Unit): CommonPopUpWindow {
        if (mTitleView == null && mTitleLayoutResId == null) {
            val t = mBinding.findViewById<AppCompatTextView>(R.id.title)
            func.invoke(t)
        } else {
            func.invoke(null)
        }
        return this
    }

    @Deprecated(
        message = "", replaceWith = ReplaceWith(
            "setTitleView"
        )
    )
    /**
     * Applied in showPopup only when no custom title is set.
     */
    fun setTitleGravity(g: Int?): CommonPopUpWindow {
        titleGravity = g
        return this
    }

    @Deprecated(
        message = "", replaceWith = ReplaceWith(
            "setTitleView"
        )
    )
    /**
     * The value is in dp and is converted to pixels in showPopup.
     */
    fun setTitleMarginBottom(b: Int?): CommonPopUpWindow {
        titleMarginBottom = b
        return this
    }


    @Deprecated(
        message = "", replaceWith = ReplaceWith(
            "setSubTitleView"
        )
    )
    fun setSubTitleGravity(g: Int?): CommonPopUpWindow {
        subTitleGravity = g
        return this
    }

    fun setContentGravity(g: Int?): CommonPopUpWindow {
        contentGravity = g
        return this
    }

    fun setCancelResId(resId: Int?): CommonPopUpWindow {
        this.cancelResId = resId
        return this
    }

    fun setCancelButtonClick(function: () -> Unit): CommonPopUpWindow {
        cancelButtonClick = function
        return this
    }

    /**
     * Storing c makes the close text visible and hides the close image in showPopup, unless c is
     * empty.
     */
    fun setCancelButtonClick(c:CharSequence,function: () -> Unit): CommonPopUpWindow {
        cancel = c
        cancelButtonClick = function
        return this
    }

    /**
     * The buttons are passed in the order negative, neutral, positive. showPopup later resets
     * their text when stored, their visibility and their layout params, so only other style
     * changes last.
     */
    fun changeBtnStyle(func: (Button, Button, Button) -> Unit): CommonPopUpWindow {
        val negativeBtn = mBinding.findViewById<Button>(R.id.negativeBtn)
        val neutralBtn = mBinding.findViewById<Button>(R.id.neutralBtn)
        val positiveBtn = mBinding.findViewById<Button>(R.id.positiveBtn)
        func.invoke(negativeBtn, neutralBtn, positiveBtn)
        return this
    }

    fun setEnableOutsideCloseable(enableOutsideCloseable: Boolean): CommonPopUpWindow {
        this.enableOutsideCloseable = enableOutsideCloseable
        return this
    }

    /**
     * After this, showPopup skips the built-in title and setTitleView passes null. topPanel is
     * emptied, then refilled with v followed by a freshly inflated close layout. A null v leaves
     * the panel untouched.
     */
    fun setCustomTitleView(v: View?): CommonPopUpWindow {
        mTitleView = v
        mBinding.findViewById<FrameLayout>(R.id.topPanel)?.let { layout->
            mTitleView?.let {
                layout.removeAllViews()
                mBinding.findViewById<RelativeLayout>(R.id.titleView)?.visibility=View.GONE
                layout.addView(it)
                layout.addView(LayoutInflater.from(layout.context).inflate(R.layout.lib_neurons_popup_close, null, false))
            }
        }
        return this
    }

    /**
     * Works like the View overload, but inflates layoutResId into topPanel at call time.
     */
    fun setCustomTitleView(layoutResId: Int?): CommonPopUpWindow {
        mTitleLayoutResId = layoutResId
        mBinding.findViewById<FrameLayout>(R.id.topPanel)?.let { panel->
            mTitleLayoutResId?.let { layoutId->
                panel.removeAllViews()
                mBinding.findViewById<RelativeLayout>(R.id.titleView)?.visibility=View.GONE
                val inflater = LayoutInflater.from(panel.context)
                val view: View = inflater.inflate(layoutId, null, false)
                panel.addView(view)
                panel.addView(LayoutInflater.from(panel.context).inflate(R.layout.lib_neurons_popup_close, null, false))
            }
        }
        return this
    }

    /**
     * Overridden only so that the call returns this type for chaining.
     */
    override fun setDisableBackCloseable(disableBackCloseable: Boolean): CommonPopUpWindow {
        super.setDisableBackCloseable(disableBackCloseable)
        return this
    }

    fun setOutsideCloseCallback(function: () -> Unit): CommonPopUpWindow {
        outsideCloseCallback = function
        return this
    }

    override fun setBackCloseCallback(function: () -> Unit): CommonPopUpWindow {
        super.setBackCloseCallback(function)
        return this
    }

    /**
     * showPopup never touches buttonLayout, so this setting stays in effect whether it is called
     * before or after showing.
     */
    fun setButttonVisible(b: Boolean) {
        mBinding.findViewById<LinearLayout>(R.id.buttonLayout)?.let {
            it.visibility = if (b) View.VISIBLE else View.GONE
        }
    }

    /**
     * Toggles only the custom frame; customPanel keeps whatever visibility setCustomView gave it.
     */
    fun setCustomViewVisible(v: View?, b: Boolean) {
        mBinding.findViewById<FrameLayout>(R.id.custom)?.let {
            it.visibility = if (b) View.VISIBLE else View.GONE
        }
    }

    /**
     * This is ignored unless the popup is showing. The stored positiveButtonStr is not changed, so
     * a later showPopup restores the old text.
     */
    fun updatePositiveButtonStr(s: CharSequence){
        if (isShowing){
            mBinding.findViewById<Button>(R.id.positiveBtn)?.let { bt ->
                bt.text = s
            }
        }
    }

    /**
     * The resource is resolved through the button's own resources rather than activity.
     */
    fun updatePositiveButtonStr(s: Int){
        if (isShowing){
            mBinding.findViewById<Button>(R.id.positiveBtn)?.let { bt ->
                bt.text = bt.resources.getString(s)
            }
        }
    }

    /**
     * Same showing-only rule as the positive update, and the stored negative text is also left
     * unchanged.
     */
    fun updateNegativeButtonStr(s: CharSequence){
        if (isShowing){
            mBinding.findViewById<Button>(R.id.negativeBtn)?.let { bt ->
                bt.text = s
            }
        }
    }

    fun updateNegativeButtonStr(s: Int){
        if (isShowing){
            mBinding.findViewById<Button>(R.id.negativeBtn)?.let { bt ->
                bt.text = bt.resources.getString(s)
            }
        }
    }

    /**
     * Hands over the raw button. showPopup later overwrites its text when stored, its visibility,
     * its layout params and its listener when a callback is stored.
     */
    fun setPositiveButton(func: (Button?) -> Unit): CommonPopUpWindow{
        func.invoke(mBinding.findViewById(R.id.positiveBtn))
        return this
    }

    fun setNegativeButton(func: (Button?) -> Unit): CommonPopUpWindow{
        func.invoke(mBinding.findViewById(R.id.negativeBtn))
        return this
    }

    fun setNeutralButton(func: (Button?) -> Unit): CommonPopUpWindow{
        func.invoke(mBinding.findViewById(R.id.neutralBtn))
        return this
    }

    /**
     * Gives direct access to buttonLayout. This is the container setButttonVisible toggles, which
     * is separate from the layoutBottom bar that showPopup configures.
     */
    fun setButtonLayout(func: (LinearLayout?) -> Unit): CommonPopUpWindow{
        func.invoke(mBinding.findViewById(R.id.buttonLayout))
        return this
    }
}
