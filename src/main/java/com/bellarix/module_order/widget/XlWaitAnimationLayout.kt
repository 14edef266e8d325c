/*
 * Plays a one-time "order placed" sequence on an order detail screen: it reveals the start point,
 * the transit stops, the end point and the amount in turn, then a "waiting for driver" line, and
 * finally slides the view out. Playback is allowed only when a persisted flag is set, the order is
 * matching and the return time falls within a short window after payment. initialize must run
 * first so the view model and coroutine scope are available. Steps run one after another inside a
 * coroutine, each paced by delay. Both exit paths hide the view, reset isPlaying, invoke
 * onAnimationEnd and record an "end" sensor event.
 */
package com.bellarix.module_order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleCoroutineScope
import com.sydavex.base.constant.XlConst
import com.sydavex.base.extendkt.hide
import com.sydavex.base.extendkt.show
import com.sydavex.base.sensor.OrderSensor
import com.sydavex.util.GsonUtil
import com.sydavex.util.XlNewKv
import com.sydavex.util.toTimeMillis
import com.sydavex.util.toYuan
import com.bellarix.module_order.R
import com.bellarix.module_order.databinding.WaitAnimationBinding
import com.bellarix.module_order.utils.OrderStatusManager
import com.bellarix.module_order.view.orderDetail.OrderDetailViewModel
import com.bellarix.sensors.core.XLSensors
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class XlWaitAnimationLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayoutCompat(context, attrs, defStyleAttr) {


    /**
     * Provides orderInfoValue for the status and payment-time checks; while it is null, canPlay
     * rejects every request.
     */
    private var vm: OrderDetailViewModel? = null

    //isPlaying 是否正在执行动画
    var isPlaying = false
        private set

    /**
     * Inflated and attached to this layout during construction, so the child views exist before
     * any method runs.
     */
    val mBinding: WaitAnimationBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.module_order_detail_wait_animation, this, true
        )

    /**
     * When unset, playOrderAnim launches nothing and job stays null.
     */
    private var scope: LifecycleCoroutineScope? = null

    /**
     * Must be called before playOrderAnim, otherwise canPlay fails on the null view model.
     */
    fun initialize(vm: OrderDetailViewModel, scope: LifecycleCoroutineScope) {
        this.vm = vm
        this.scope = scope
    }

    fun playOrderAnim(
        startAddr: String = "",
        endAddr: String = "",
        realPayFee: Int,
        discount: Int,
        orderId: String = "",
        backToOrderTime: Long,
        isUserBid: Boolean = false,
        onAnimationEnd: ((Boolean) -> Unit)? = null
    ) {

        // Rejects the request if a sequence is already running or the play conditions are not met.
        if (!checkPlay(backToOrderTime)) return

        visibility = View.VISIBLE

        // Stored in fields so the sensor events and both cancelAnimation overloads can use them
        // later.
        this.orderId = orderId
        this.onAnimationEnd = onAnimationEnd

        initView(startAddr, endAddr)

        // The persisted flag is cleared before the coroutine starts, so an interrupted sequence is
        // still not replayed.
        isPlaying = true
        //清除标记，下次进页面就不会再播放该动画
        needPlayAnimation = false


        // Each step suspends in delay, so the steps run strictly in order. Cancelling job stops
        // the sequence at the next delay.
        job = scope?.launch {

            playStartPointAnimation(startAddr)

            playTransitPointAnimation(endAddr)

            playEndPointAnimation(endAddr)

            playAmountAnimation(realPayFee, discount, isUserBid)

            playLookForDriverAnimation()

            //动画播放完毕后自动消失
            cancelAnimation(context, true, waitAnimationFinished = true)

        }

        // launch returns at once, so the "start" event is logged before any step has played.
        orderTransfer()


    }

    //做一些播放条件的判断
    private fun checkPlay(backToOrderTime: Long): Boolean {

        if (isPlaying) {
            XLSensors.logger().printer().d("XlWaitAnimationLayout", "playOrderAnim isPlaying")
            return false
        }

        if (!canPlay(backToOrderTime)) {
            XLSensors.logger().printer().d("XlWaitAnimationLayout", "playOrderAnim cannot play")
            return false
        }

        return true

    }

    /**
     * Returns false when orderInfoValue is null, through the elvis return.
     */
    private fun canPlay(backToOrderTime: Long): Boolean {
        //需要播单动效才显示
        if (!needPlayAnimation) {
            XLSensors.logger().printer().e("XlWaitAnimationLayout", " canPlay  不需要播单动效")
            return false
        }

        //等待应答才显示（订单状态为0）
        vm?.orderInfoValue?.let {
            if (!OrderStatusManager.isMatching(it.orderStatus)) {
                XLSensors.logger().printer().e("XlWaitAnimationLayout", " canPlay  订单状态不为0")
                return false
            }
        } ?: return false

        //下单页跳转回来的时间
        if (backToOrderTime == 0L) {
            XLSensors.logger().printer().e("XlWaitAnimationLayout", " canPlay 不是从下单页跳转过来")
            return false
        }

        //订单支付时间和跳转详情的时间差在5秒内才显示
        val time = backToOrderTime - (vm?.orderInfoValue?.payTime?.toTimeMillis() ?: 0L)
        val awaitDuration = time / XlConst.WaitAnimation.double1000
        // The range is inclusive. A negative difference, where the return happened before payment,
        // is rejected.
        if (awaitDuration !in 0.0..5.0) {
            XLSensors.logger().printer().e("XlWaitAnimationLayout", " canPlay 时间差不符合：$awaitDuration")
            return false
        }

        return true

    }

    //初始化播单界面显示，将需要显示的View显示出来
    private fun initView(startAddr: String = "", endAddr: String = "") {

        mBinding.tvStartAddress.text = startAddr
        // endAddr is a JSON list of strings. The last entry is the destination and earlier entries
        // are stops. For example, ["A","B","C"] shows both transit views and sets the end text to
        // "C", while ["A"] hides both.
        val split = GsonUtil.fromJsonList(endAddr, String::class.java)

        if (split.isNotEmpty() && split.size > 1) {
            if (split.size <= 2) {
                mBinding.transitPointView.show()
                mBinding.moreTransitPointView.hide()
            } else {
                mBinding.transitPointView.show()
                mBinding.moreTransitPointView.show()
            }
        } else {
            mBinding.transitPointView.hide()
            mBinding.moreTransitPointView.hide()
        }

        // An empty list leaves the previous end-address text unchanged.
        split?.lastOrNull()?.let {
            mBinding.tvEndAddress.text = it
        }
    }

    //起点动效
    private suspend fun playStartPointAnimation(startAddr: String = "") {

        //出现一个小点
        mBinding.startPointDot.play()
        //动画执行过程中需要延时对应的时间
        delay(150)
        //文字透明度动画
        changeTextAlpha(mBinding.tvStartPoint, 1, false, true, 500)
        //再延时500毫秒
        delay(500)
        //设置文字
        mBinding.tvStartPoint.text = "起点：$startAddr"

    }

    //途径地点动效
    private suspend fun playTransitPointAnimation(endAddr: String = "") {

        // Parses the list again. With one entry or none, the step returns without any delay.
        val split = GsonUtil.fromJsonList(endAddr, String::class.java)
        if (split.size <= 1) return

        mBinding.transitPointDot.visibility = View.VISIBLE
        mBinding.transitPointDot.play()
        delay(150)
        mBinding.tvTransitPoint.visibility = View.VISIBLE
        changeTextAlpha(mBinding.tvTransitPoint, 1, false, true, 500)
        delay(500)
        mBinding.tvTransitPoint.text = "途经：${split.size - 1}个地点"

    }

    //终点动效
    private suspend fun playEndPointAnimation(endAddr: String = "") {

        mBinding.endPointDot.visibility = View.VISIBLE
        mBinding.endPointDot.play()
        delay(200)
        mBinding.tvEndPoint.visibility = View.VISIBLE
        // With repeatCount 2 and reverse, the text fades 0→1, 1→0, 0→1 at 700 ms each, 2100 ms in
        // total. The text is swapped at 1350 ms, while it is nearly transparent during the second
        // pass, and it then fades in again while the next step already runs.
        changeTextAlpha(mBinding.tvEndPoint, 2, true, true, 700)
        delay(1350)
        val split = GsonUtil.fromJsonList(endAddr, String::class.java)
        split?.lastOrNull()?.let {
            mBinding.tvEndPoint.text = "终点：$it"
        }

    }
    //金额 动效
    private suspend fun playAmountAnimation(realPayFee: Int, discount: Int, isUserBid: Boolean) {

        mBinding.amountDot.visibility = View.VISIBLE
        mBinding.amountDot.play()
        delay(200)
        mBinding.tvAmount.visibility = View.VISIBLE
        changeTextAlpha(mBinding.tvAmount, 2, true, true, 700)
        delay(1350)
        // The discount suffix appears only when discount is nonzero and the price was not a user
        // bid.
        val youHui = if (discount != 0 && !isUserBid) "（已优惠${discount.toYuan()}元）" else ""
        mBinding.tvAmount.text = "金额：${realPayFee.toYuan()}元$youHui"
    }

    //等待应答 动效
    private suspend fun playLookForDriverAnimation() {

        mBinding.lookForDriverDot.visibility = View.VISIBLE
        mBinding.lookForDriverDot.play()
        delay(200)
        mBinding.tvLookForDriver.visibility = View.VISIBLE
        // A single 0→1 fade of 500 ms, followed by a 1100 ms hold before the slide-out.
        changeTextAlpha(mBinding.tvLookForDriver, 0, true, false, 500)
        delay(1100)

    }

    //文字透明度动画，alpha在0和1之间变化
    //参数：1、TextView
    //2、次数
    //3、是否由透明变为不透明
    //4、是否反向播放
    private fun changeTextAlpha(
        textView: TextView?,
        repeatCount: Int = 1,
        isUp: Boolean = false,
        needReverse: Boolean = false,
        duration: Long = 500
    ) {
        // repeatCount n gives n+1 passes. With REVERSE the direction alternates each pass, and
        // without it every pass restarts from alphaFrom. fillAfter keeps the final alpha.
        val alphaFrom = if (isUp) 0f else 1f
        val alphaTo = if (isUp) 1f else 0f
        val alphaAnimation = AlphaAnimation(alphaFrom, alphaTo)
        alphaAnimation.duration = duration
        //让动画反向播放
        if (needReverse) alphaAnimation.repeatMode = Animation.REVERSE
        //重复次数
        alphaAnimation.repeatCount = repeatCount
        //动画播放完停留到动画结束态
        alphaAnimation.fillAfter = true
        // Does nothing when textView is null.
        textView?.startAnimation(alphaAnimation)
    }


    var orderId = ""
    private var job: Job? = null
    var onAnimationEnd: ((Boolean) -> Unit)? = null

    /**
     * @param needSensor 是否需要加入订单播单执行打点
     * @param waitAnimationFinished 传给动画结束回调的值
     */
    fun cancelAnimation(
        context: Context, needSensor: Boolean = false, waitAnimationFinished: Boolean = false
    ) {
        // The natural end of the sequence passes true here, so the "end" event is logged once.
        if (needSensor)
            orderTransfer("结束播单")
        // When called from the sequence itself, this cancels a coroutine that is already on its
        // last statement.
        job?.cancel()
        val slideOutLeft = AnimationUtils.loadAnimation(
            context,
            R.anim.slide_left_out
        )
        startAnimation(slideOutLeft)
        // The listener is attached after startAnimation; the animation only begins on a later
        // frame, so onAnimationEnd is still delivered.
        slideOutLeft.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                isPlaying = false
                visibility = View.GONE

                // Receives true at natural completion and false by default for other callers.
                onAnimationEnd?.invoke(waitAnimationFinished)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
    }

    //不走动画方式，直接关闭
    fun cancelAnimation() {
        // apply is not a safe call, so the block runs even when job is null. Inside it, the
        // unqualified calls resolve to this view. The callback always receives true here.
        job?.cancel().apply {
            clearAnimation()
            isPlaying = false
            visibility = View.GONE
            //回调动画结束
            onAnimationEnd?.invoke(true)
            orderTransfer("结束播单")
            XLSensors.logger().printer().d("XlWaitAnimationLayout", "cancelAnimation onStop")
        }
    }

    /**
     * @param type 区分事件类型：开始/结束播单
     */
    private fun orderTransfer(type: String = "开始播单") {
        // orderId is empty until playOrderAnim has stored one.
        OrderSensor.Builder().putParams("event_type", type)
            .putParams("order_uuid", orderId)
            .build("order_transfer").trace()
    }

    companion object {
        /**
         * Kept in XlNewKv common storage, so the flag survives across screens. A null read counts
         * as false.
         */
        var needPlayAnimation: Boolean
            get() = XlNewKv.getCommon("key_order_need_play_animation", false) ?: false
            set(value) {
                XlNewKv.putCommon("key_order_need_play_animation", value)
            }

        /**
         * Arms the flag so the next playOrderAnim that passes the other checks will play.
         */
        fun enableNeedPlayAnimation() {
            needPlayAnimation = true
        }
    }


}
