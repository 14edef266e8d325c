/*
 * Shows an animated card with an order's discount total and a share button. The host calls
 * initialize with a discount model and order id, which fills the texts, slides the card in and
 * logs an exposure event. Tapping the share icon logs a click event and builds a mini-program
 * share payload from the same stored model. The payload goes to the callback set through
 * onShareClick. show and hide only animate and toggle visibility.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sydavex.base.sensor.CommonSensor
import com.sydavex.base.util.WxShareUtils
import com.sydavex.base.util.fen2YuanPrice
import com.sydavex.share.ShareEntity
import com.bellarix.lib_common_base.model.CalculationDiscountsAmountModel
import com.bellarix.module_order.R

class TripSavingLayout : LinearLayout {


    /**
     * Kept for the share click, and stored before initialize's checks, so a share can still use it
     * when the card is never shown.
     */
    private var model: CalculationDiscountsAmountModel? = null
    private var orderUuid: String? = null


    private var mTvTitlePrefix: TextView? = null
    private var mTvTitleAmount: TextView? = null
    private var mTvTitleSuffix: TextView? = null
    private var mTvSubtitle: TextView? = null
    private var mIvShare: ImageView? = null
    private var mOnShareClick: ((entity: ShareEntity) -> Unit)? = null


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {

        // Inflating with this as the parent attaches the layout here, so the lookups below search
        // this view's own children.
        val root = LayoutInflater.from(context).inflate(R.layout.layout_travel_saving, this)
        mTvTitlePrefix = root.findViewById(R.id.tvTitlePrefix)
        mTvTitleAmount = root.findViewById(R.id.tvTitleAmount)
        mTvTitleSuffix = root.findViewById(R.id.tvTitleSuffix)
        mTvSubtitle = root.findViewById(R.id.tvSubtitle)
        mIvShare = root.findViewById(R.id.ivShare)


        initListener()


    }


    fun initialize(model: CalculationDiscountsAmountModel, orderUuid: String) {

        this.model = model
        this.orderUuid = orderUuid

        // Either blank field returns early, leaving the texts unset and the card in whatever
        // visibility it already has.
        if (model.orderTotalDiscountsAmount.isNullOrBlank()) {
            return
        }

        if (model.discountsTitle.isNullOrBlank()) {
            return
        }


        // the amount is given in fen and shown in yuan
        mTvTitleAmount?.text = model.orderTotalDiscountsAmount?.fen2YuanPrice() ?: ""

        mTvSubtitle?.text = "等于省出${model.discountsTitle},分享好友一起省"

        show()

        // Logged after show() is called, even if show() did nothing because the card was not GONE.
        sensor("tripcomplet_expo")

    }


    private fun initListener() {

        mIvShare?.setOnClickListener {

            // The click is logged first, even when no model has been set and nothing gets shared.
            sensor("tripcomplet_click")

            model?.let { shareModel ->

                var entity = ShareEntity(
                    "",
                    shareModel.shareTitle ?: "",
                    "",
                    "wechat1",
                    shareModel.shareTitle ?: "",
                    shareModel.imgUrl ?: "",
                    "",
                    shareModel.shareLinkUrl ?: "",
                    shareModel.shareLinkUrl ?: "",
                    "gh_placeholder",
                    WxShareUtils.MINI_PROGRAM_TYPE
                )

                // If onShareClick was never called, the entity is built and then dropped.
                mOnShareClick?.invoke(entity)


            }


        }
    }


    /**
     * Holds one callback at a time, and a later call replaces the earlier one.
     */
    fun onShareClick(share: ((entity: ShareEntity) -> Unit)) {
        this.mOnShareClick = share
    }


    fun show(onEnd: (() -> Unit)? = null) {

        // Acts only from GONE, so a VISIBLE or INVISIBLE card is left as it is and onEnd is never
        // called. The card becomes INVISIBLE first so it takes its layout space, then VISIBLE once
        // the animation starts.
        if (visibility == GONE) {
            visibility = INVISIBLE
            var inAnim = AnimationUtils.loadAnimation(context, R.anim.in_from_bottom)
            inAnim.interpolator = BounceInterpolator()
            inAnim.setAnimationListener(object : Animation.AnimationListener {

                override fun onAnimationStart(animation: Animation?) {
                    setVisibility(View.VISIBLE)
                }

                override fun onAnimationEnd(animation: Animation?) {
                    onEnd?.invoke()
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })

            startAnimation(inAnim)
        }
    }

    fun hide() {
        // Runs even when the card is already GONE. The card stays non-GONE until the animation
        // ends, so a show() call during that time does nothing.
        var outAnim = AnimationUtils.loadAnimation(context, R.anim.out_from_bottom)
        outAnim.interpolator = BounceInterpolator()
        outAnim.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        startAnimation(outAnim)
    }


    private fun sensor(eventId: String) {
        // Tags the event with the order id, which stays null until initialize runs.
        orderUuid.let {
            CommonSensor.Builder()
                .putParams("order_uuid", it)
                .build(eventId).track()
        }
    }
}
