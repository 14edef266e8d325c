/*
 * Builds a slide-to-confirm control: a centred bold label with a rounded thumb that the user drags
 * to the right. The thumb shows a static arrow, or a Lottie animation when the isInitLottie
 * attribute is set. onTouchEvent moves the thumb, fades the label and reports progress. On release
 * it calls the completion listener if the thumb's right edge passed slidePercent of the width,
 * then snaps the thumb back.
 */
package com.sydavex.foundation.ui.view.slide

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.airbnb.lottie.LottieAnimationView
import com.sydavex.foundation.R
import com.sydavex.util.ResUtil
import com.bellarix.widget.utils.dpToPx
import kotlin.math.round

class SlideLottieButton : RelativeLayout {

    interface SlideLottieButtonListener {
        fun onSlideComplete()
    }

    interface SlideLottieButtonProgressListener {
        fun onSlideProgress(progress: Float)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // As a secondary constructor body, this runs after every property initializer, so the
        // views and default fields declared below already exist.
        init(attrs)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * 初始化界面
     */
    private fun init(attrs: AttributeSet?) {
        // Reads looping, the success fraction (default 0.5), the Lottie switch and the thumb's
        // start offset from XML, and recycles the array before any view is built.
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.app_common_SlideLottieButton)
        loop = typedArray.getBoolean(R.styleable.app_common_SlideLottieButton_lottie_loop, false)
        slidePercent =
            typedArray.getFloat(R.styleable.app_common_SlideLottieButton_slide_percent, 0.5f)
        isInitLottie =
            typedArray.getBoolean(R.styleable.app_common_SlideLottieButton_isInitLottie, false)
        if (isInitLottie) {
            val imageAssetsFolder =
                typedArray.getString(R.styleable.app_common_SlideLottieButton_lottie_imageAssetsFolder)
            rawResId = typedArray.getResourceId(R.styleable.app_common_SlideLottieButton_lottie_rawRes, 0)
            // With the Lottie switch on, both an image folder and a non-zero raw resource are
            // required; otherwise construction fails with an exception.
            if (imageAssetsFolder.isNullOrEmpty() || rawResId == 0) {
                throw RuntimeException("必传 lottie_imageAssetsFolder lottie_rawRes 属性，请检查是否缺少属性")
            }
            folder = imageAssetsFolder
        }
        lottieOffset =
            typedArray.getDimension(R.styleable.app_common_SlideLottieButton_lottie_offset, 0f)
        typedArray.recycle()
        initContent()
        initLottie(folder , rawResId)
    }


    private var isInitLottie = false

    /**
     * 初始化 文字内容
     */
    private fun initContent() {
        tvContent.setTextSize(20f)
        tvContent.setTextColor(ResUtil.getColor(R.color.xl_white))
        tvContent.paint.setFakeBoldText(true)
        val textViewParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        textViewParams.addRule(CENTER_IN_PARENT)
        tvContent.layoutParams = textViewParams
        addView(tvContent)
    }

    /**
     * 初始化动画
     */
    private var loop = false
    private var folder = ""
    private var rawResId = 0
    private var lottieOffset = 0f
    /**
     * The thumb is 86dp wide and full height minus 2dp top and bottom, vertically centred and
     * shifted right by lottieOffset, with its image centred inside.
     */
    private fun initLottie(folder : String, rawResId: Int) {
        //根 View
        val lottieParams = LayoutParams(
            86f.dpToPx().toInt(), LayoutParams.MATCH_PARENT
        )
        lottieParams.setMarginStart(lottieOffset.toInt()) // 设置起始边界的边距
        lottieParams.topMargin = 2f.dpToPx().toInt()
        lottieParams.bottomMargin = 2f.dpToPx().toInt()
        lottieParams.addRule(CENTER_VERTICAL) //垂直居中
        lottieAnimatorBg.setBackgroundResource(R.drawable.shape_r12_00cae1)
        //动画 Image
        val lottieParamsAnim = FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        lottieParamsAnim.gravity = Gravity.CENTER
        lottieAnimatorView.layoutParams = lottieParamsAnim
        if (!isInitLottie) {
            lottieAnimatorView.setImageResource(R.mipmap.ic_forward_arrows)
            lottieAnimatorView.scaleType = ImageView.ScaleType.CENTER
        }
        lottieAnimatorBg.addView(lottieAnimatorView)
        addView(lottieAnimatorBg, lottieParams)
        // Loop, image folder and animation are applied only here, so the view gets the loop value
        // set at construction time.
        if (isInitLottie) {
            lottieAnimatorView.loop(loop)
            lottieAnimatorView.setImageAssetsFolder(folder)
            lottieAnimatorView.setAnimation(rawResId)
        }
    }

