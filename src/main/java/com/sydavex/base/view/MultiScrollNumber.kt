/*
 * Shows a number as a row of per-digit ScrollNumber views, each scrolling from a start digit to a
 * target digit, with an optional decimal point. Each setNumber overload first calls reset. It then
 * splits the numbers into digit lists stored lowest digit first and builds children from the
 * highest index down, so the most significant digit ends up on the left. Size, color, font,
 * velocity and interpolator live in fields that are copied onto each new digit, and the setters
 * also push changes to digits already built.
 */
package com.sydavex.base.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.LinearLayout
import android.widget.TextView
import com.sydavex.base.R
import com.sydavex.util.ResUtil
import com.sydavex.util.parseIntOrZero
import com.bellarix.llandroidutilcode.util.SizeUtils
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * A flexible scroll text type view control
 * 可供多位数使用的 ScrollNumber
 */
class MultiScrollNumber @JvmOverloads constructor(
    private val mContext: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr) {

    /**
     * Digits are stored lowest first, and -1 marks the decimal point; index i of mPrimaryNumbers
     * is the start digit for the same position.
     */
    private val mTargetNumbers: MutableList<Int> = ArrayList()
    private val mPrimaryNumbers: MutableList<Int> = ArrayList()
    private val mScrollNumbers: MutableList<ScrollNumber> = ArrayList()

    private var mTextSize = SizeUtils.sp2px(30f)
    private var mInterpolator: Interpolator = AccelerateDecelerateInterpolator()
    private var mVelocity = 15

    private var mTextColor: Int? = null

    private var mFontFileName: String? = null

    private var mCallback: ScrollNumber.ScrollCallback? = null

    /**
     * Color and font are read before setNumber because the digits built there copy them;
     * setTextSize runs afterwards and reaches those digits through mScrollNumbers.
     */
    init {
        val a =
            mContext.obtainStyledAttributes(attrs, R.styleable.MultiScrollNumber)
        val primaryNumber =
            a.getInteger(R.styleable.MultiScrollNumber_primary_number, 0)
        val targetNumber =
            a.getInteger(R.styleable.MultiScrollNumber_target_number, 0)
        val textSize =
            a.getInteger(R.styleable.MultiScrollNumber_number_size, 30)
        mTextColor = a.getColor(R.styleable.MultiScrollNumber_number_color, ResUtil.getColor(R.color.c_d9000000))
        mFontFileName = a.getString(R.styleable.MultiScrollNumber_number_font)
        setNumber(primaryNumber, targetNumber)
        setTextSize(textSize)
        a.recycle()
        orientation = HORIZONTAL
        gravity = Gravity.BOTTOM
        clipChildren = true
    }

    /**
     * 带小数的多位数滚动
     */
    fun setNumber(from: Double, to: Double) {
        reset()
        // The count of fraction digits comes from to.toString() clamped to 1..2, so e.g. 12.05
        // gives 2 and 7.0 gives 1.
        val itemMaxSize =
            to.toString().substringAfter('.', "").length.coerceIn(1, 2)
        val afterNumberLength = itemMaxSize.coerceAtLeast(0)
        if (afterNumberLength <= 0) {
            setNumber(from.toInt(), to.toInt())
            return
        }
        //格式化
        val df = DecimalFormat("0." + "0".repeat(afterNumberLength))
        // Locale.CHINA symbols give '.' as the separator, which the indexOf(".") calls below rely
        // on.
        df.decimalFormatSymbols =
            DecimalFormatSymbols.getInstance(Locale.CHINA)
        val primaryStr = df.format(from)
        val targetStr = df.format(to)
        //小数点位置
        val primaryDotIndex = primaryStr.indexOf(".")
        val targetDotIndex = targetStr.indexOf(".")

        //1、小数部分，如0.01
        var afterNumber = targetStr.substring(targetDotIndex + 1, targetStr.length).toInt()
        if (afterNumber > 0) {
            var count = 0
            while (afterNumber > 0) {
                mTargetNumbers.add(afterNumber % 10)
                afterNumber /= 10
                count++
            }
            // The start fraction is read for as many digits as the target produced, lowest first.
            var primaryAfterNumber =
                primaryStr.substring(primaryDotIndex + 1, primaryStr.length).toInt()
            while (count > 0) {
                mPrimaryNumbers.add(primaryAfterNumber % 10)
                primaryAfterNumber /= 10
                count--
            }
            //小数部分以0开头时补一位0
            if (targetStr.substring(targetDotIndex + 1, targetStr.length).startsWith("0")) {
                mTargetNumbers.add(0)
                mPrimaryNumbers.add(0)
            }
            //-1 表示小数点
            mTargetNumbers.add(-1)
            mPrimaryNumbers.add(-1)
        }

        //2、整数部分，如 11.01，11
        var targetIntegerNum = targetStr.substring(0, targetDotIndex).toInt()
        if (targetIntegerNum > 0) {
            var count = 0
            while (targetIntegerNum > 0) {
                mTargetNumbers.add(targetIntegerNum % 10)
                targetIntegerNum /= 10
                count++
            }
            var primaryIntegerNum = primaryStr.substring(0, primaryDotIndex).toInt()
            while (count > 0) {
                mPrimaryNumbers.add(primaryIntegerNum % 10)
                primaryIntegerNum /= 10
                count--
            }
        } else {
            // With an integer part of 0, the target shows a single 0, and the start digit is the
            // one just before the point in primaryStr.
            mTargetNumbers.add(0)
            mPrimaryNumbers.add(primaryStr.substring(primaryDotIndex - 1, primaryDotIndex).parseIntOrZero())
        }

        //倒叙添加，从最高位开始
        var index = mTargetNumbers.size - 1
        while (index >= 0) {
            if (mTargetNumbers[index] != -1) {
                val scrollNumber = ScrollNumber(mContext)
                scrollNumber.setTextColor(mTextColor!!)
                scrollNumber.setVelocity(mVelocity)
                scrollNumber.setTextSize(mTextSize)
                scrollNumber.setInterpolator(mInterpolator)
                if (!TextUtils.isEmpty(mFontFileName)) scrollNumber.setTextFont(
                    mFontFileName
                )
                scrollNumber.setNumber(mPrimaryNumbers[index], mTargetNumbers[index])
                //小数末位为0时不显示
                if (mTargetNumbers[index] == 0 && index == 0 && mTargetNumbers.contains(-1)) {
                    return
                }
                scrollNumber.setCallback {
                    //全部滚动完成后回调
                    if (mScrollNumbers.all { it.isCompleted() }) {
                        mCallback?.onComplete()
                    }
                }

                mScrollNumbers.add(scrollNumber)
                addView(scrollNumber)
            } else {
                // The point is a plain TextView in the same color and px size; it always uses the
                // bundled asset font rather than mFontFileName.
                val textView = TextView(mContext)
                textView.text = "."
                mTextColor?.run {
                    textView.setTextColor(this)
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize.toFloat())
                textView.includeFontPadding = false
                textView.typeface = Typeface.createFromAsset(mContext.assets,"fonts/TG-TYPE-Bold.otf")
                addView(textView)
            }
            index--
        }
    }

    /**
     * 设置目标数字，从0开始滚动
     * @param num 目标数字
     */
    fun setNumber(num: Int) {
        reset()

        //拆分目标数字
        var end = num
        // A value of 0 or below adds no digits, so nothing is shown; e.g. 305 gives [5,0,3] and
        // three digits that each scroll up from 0.
        while (end > 0) {
            mTargetNumbers.add(end % 10)
            end /= 10
        }
        var i = mTargetNumbers.size - 1
        while (i >= 0) {
            val scrollNumber = ScrollNumber(mContext)
            scrollNumber.setTextColor(mTextColor!!)
            scrollNumber.setVelocity(mVelocity)
            scrollNumber.setTextSize(mTextSize)
            scrollNumber.setInterpolator(mInterpolator)
            if (!TextUtils.isEmpty(mFontFileName)) scrollNumber.setTextFont(
                mFontFileName
            )
            scrollNumber.setNumber(0, mTargetNumbers[i])
            mScrollNumbers.add(scrollNumber)
            addView(scrollNumber)
            i--
        }
    }

    private fun reset() {
        // Clearing the lists and children lets each setNumber build the row from scratch.
        mTargetNumbers.clear()
        mScrollNumbers.clear()
        mPrimaryNumbers.clear()
        removeAllViews()
    }

    /**
     * 设置开始和目标数字
     *
     * @param from 初始数字
     * @param to   目标数字
     */
    fun setNumber(from: Int, to: Int) {
        reset()
        var frontNum = from
        var end = to
        var i = 0

        //拆分目标数字
        while (end > 0) {
            mTargetNumbers.add(end % 10)
            end /= 10
            i++
        }

        //拆分初始数字
        while (i > 0) {
            mPrimaryNumbers.add(frontNum % 10)
            frontNum /= 10
            i--
        }

        var i1 = mTargetNumbers.size - 1
        while (i1 >= 0) {
            val scrollNumber = ScrollNumber(mContext)
            scrollNumber.setTextColor(mTextColor!!)
            scrollNumber.setVelocity(mVelocity)
            scrollNumber.setTextSize(mTextSize)
            scrollNumber.setInterpolator(mInterpolator)
            if (!TextUtils.isEmpty(mFontFileName)) scrollNumber.setTextFont(
                mFontFileName
            )
            scrollNumber.setNumber(mPrimaryNumbers[i1], mTargetNumbers[i1])
            mScrollNumbers.add(scrollNumber)
            addView(scrollNumber)
            i1--
        }
    }

    /**
     * 设置文本尺寸，以sp为单位
     *
     * @param textSize 文本尺寸
     */
    fun setTextSize( textSize: Int) {
        // A size of 0 or below throws IllegalArgumentException before anything changes.
        require(textSize > 0) { "text size must > 0!" }
        // mTextSize keeps the px value for views built later. Existing children receive the same
        // px value.
        mTextSize = SizeUtils.sp2px(textSize.toFloat())
        for (s in mScrollNumbers) {
            s.setTextSize(mTextSize)
        }
    }

    /**
     * 设置插补器
     *
     * @param interpolator 插补器
     */
    fun setInterpolator( interpolator: Interpolator?) {
        // Null throws IllegalArgumentException; otherwise the interpolator applies to existing and
        // future digits.
        require(interpolator != null) { "interpolator couldn't be null" }
        mInterpolator = interpolator
        for (s in mScrollNumbers) {
            s.setInterpolator(interpolator)
        }
    }

    /**
     * 设置字体样式
     *
     * @param fileName 文件名
     */
    fun setTextFont( fileName: String?) {
        // Null or empty names throw IllegalArgumentException.
        require(!(fileName == null || TextUtils.isEmpty(fileName))) { "file name is null" }
        mFontFileName = fileName
        for (s in mScrollNumbers) {
            s.setTextFont(fileName)
        }
    }

    /**
     * 设置滚动速度
     *
     * @param velocity 速度
     */
    fun setScrollVelocity( velocity: Int) {
        // The value is not checked; it is stored and passed to each digit as given.
        mVelocity = velocity
        for (s in mScrollNumbers) {
            s.setVelocity(velocity)
        }
    }

    /**
     * Only setNumber(Double, Double) registers the per-digit callbacks that invoke this, so the
     * Int overloads never reach it.
     */
    fun setCallback(callback: ScrollNumber.ScrollCallback) {
        mCallback = callback
    }

    /**
     * 获取当前展示的文本
     *
     * @return text
     */
    val currentText: String
        get() {
            // Children other than ScrollNumber are only the point TextViews, so each one is
            // written as "."; with no children the result is empty.
            val stringBuilder = StringBuilder()
            val childCount = childCount
            for (index in 0 until childCount) {
                val childAt = getChildAt(index)
                if (childAt is ScrollNumber) {
                    stringBuilder.append(childAt.getCurrentNum())
                } else {
                    stringBuilder.append(".")
                }
            }
            return stringBuilder.toString()
        }
}
