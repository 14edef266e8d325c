/*
 * Builds a top navigation bar by inflating layout_xl_toolbar into this LinearLayout, styling it
 * from the XlToolbar XML attributes, and exposing setters for changes at runtime. The init block
 * looks up the child views first, because initAttrs and the public setters all write to those
 * lateinit fields; initListener runs last to wire the clicks. Clicks on the two back views go to a
 * lambda set by setOnBackListener, or otherwise finish the hosting Activity. Close, action and
 * right-text clicks go to an IToolbarCallback. Two values read from attributes, mOnlyIcon and
 * mBackgroundColor, are kept so later calls can pick the right back view and restore the
 * background.
 */
package com.bellarix.widget.toolbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import com.bellarix.widget.R
import com.bellarix.widget.utils.StatusBarUtil

/**
 *
 * 顶部导航条
 *
 **/
class XlToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var view: View
    private lateinit var root: LinearLayout
    private lateinit var cl: ConstraintLayout
    private lateinit var ivBack: ImageView
    private lateinit var ivClose: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var ivLeftAction: ImageView
    private lateinit var ivRightAction: ImageView
    private lateinit var tvRightText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var ifvBack: ImageFilterView
    private lateinit var divider: View
    /**
     * Back-click handler; while it is null, back clicks fall through to finishing the Activity in
     * initListener.
     */
    private var onBackListener: ((view: View) -> Unit)? = null
    /**
     * Receives close, action and right-text clicks; while it is null, those clicks do nothing.
     */
    private var listener: IToolbarCallback? = null
    /**
     * Colour from the attribute or the C_FFFFFFFF default, kept so setOnlyIcon(false) can put it
     * back after icon-only mode has replaced it.
     */
    private var mBackgroundColor: Int? = null
    /**
     * Set only from XML; decides whether showBackIcon toggles ifvBack or ivBack.
     */
    private var mOnlyIcon: Boolean = false
    private var mShowCloseIcon: Boolean = false

    init {
        // Inflating with this as parent attaches the layout, so view is this toolbar itself and
        // the lookups below search its new children.
        view = LayoutInflater.from(context).inflate(R.layout.layout_xl_toolbar, this)
        root = view.findViewById(R.id.root)
        cl = view.findViewById(R.id.cl)
        ivBack = view.findViewById(R.id.ivBack)
        ivClose = view.findViewById(R.id.ivClose)
        tvTitle = view.findViewById(R.id.tvTitle)
        ivLeftAction = view.findViewById(R.id.ivLeftAction)
        ivRightAction = view.findViewById(R.id.ivRightAction)
        tvRightText = view.findViewById(R.id.tvRightText)
        progressBar = view.findViewById(R.id.progressBar)
        ifvBack = view.findViewById(R.id.ifvBack)
        divider = view.findViewById(R.id.divider)

        // Must follow the lookups: every setter it calls touches the lateinit views and would
        // throw UninitializedPropertyAccessException otherwise.
        initAttrs(context, attrs)
        initListener()
    }

    /**
     * 初始化view 的属性
     *
     * @param context context
     * @param attrs attrs
     */
    private fun initAttrs(context: Context, attrs: AttributeSet? = null) {
        //默认背景颜色
        val defaultBackgroundColor = ResourcesCompat.getColor(
            context.resources, R.color.C_FFFFFFFF, null
        )
        //默认 title 颜色
        val defaultTxtColor = ResourcesCompat.getColor(
            context.resources, R.color.C_D9000000, null
        )
        //默认 right txt 颜色
        val defaultRightTxtColor = ResourcesCompat.getColor(
            context.resources, R.color.C_FF222222, null
        )

        //默认返回按钮样式
        val defaultBackIcon = ResourcesCompat.getDrawable(
            context.resources, R.drawable.ic_xl_user_toolbar_back, null
        )
        //默认关闭按钮样式
        val defaultCloseIcon = ResourcesCompat.getDrawable(
            context.resources, R.drawable.ic_xl_user_toolbar_close, null
        )

        // All values are copied into locals before ta is recycled and the setters run. Missing
        // drawable attributes come back null, which the setters below turn into GONE views.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.XlToolbar)
        val type = ta.getInt(R.styleable.XlToolbar_xl_toolbar_type, 0)
        mBackgroundColor = ta.getColor(R.styleable.XlToolbar_xl_toolbar_background_color, defaultBackgroundColor)
        val backIcon = ta.getDrawable(R.styleable.XlToolbar_xl_toolbar_back_icon)
        // Transparent is the default tint: ImageView.setColorFilter(int) uses SRC_ATOP, so a
        // transparent colour leaves the icon as drawn.
        val backIconTint = ta.getColor(R.styleable.XlToolbar_xl_toolbar_back_icon_tint, Color.TRANSPARENT)
        val closeIcon = ta.getDrawable(R.styleable.XlToolbar_xl_toolbar_close_icon)
        mShowCloseIcon = ta.getBoolean(R.styleable.XlToolbar_xl_toolbar_show_close_icon, false)
        val txt = ta.getString(R.styleable.XlToolbar_xl_toolbar_text)
        val textColor = ta.getColor(R.styleable.XlToolbar_xl_toolbar_text_color, defaultTxtColor)
        val leftActionIcon = ta.getDrawable(R.styleable.XlToolbar_xl_toolbar_left_action_icon)
        val rightActionIcon = ta.getDrawable(R.styleable.XlToolbar_xl_toolbar_right_action_icon)
        val rightTxt = ta.getString(R.styleable.XlToolbar_xl_toolbar_right_text)
        val rightTxtColor = ta.getColor(R.styleable.XlToolbar_xl_toolbar_right_text_color, defaultRightTxtColor)
        mOnlyIcon = ta.getBoolean(R.styleable.XlToolbar_xl_toolbar_only_icon, false)
        val immersion = ta.getBoolean(R.styleable.XlToolbar_xl_toolbar_immersion, false)
        val isShowDivider = ta.getBoolean(R.styleable.XlToolbar_xl_toolbar_show_divider, false)
        ta.recycle()

        setIconSizeByType(type) // 设置 icon 的大小

        // Applied here but replaced later if setOnlyIcon runs in icon-only mode.
        setToolbarBackgroundColor(mBackgroundColor) // 背景颜色

        // Falls back to the bundled back drawable, so ivBack stays visible unless both drawables
        // are null.
        setBackIcon(backIcon ?: defaultBackIcon) // 左侧操作图标
        setBackIconTint(backIconTint) // 左侧图标颜色
        setCloseIcon(closeIcon ?: defaultCloseIcon) // 关闭图标
        // Runs after setCloseIcon, which makes ivClose visible whenever an icon exists; this flag
        // then wins, so the close icon is hidden unless xl_toolbar_show_close_icon is true.
        showCloseIcon(mShowCloseIcon) // 是否显示关闭图标

        setTitle(txt) // 标题文本
        setTitleColor(textColor) // 标题文本颜色

        setLeftActionIcon(leftActionIcon) // 左侧操作图标
        setRightActionIcon(rightActionIcon)  // 右侧操作图标

        setRightText(rightTxt) // 右侧操作文本
        setRightTextColor(rightTxtColor) // 右侧操作文本颜色

        // Gets the raw attribute, not the default, so when no back icon is set in XML, ifvBack
        // keeps whatever drawable the layout gives it.
        setOnlyIcon(mOnlyIcon, backIcon) // 是否只显示icon

        // Sets the top padding to the status bar height or 0, and also clears the left, right and
        // bottom padding.
        isImmersion(immersion) // 是否显示在状态栏的下方

        showDivider(isShowDivider) // 设置分割线是否展示
    }

    /**
     * 设置 icon 的大小
     *
     * @param type 类型
     */
    private fun setIconSizeByType(type: Int) {
        // One size from the dp_24 dimension is applied to all four icon views; each LayoutParams
        // is assigned back so the change triggers a new layout.
        val res195 = context.resources.getDimension(R.dimen.dp_24)
        val layoutParamsBack = ivBack.layoutParams as ConstraintLayout.LayoutParams
        layoutParamsBack.height = res195.toInt()
        layoutParamsBack.width = res195.toInt()
        ivBack.layoutParams = layoutParamsBack

        val layoutParamsClose = ivClose.layoutParams as ConstraintLayout.LayoutParams
        layoutParamsClose.height = res195.toInt()
        layoutParamsClose.width = res195.toInt()
        ivClose.layoutParams = layoutParamsClose

        val layoutParamsLeft = ivLeftAction.layoutParams as ConstraintLayout.LayoutParams
        layoutParamsLeft.height = res195.toInt()
        layoutParamsLeft.width = res195.toInt()
        ivLeftAction.layoutParams = layoutParamsLeft

        val layoutParamsRight = ivRightAction.layoutParams as ConstraintLayout.LayoutParams
        layoutParamsRight.height = res195.toInt()
        layoutParamsRight.width = res195.toInt()
        ivRightAction.layoutParams = layoutParamsRight
    }

    /**
     * 是否只显示左侧icon
     *
     * @param onlyIcon 是
     * @param backIcon 左侧icon
     */
    private fun setOnlyIcon(onlyIcon: Boolean, backIcon: Drawable?) {
        // Icon-only mode hides the whole cl row and the progress bar, shows the standalone ifvBack
        // and paints root with the C_00000000 colour. The else branch reverses the view swap and
        // restores mBackgroundColor.
        if (onlyIcon) {
            ifvBack.visibility = VISIBLE
            progressBar.visibility = GONE
            cl.visibility = GONE
            val color = ResourcesCompat.getColor(resources, R.color.C_00000000, null)
            setToolbarBackgroundColor(color)
            if (backIcon != null) {
                ifvBack.setImageDrawable(backIcon)
            }
        } else {
            ifvBack.visibility = GONE
            cl.visibility = VISIBLE
            setToolbarBackgroundColor(mBackgroundColor)
        }
    }

    /**
     * 初始化所有监听器
     *
     */
    private fun initListener() {
        ivBack.setOnClickListener {
            // invoke returns Unit when a lambda is set, so the run block only runs when
            // onBackListener is null. The default finishes the host only when context is itself an
            // Activity; with a wrapped context such as a ContextThemeWrapper, the click does
            // nothing.
            onBackListener?.invoke(it) ?: run {
                // 默认使用 activity 的功能
                val activity = context
                if (activity is Activity)
                    activity.finish()
            }
        }
        ivClose.setOnClickListener {
            listener?.onClose(it)
        }

        ivLeftAction.setOnClickListener {
            listener?.onLeftAction(it)
        }

        ivRightAction.setOnClickListener {
            listener?.onRightAction(it)
        }

        tvRightText.setOnClickListener {
            listener?.onRightText(it)
        }
        ifvBack.setOnClickListener {
            // Same back behaviour as ivBack, applied to the icon-only back view.
            onBackListener?.invoke(it) ?: run {
                // 默认使用 activity 的功能
                val activity = context
                if (activity is Activity)
                    activity.finish()
            }
        }
    }

    /**
     * 设置 Toolbar 背景颜色
     *
     * @param backgroundColor 背景颜色
     */
    fun setToolbarBackgroundColor(backgroundColor: Int?) {
        // A null colour leaves the current background unchanged.
        backgroundColor?.let {
            root.setBackgroundColor(it)
        }
    }

    /**
     * 设置标题文字
     *
     * @param title 文字
     */
    fun setTitle(title: CharSequence?) {
        // Only blank text hides the title. setTitle("  ") gives GONE, while setTitle(null) leaves
        // it VISIBLE with empty text, because null?.isBlank() is null, not true.
        tvTitle.visibility = if (title?.isBlank() == true) View.GONE else View.VISIBLE
        // Bold is faked on the paint on every call, so it holds whatever typeface the view has.
        tvTitle.paint.isFakeBoldText = true
        tvTitle.text = title
    }

    /**
     * 设置标题文字颜色
     *
     * @param color 颜色
     */
    fun setTitleColor(@ColorInt color: Int) {
        tvTitle.setTextColor(color)
    }

    /**
     * 设置返回的 Icon
     *
     * @param backIcon icon
     */
    fun setBackIcon(backIcon: Drawable?) {
        // Null hides the view and keeps the old drawable; a later non-null icon shows it again.
        ivBack.visibility = if (backIcon == null) View.GONE else View.VISIBLE
        if (backIcon != null) ivBack.setImageDrawable(backIcon)
    }

    /**
     * 设置返回的 Icon 颜色
     *
     * @param color icon
     */
    fun setBackIconTint(@ColorInt color: Int) {
        ivBack.setColorFilter(color)
    }


    /**
     * 是否展示返回按钮
     *
     * @param show 展示
     */
    fun showBackIcon(show: Boolean) {
        // Targets ifvBack in icon-only mode because ivBack sits inside the hidden cl row there.
        if (mOnlyIcon)
            ifvBack.visibility = if (show) View.VISIBLE else View.GONE
        else
            ivBack.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 设置是否显示关闭icon
     *
     * @param show 是否显示
     */
    fun showCloseIcon(show: Boolean) {
        ivClose.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 设置关闭icon
     *
     * @param closeIcon 关闭icon
     */
    fun setCloseIcon(closeIcon: Drawable?) {
        // Any non-null icon makes ivClose visible, overriding an earlier showCloseIcon(false);
        // call showCloseIcon after this to keep it hidden.
        ivClose.visibility = if (closeIcon == null) View.GONE else View.VISIBLE
        if (closeIcon != null) ivClose.setImageDrawable(closeIcon)
    }

    /**
     * 是否展示左侧操作图标
     *
     * @param show 是否显示
     */
    fun showLeftActionIcon(show: Boolean) {
        ivLeftAction.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 设置左侧操作图标
     *
     * @param leftAction 操作图标
     */
    fun setLeftActionIcon(leftAction: Drawable?) {
        ivLeftAction.visibility = if (leftAction == null) View.GONE else View.VISIBLE
        if (leftAction != null) ivLeftAction.setImageDrawable(leftAction)
    }

    /**
     * 是否展示右侧操作图标
     *
     * @param show 是否显示
     */
    fun showRightActionIcon(show: Boolean) {
        // true hides the icon and false shows it; ScheduleActivity's edit mode relies on this.
        ivRightAction.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * 设置右侧操作图标
     *
     * @param leftAction 图标
     */
    fun setRightActionIcon(leftAction: Drawable?) {
        ivRightAction.visibility = if (leftAction == null) View.GONE else View.VISIBLE
        if (leftAction != null) ivRightAction.setImageDrawable(leftAction)
    }

    /**
     * 是否展示右侧文字
     *
     * @param show 是否显示
     */
    fun showRightText(show: Boolean) {
        tvRightText.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 设置右侧文字
     *
     * @param txt 文字
     */
    fun setRightText(txt: CharSequence?) {
        // Unlike setTitle, whitespace still counts as text here: "" or null gives GONE, while " "
        // stays VISIBLE.
        tvRightText.visibility = if (txt.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvRightText.text = txt
    }

    /**
     * 设置右侧文字颜色
     *
     * @param color 颜色
     */
    fun setRightTextColor(@ColorInt color: Int) {
        tvRightText.setTextColor(color)
    }

    /**
     * 设置 Progress
     *
     * @param progress 进度
     */
    fun setProgress(progress: Int) {
        progressBar.progress = progress
        // Only exactly 100 hides the bar: setProgress(99) shows it at 99, and setProgress(0) shows
        // it empty. The visibility test uses the raw argument, while ProgressBar clamps the drawn
        // value to its range.
        progressBar.visibility = if (progress == 100) View.GONE else View.VISIBLE

    }

    /**
     * 是否展示 progressbar
     *
     * @param show 是否展示
     */
    fun showProgress(show: Boolean) {
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * 设置 Padding Top
     *
     * @param paddingTop paddingTop
     */
    fun setPaddingTop(paddingTop: Int) {
        // Replaces all four paddings, so this and isImmersion overwrite each other's top padding,
        // and whichever runs last wins.
        root.setPadding(0, paddingTop, 0, 0)
    }

    /**
     * 是否显示在状态栏的下方
     *
     */
    fun isImmersion(immersion: Boolean) {
        root.setPadding(
            0, if (immersion) StatusBarUtil.getStatusBarHeight(context) else 0, 0, 0
        )
    }

    /**
     * 是否显示分割线
     *
     * @param isShowDivider 是否显示
     */
    fun showDivider(isShowDivider: Boolean) {
        divider.visibility = if (isShowDivider) View.VISIBLE else View.GONE
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    fun setOnListener(listener: IToolbarCallback?) {
        // Replaces any previous callback; passing null turns the close, action and right-text
        // clicks into no-ops.
        this.listener = listener
    }

    /**
     * 监听返回按钮点击
     *
     */
    fun setOnBackListener(listener: (view: View) -> Unit) {
        // Takes over both back views and stops the default finish.
        this.onBackListener = listener
    }
}
