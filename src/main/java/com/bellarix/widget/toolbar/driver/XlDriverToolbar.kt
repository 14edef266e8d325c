/*
 * Builds a toolbar row by inflating a layout into itself and exposing setters for its title, back
 * and close buttons, two action icons, a right-side text and a top progress bar. Construction runs
 * in a fixed order: inflate and bind the child views, apply XML attributes through the same
 * setters callers use later, then attach click listeners. Clicks on the close, action and text
 * views go to the IToolbarCallback given to setOnListener. The back button prefers a lambda and
 * otherwise finishes the hosting Activity. Every click handler calls the Argus hook first and the
 * Sensors tracking helper last.
 */
package com.bellarix.widget.toolbar.driver

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.bellarix.widget.R
import com.bellarix.widget.toolbar.IToolbarCallback

/**
 * 承载工具栏功能的类
 */
internal class XlDriverToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr:Int=0
) : LinearLayout(context, attrs, defStyleAttr) {

    /*** 标题 */
    private lateinit var tvTitle: TextView

    /*** 左侧返回按钮 */
    private lateinit var ivBack: ImageView

    /*** 右侧关闭按钮 */
    private lateinit var ivClose: ImageView

    /*** 顶部进度条 */
    private lateinit var progressBar: ProgressBar

    /*** 左侧ICON */
    private lateinit var ivLeftAction: ImageView

    /*** 右侧ICON */
    private lateinit var ivRightAction: ImageView

    /*** 右侧文案 */
    private lateinit var tvRightText: TextView

    /*** 是否显示右侧关闭按钮 */
    private var mShowCloseIcon: Boolean = false

    /*** 根视图 */
    private var root: View

    /**
     * Receives close, left-action, right-action and right-text clicks; while it is null, those
     * clicks only run the hook and tracking calls.
     */
    private var listener: IToolbarCallback? = null

    /**
     * When set, this replaces the default back behaviour of finishing the Activity.
     */
    private var onBackListener: ((View) -> Unit)? = null

    init {
        // Inflating with this as the parent attaches the layout to this view and returns this view
        // itself, so root and this are the same object and background changes land on the toolbar.
        root = LayoutInflater.from(context)
            .inflate(R.layout.layout_xl_driver_toolbar, this)
        root.apply {
            //titleBar
            ivBack = findViewById(R.id.ivBack)
            ivClose = findViewById(R.id.ivClose)
            tvTitle = findViewById(R.id.tvTitle)
            ivLeftAction = findViewById(R.id.ivLeftAction)
            ivRightAction = findViewById(R.id.ivRightAction)
            tvRightText = findViewById(R.id.tvRightText)
            progressBar = findViewById(R.id.progressBar)
        }
        // Views must be bound before initAttrs, because every setter it calls reads the lateinit
        // view fields and would throw if they were still unset.
        initAttrs(context, attrs)
        initListener()
    }

    private fun initAttrs(context: Context, attrs: AttributeSet? = null) {
        val defaultBgColor = ResourcesCompat.getColor(context.resources, R.color.C_FFFFFFFF, null)
        val defaultTextColor = ResourcesCompat.getColor(context.resources, R.color.C_D9000000, null)
        val defaultRightTextColor = ResourcesCompat.getColor(context.resources, R.color.C_FF222222, null)
        val defaultBackIcon = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_xl_user_toolbar_back, null)
        val defaultCloseIcon = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_xl_user_toolbar_close, null)
        // Attributes come from the XlUserToolbar styleable. Colours fall back to the resource
        // defaults above, while the back and close drawables are swapped for their defaults only
        // after reading.
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.XlUserToolbar
        )

        // 背景颜色
        val bgColor = typedArray.getColor(
            R.styleable.XlUserToolbar_xlUserToolbarBackgroundColor, defaultBgColor
        )
        // 返回箭头图标
        val backIcon = typedArray.getDrawable(
            R.styleable.XlUserToolbar_xlUserToolbarBackIcon)
        // 关闭图标
        val closeIcon = typedArray.getDrawable(
            R.styleable.XlUserToolbar_xlUserToolbarCloseIcon)
        // 是否显示关闭按钮
        mShowCloseIcon = typedArray.getBoolean(
            R.styleable.XlUserToolbar_xlUserToolbarShowCloseIcon, false
        )
        // 标题内容
        val title = typedArray.getString(
            R.styleable.XlUserToolbar_xlUserToolbarText
        )
        // 标题颜色
        val textColor = typedArray.getColor(
            R.styleable.XlUserToolbar_xlUserToolbarTextColor, defaultTextColor
        )
        // 左侧ICON
        val leftActionIcon = typedArray.getDrawable(
            R.styleable.XlUserToolbar_xlUserToolbarLeftActionIcon
        )
        // 右侧ICON
        val rightActionIcon = typedArray.getDrawable(
            R.styleable.XlUserToolbar_xlUserToolbarRightActionIcon
        )
        // 右侧文案
        val rightText = typedArray.getString(
            R.styleable.XlUserToolbar_xlUserToolbarRightText
        )
        // 右侧文案颜色
        val rightTextColor = typedArray.getColor(
            R.styleable.XlUserToolbar_xlUserToolbarRightTextColor, defaultRightTextColor
        )
        // Recycled before the setters run; every value needed later has already been copied into
        // locals.
        typedArray.recycle()

        setToolbarBackgroundColor(bgColor)
        // A missing back attribute falls back to the default arrow drawable.
        setBackIcon(if (backIcon == null) defaultBackIcon else backIcon)
        setCloseIcon(if (closeIcon == null) defaultCloseIcon else closeIcon)
        // Close visibility is decided only here, from the attribute with default false;
        // setCloseIcon later changes the image but never shows or hides the button.
        setShowCloseIcon(mShowCloseIcon)
        setTitle(title)
        setTitleColor(textColor)
        // The left and right icons and the right text have no defaults; an absent icon attribute
        // yields null, which hides that icon.
        setLeftActionIcon(leftActionIcon)
        setRightActionIcon(rightActionIcon)
        setRightText(rightText)
        setRightTextColor(rightTextColor)
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            ArgusHookContractOwner.hookOnClickView(it)
            if (onBackListener != null) {
                onBackListener?.invoke(it)
            } else {
                // Without a back lambda, the Activity is finished only when the view's context is
                // an Activity instance; otherwise the click does nothing beyond the hook and
                // tracking calls.
                if (context is Activity) {
                    (context as Activity).finish()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        ivClose.setOnClickListener{
            ArgusHookContractOwner.hookOnClickView(it)
            listener?.onClose(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        ivLeftAction.setOnClickListener{
            ArgusHookContractOwner.hookOnClickView(it)
            listener?.onLeftAction(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        ivRightAction.setOnClickListener{
            ArgusHookContractOwner.hookOnClickView(it)
            listener?.onRightAction(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        tvRightText.setOnClickListener{
            ArgusHookContractOwner.hookOnClickView(it)
            listener?.onRightText(it)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /*** 设置工具栏背景颜色 [color] 颜色值 */
    fun setToolbarBackgroundColor(@ColorInt color: Int) {
        root.setBackgroundColor(color)
    }

    /*** 设置标题内容 [text] 标题 */
    fun setTitle(text: CharSequence?) {
        // Only a non-null blank title hides the view: "" or "  " gives GONE, while null leaves it
        // VISIBLE with empty text.
        tvTitle.visibility = if (text != null && text.isBlank()) GONE else VISIBLE
        // Fake bold is reapplied on every call, so the title is drawn bold whatever its typeface.
        tvTitle.paint.isFakeBoldText = true
        tvTitle.text = text
    }

    /*** 设置标题内容颜色 [color] 颜色值 */
    fun setTitleColor(@ColorInt color: Int) {
        tvTitle.setTextColor(color)
    }

    /*** 设置左侧返回按钮 [drawable] 图标 */
    fun setBackIcon(drawable: Drawable?) {
        // Null hides the back button and keeps its previous image; a non-null drawable shows it
        // and replaces the image.
        ivBack.visibility = if (drawable == null ) GONE else VISIBLE
        if (drawable != null ){ ivBack.setImageDrawable(drawable)}
    }

    /*** 设置右侧关闭按钮 [drawable] 图标 */
    fun setCloseIcon(drawable: Drawable?) {
        if (drawable != null ){ivClose.setImageDrawable(drawable)}
    }

    private fun setShowCloseIcon(isShow: Boolean) {
        ivClose.visibility=if(isShow) VISIBLE else GONE
    }

    /*** 设置左侧ICON [drawable] 图片资源 */
    fun setLeftActionIcon(drawable: Drawable?) {
        ivLeftAction.visibility = if (drawable == null ) GONE else VISIBLE
        if (drawable != null ){ ivLeftAction.setImageDrawable(drawable)}
    }

    /*** 设置右侧ICON [drawable] 图片资源 */
    fun setRightActionIcon(drawable: Drawable?) {
        ivRightAction.visibility = if (drawable == null ) GONE else VISIBLE
        if (drawable != null ){ivRightAction.setImageDrawable(drawable)}
    }

    /*** 设置右侧文案 [text] 文案 */
    fun setRightText(text: CharSequence?) {
        // Same rule as the title: blank text hides it, but null keeps the right text visible,
        // empty and still clickable.
        tvRightText.visibility = if (text != null && text.isBlank()) GONE else VISIBLE
        tvRightText.text = text
    }

    /*** 设置右侧文案颜色 [color] 颜色值 */
    fun setRightTextColor(@ColorInt color: Int) {
        tvRightText.setTextColor(color)
    }

    /*** 设置进度，100 时隐藏进度条 */
    fun setProgress(progress: Int) {
        progressBar.progress = progress
        // Only exactly 100 hides the bar; 99 or 101 leave it visible, and a later value other than
        // 100 shows it again.
        progressBar.visibility = if (progress == 100) GONE else VISIBLE
    }

    /**
     * Passing null detaches the callback.
     */
    fun setOnListener(listener: IToolbarCallback?) {
        this.listener = listener
    }

    /*** 自定义返回事件 [listener] 事件回调 */
    fun setOnBackListener(listener: (View) -> Unit) {
        // Replaces any previous back lambda; the parameter is non-null, so this method cannot
        // clear it.
        onBackListener = listener
    }

}
