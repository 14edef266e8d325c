/*
 * Builds a search bar by inflating a layout into this LinearLayout, styling it once from XML
 * attributes at construction, and then relaying events from its child views to one
 * IToolbarCallback. The toolbar is itself the keyword field's TextWatcher and focus listener, and
 * uses those events to drive the clear icon: it appears when the text is non-empty and clear is
 * enabled, and hides when the field loses focus. Property initializers find the child views before
 * the init block styles them, so that order must be kept. Events raised before setOnListener is
 * called are dropped, because the listener is still null.
 */
package com.bellarix.widget.toolbar

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.bellarix.widget.R
import com.bellarix.widget.utils.StatusBarUtil
import com.bellarix.widget.utils.spToPx

/**
 * 搜索类型 toolbar
 */
class XlSearchToolbar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), TextWatcher, View.OnFocusChangeListener {

    /**
     * With a non-null root, inflate attaches the layout to this toolbar and returns the toolbar,
     * so the lookups below search this view's own subtree.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.layout_xl_search_toolbar, this)
    /**
     * Stays null until setOnListener is called; every forwarding uses a safe call, so earlier
     * events simply go nowhere.
     */
    private var mListener: IToolbarCallback? = null
    /**
     * Read from the show_clear attribute in init (default true) and consulted on every text and
     * focus change.
     */
    private var mShowClear: Boolean = true

    /**
     * These lookups run as property initializers before the init block, because Kotlin runs
     * initializers and init blocks in declaration order; moving them below init would leave init
     * touching uninitialized views.
     */
    private val root: ConstraintLayout = view.findViewById(R.id.root)
    private val vPrefix: View = view.findViewById(R.id.vPrefix)
    private val llCity: LinearLayout = view.findViewById(R.id.llCity)
    private val tvCityName: TextView = view.findViewById(R.id.tvCityName)
    private val ivCityArrow: ImageView = view.findViewById(R.id.ivCityArrow)
    private val etKeyword: EditText = view.findViewById(R.id.etKeyword)
    private val ivClear: ImageView = view.findViewById(R.id.ivClear)
    private val tvRightText: TextView = view.findViewById(R.id.tvRightText)