    var text : String
        get() = tvContent.text?.toString()?:""
        set(value)  {
            tvContent.text = value
        }

    private val tvContent = AppCompatTextView(context)
    private var lottieAnimatorView : LottieAnimationView = LottieAnimationView(context)
    private val lottieAnimatorBg = FrameLayout(context)
    /**
     * Half the view width, set on each layout; a drag only starts when the finger goes down left
     * of it.
     */
    private var hallWidth = 0
    private var canMoveAnim = false
    private var touchDownX = 0f

    //滑动多少之后算成功  比如说0.7   就在70%的位置
    private var slidePercent = 0.5f

    //内容动画透明度变化
    var movingAlphaFlag = true

    private fun setContentAlpha(alpha: Float) {
        tvContent.alpha = alpha
    }

    private fun resetTvContent() {
        tvContent.alpha = 1f
    }

    fun playAnim(){
        if (isInitLottie) {
            lottieAnimatorView.playAnimation()
        }
    }

    fun cancelLottieAnim() {
        if (isInitLottie) {
            lottieAnimatorView.cancelAnimation()
        }
    }

    private fun resetLottie() {
        lottieAnimatorBg.x = 2f.dpToPx().toFloat()
    }

    /**
     * 追加监听
     * @param listener SlideLottieButtonListener
     */
    private var listener: SlideLottieButtonListener ? = null
    fun setListener(listener: SlideLottieButtonListener) {
        this.listener = listener
    }

    private var slideLottieButtonProgressListener: SlideLottieButtonProgressListener ? = null
    fun setSlideLottieButtonProgressListener(listener: SlideLottieButtonProgressListener) {
        slideLottieButtonProgressListener = listener
    }

    fun setLoop(loop: Boolean) {
        this.loop = loop
    }

    fun reset(){
        resetTvContent()
        resetLottie()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        hallWidth = width / 2
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // A drag can begin anywhere in the left half, not only on the thumb: with width
                // 600, a touch at x=250 starts one and x=350 does not.
                if (event.x <= hallWidth) {
                    canMoveAnim = true
                    touchDownX = event.x
                    if (lottieAnimatorView.isAnimating()) {
                        cancelLottieAnim()
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Only rightward movement from the touch-down point counts; moving left of it
                // leaves the thumb where it was.
                if (canMoveAnim && event.x > touchDownX) {
                    val disposeX = event.x - touchDownX
                    // The thumb follows only while the rounded distance stays below width minus
                    // thumb width: with width 600 and thumb 200, a distance of 450 leaves x
                    // unchanged.
                    if (round(disposeX).toFloat().toInt() < width - lottieAnimatorBg.width) {
                        lottieAnimatorBg.x = event.x - touchDownX
                    }
                    if (movingAlphaFlag) {
                        // The label fades as the thumb's right edge advances: x=100, thumb 200 and
                        // width 600 give alpha 1 - 300/600 = 0.5.
                        setContentAlpha(1 - (lottieAnimatorBg.x + lottieAnimatorBg.width) / width)
                    }
                    // Reports the thumb's right edge as a share of the width, the measure that
                    // slidePercent is checked against, so it rises toward 1 as the thumb moves
                    // right.
                    slideLottieButtonProgressListener?.onSlideProgress((lottieAnimatorBg.x + lottieAnimatorBg.width) / width)
                }
            }
            MotionEvent.ACTION_UP -> {
                // Success uses the thumb's position at release: with width 600, slidePercent 0.5
                // and thumb 200, x=100 reaches 300, not above 300, so there is no callback; x=150
                // reaches 350 and completes.
                if ((lottieAnimatorBg.x + lottieAnimatorBg.width) > (width * slidePercent)) {
                    listener?.onSlideComplete()
                }
                // Progress is reported as 0 and the thumb and label are reset whether or not the
                // slide succeeded.
                slideLottieButtonProgressListener?.onSlideProgress(0f)
                canMoveAnim = false
                reset()
            }
            MotionEvent.ACTION_CANCEL -> {
                canMoveAnim = false
                // A cancelled gesture puts the thumb at x=0 rather than the 2dp used by reset, and
                // never calls onSlideComplete.
                lottieAnimatorBg.x = 0f
                resetTvContent()
                slideLottieButtonProgressListener?.onSlideProgress(0f)
            }
            else -> {}
        }
        // Returning true for every event, including ACTION_DOWN outside the left half, keeps this
        // view receiving the rest of the gesture.
        return true
    }

}