    /**
     * Styling runs before listeners are attached, so none of the setup calls can reach the
     * callback.
     */
    init {
        init(context, attrs)
        initListener()
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // These defaults apply only when the matching attribute is absent; the prefix and cursor
        // fallbacks are applied later with ?:.
        val defaultToolbarBg = ResourcesCompat.getColor(resources, R.color.C_FFFFFFFF, null)
        val defaultToolbarKeywordTextColor = ResourcesCompat.getColor(resources, R.color.C_D8000000, null)
        val defaultToolbarKeywordHintColor = ResourcesCompat.getColor(resources, R.color.C_40000000, null)
        val defaultToolbarRightTextColor = ResourcesCompat.getColor(resources, R.color.C_D8000000, null)
        val defaultToolbarPrefix = ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.shape_xl_user_toolbar_dot_background,
            null
        )
        val defaultToolbarCursor = ResourcesCompat.getDrawable(
            context.resources,
            R.drawable.shape_xl_user_toolbar_cursor,
            null
        )
        // When attrs is null, every read below returns its supplied default, and drawable and
        // string reads return null.
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.XlSearchToolbar)

        // toolbar 背景颜色
        val toolbarBackgroundColor = typedArray.getColor(
            R.styleable.XlSearchToolbar_xl_search_toolbar_background_color,
            defaultToolbarBg
        )
        // prefix 样式
        val toolbarPrefix = typedArray.getDrawable(
            R.styleable.XlSearchToolbar_xl_search_toolbar_prefix
        )
        // keyword text color
        val toolbarKeywordTextColor = typedArray.getColor(
            R.styleable.XlSearchToolbar_xl_search_toolbar_text_color,
            defaultToolbarKeywordTextColor
        )
        // keyword hint
        val toolbarKeywordHint = typedArray.getString(
            R.styleable.XlSearchToolbar_xl_search_toolbar_hint_text
        )
        // keyword hint color
        val toolbarKeywordHintColor = typedArray.getColor(
            R.styleable.XlSearchToolbar_xl_search_toolbar_hint_color,
            defaultToolbarKeywordHintColor
        )
        // cursor 样式（SDK_INT >= 29 生效）
        val cursorDrawable = typedArray.getDrawable(
            R.styleable.XlSearchToolbar_xl_search_toolbar_cursor_drawable
        )
        // 是否显示光标
        val cursorVisible = typedArray.getBoolean(
            R.styleable.XlSearchToolbar_xl_search_toolbar_cursor_visible,
            true
        )
        // 是否显示清除按钮
        mShowClear = typedArray.getBoolean(
            R.styleable.XlSearchToolbar_xl_search_toolbar_show_clear,
            true
        )
        // 右侧文本提示
        val rightText = typedArray.getString(
            R.styleable.XlSearchToolbar_xl_search_toolbar_right_text
        )
        // 右侧文本色
        val rightTextColor = typedArray.getColor(
            R.styleable.XlSearchToolbar_xl_search_toolbar_right_text_color,
            defaultToolbarRightTextColor
        )
        // 右侧文本尺寸
        val rightTextSize = typedArray.getDimension(
            R.styleable.XlSearchToolbar_xl_search_toolbar_right_text_size,
            spToPx(14f)
        )
        // 是否显示切城区域
        val showCity = typedArray.getBoolean(
            R.styleable.XlSearchToolbar_xl_search_toolbar_show_city,
            false
        )
        // 切城区域箭头样式
        val cityArrow = typedArray.getDrawable(
            R.styleable.XlSearchToolbar_xl_search_toolbar_city_arrow
        )
        // 切城区域城市名称
        val cityName = typedArray.getString(
            R.styleable.XlSearchToolbar_xl_search_toolbar_city_name
        )
        // 是否沉浸式
        val isImmersion = typedArray.getBoolean(
            R.styleable.XlSearchToolbar_xl_search_toolbar_immersion,
            false
        )

        // Must come after the last read, because a recycled TypedArray cannot be read again.
        typedArray.recycle()

        setToolbarBackgroundColor(toolbarBackgroundColor)
        // A missing prefix attribute falls back to the plain dot drawable.
        setPrefix(toolbarPrefix ?: defaultToolbarPrefix)
        // showCity defaults to false, so the city area is GONE unless the XML enables it; a null
        // name or arrow leaves the layout's own value.
        setCity(showCity, cityName, cityArrow)
        setKeywordColor(toolbarKeywordTextColor)
        setHint(toolbarKeywordHint, toolbarKeywordHintColor)
        // The cursor drawable takes effect only on API 29 and above; visibility applies on every
        // version.
        setCursorDrawable(cursorVisible, cursorDrawable ?: defaultToolbarCursor)
        // The empty argument defaults to true, so the clear icon starts GONE whatever mShowClear
        // is.
        setShowClear(mShowClear)
        setRightText(rightText, rightTextColor, rightTextSize)
        // Runs last and replaces all four root paddings, leaving only the top padding, which is
        // either the status bar height or 0.
        isImmersion(isImmersion)
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        llCity.setOnClickListener {
            mListener?.onCityNameClick(it)
        }
        tvRightText.setOnClickListener {
            mListener?.onRightText(it)
        }
        ivClear.setOnClickListener {
            // Clearing the text fires onTextChanged first, which hides the icon and forwards
            // onTextChanged, and only then is onClear called.
            etKeyword.text.clear()
            mListener?.onClear(it)
        }
        etKeyword.addTextChangedListener(this)
        etKeyword.onFocusChangeListener = this
    }

    /**
     * 全量更新背景颜色
     *
     * @param color
     */
    fun setToolbarBackgroundColor(@ColorInt color: Int) {
        root.setBackgroundColor(color)
    }

    /**
     * 全量更新keyword前缀样式
     *
     * @param res
     */
    fun setPrefix(res: Drawable?) {
        // A null drawable leaves the current background untouched, unlike updatePrefix, which
        // always replaces it.
        res?.let { vPrefix.background = it }
    }

    /**
     * 更新前缀及光标样式
     *
     * @param isStartPoi 是否为起点
     */
    fun updatePrefix(isStartPoi: Boolean = false) {
        // Picks a prefix dot and cursor pair from isStartPoi; below API 29 only the prefix
        // changes.
        if (isStartPoi) {
            vPrefix.background = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.shape_xl_user_toolbar_dot_f67600_background,
                null
            )
            if (Build.VERSION.SDK_INT >= 29) {
                etKeyword.setTextCursorDrawable(
                    ResourcesCompat.getDrawable(context.resources, R.drawable.shape_xl_user_toolbar_cursor, null)
                )
            }
        } else {
            vPrefix.background = ResourcesCompat.getDrawable(
                context.resources,
                R.drawable.shape_xl_user_toolbar_dot_background,
                null
            )
            if (Build.VERSION.SDK_INT >= 29) {
                etKeyword.setTextCursorDrawable(
                    ResourcesCompat.getDrawable(context.resources, R.drawable.shape_xl_user_toolbar_cursor_f67600, null)
                )
            }
        }
    }

    /**
     * 全量更新切城区域信息
     *
     * @param showCity 是否显示切城区域
     * @param cityName 城市名称
     * @param icon 切城区域箭头图标
     */
    fun setCity(showCity: Boolean? = null, cityName: String? = null, icon: Drawable? = null) {
        // Each null argument means leave it as is, so setCity(cityName = "A") changes only the
        // text.
        showCity?.let {
            llCity.visibility = if (it) View.VISIBLE else View.GONE
        }
        cityName?.let { tvCityName.text = it }
        icon?.let { ivCityArrow.setImageDrawable(it) }
    }

    /**
     * 全量更新keyword文本色
     *
     * @param color
     */
    private fun setKeywordColor(@ColorInt color: Int) {
        etKeyword.setTextColor(color)
    }

    /**
     * 全量更新关键词hint
     *
     * @param text
     */
    fun setHint(text: CharSequence? = null, @ColorInt color: Int? = null) {
        // A null hint or null color leaves that property unchanged.
        text?.let { etKeyword.hint = it }
        color?.let { etKeyword.setHintTextColor(it) }
    }

    /**
     * 全量更新关键词cursor样式
     *
     * @param visible
     */
    private fun setCursorDrawable(visible: Boolean? = null, drawable: Drawable? = null) {
        // Null leaves cursor visibility as it was; the drawable is ignored below API 29.
        visible?.let { etKeyword.isCursorVisible = it }
        drawable?.let {
            if (Build.VERSION.SDK_INT >= 29) {
                etKeyword.setTextCursorDrawable(it)
            }
        }
    }

    /**
     * 更新清除按钮的可见性 [showClear] 控制当输入内容时是否需要隐藏清除按钮
     */
    private fun setShowClear(showClear: Boolean, empty: Boolean = true) {
        // Visible only when both hold; for example, showClear true with empty false gives VISIBLE,
        // and every other combination gives GONE.
        ivClear.visibility = if (showClear && !empty) View.VISIBLE else View.GONE
    }

    /**
     * 全量更新右侧提示文本
     *
     * @param text
     */
    private fun setRightText(text: CharSequence? = null, @ColorInt color: Int? = null, size: Float? = null) {
        // Null or "" hides the view; the text, color and size are still applied for any non-null
        // values.
        tvRightText.visibility = if (!text.isNullOrEmpty()) View.VISIBLE else View.GONE
        text?.let { tvRightText.text = it }
        color?.let { tvRightText.setTextColor(it) }
        // Set in pixels, matching getDimension in init, which returns a pixel value.
        size?.let { tvRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
    }

    /**
     * 全量更新右侧提示文本色
     *
     * @param color
     */
    private fun setRightTextColor(@ColorInt color: Int) {
        tvRightText.setTextColor(color)
    }

    /**
     * 全量更新右侧提示文本尺寸
     *
     * @param size
     */
    private fun setRightTextSize(size: Float) {
        // Unlike setRightText, this one interprets the size as sp.
        tvRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    }

    /**
     * 全量更新上 padding
     *
     * @param top
     */
    fun setPaddingTop(top: Int) {
        // Zeroes left, right and bottom padding; a later isImmersion call replaces this value.
        root.setPadding(0, top, 0, 0)
    }

    /**
     * 是否沉浸式，如果是则需要加入状态栏的高度
     *
     * @param immersion
     */
    fun isImmersion(immersion: Boolean) {
        // true sets the top padding to the status bar height; false resets it to 0, discarding any
        // setPaddingTop value.
        val paddingTop = if (immersion) StatusBarUtil.getStatusBarHeight(context) else 0
        root.setPadding(0, paddingTop, 0, 0)
    }

    /**
     * 点击回调
     *
     * @param listener
     */
    fun setOnListener(listener: IToolbarCallback) {
        this.mListener = listener
    }

    /**
     * Required by TextWatcher; this toolbar uses only onTextChanged.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Recomputed on every edit; null or empty text hides the icon, then the listener receives
        // the same arguments.
        setShowClear(mShowClear, s.isNullOrEmpty())
        mListener?.onTextChanged(s, start, before, count)
    }

    override fun afterTextChanged(s: Editable?) {}

    /**
     * 获取焦点时，如果内容不为空则需要显示 clean icon
     *
     * @param v View
     * @param hasFocus 是否获得焦点
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // On gaining focus, the field is made text-selectable, and the icon shows if clear is
        // enabled and the text is non-empty; a null Editable counts as empty through the != false
        // check.
        if (hasFocus) {
            etKeyword.setTextIsSelectable(true)
            setShowClear(mShowClear, etKeyword.text
                ?.isEmpty() != false)
        } else {
            // Passing false forces the icon to GONE on losing focus, whatever the text.
            setShowClear(false, etKeyword.text
                ?.isEmpty() != false)
        }
        // The listener is called after the clear icon state is already updated.
        mListener?.onFocusChange(v, hasFocus)
    }

    /**
     * 输入框
     *
     * @return
     */
    fun editText(): EditText {
        // Returns the live field, so text set through it still reaches this toolbar's watcher and
        // updates the clear icon.
        return etKeyword
    }
}
