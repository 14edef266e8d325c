/*
 * Renders a white-bordered, tappable text label that counts down whole seconds from the module's
 * count. It reports either a tap or the end of the countdown through the BrickContext tree prop.
 * render returns no component unless the module data is a CountdownDataVo whose visible equals 1.
 * A CountDownTimer, kept in a ref so both the effect cleanup and the click handler can cancel it,
 * pushes the remaining seconds into state on each tick. A click or the finish sets clickAction to
 * a different constant, then dispatches "BRICK_CLICK_ACTION" with moduleVo.
 */
package com.melvavex.neurous.smartcard.task

import android.graphics.Color
import android.graphics.Typeface
import android.os.CountDownTimer
import com.prisarex.BrickContext
import com.prisarex.data.vo.ModuleItemVo
import com.prisarex.utils.BrickLazySize
import com.prisarex.utils.createStyle
import com.facebook.litho.Component
import com.facebook.litho.ComponentScope
import com.facebook.litho.KComponent
import com.facebook.litho.flexbox.border
import com.facebook.litho.kotlin.widget.Border
import com.facebook.litho.kotlin.widget.BorderEdge
import com.facebook.litho.kotlin.widget.BorderRadius
import com.facebook.litho.kotlin.widget.Text
import com.facebook.litho.onCleanup
import com.facebook.litho.px
import com.facebook.litho.sp
import com.facebook.litho.useEffect
import com.facebook.litho.useRef
import com.facebook.litho.useState
import com.facebook.litho.view.onClick
import com.facebook.litho.view.viewTag
import com.facebook.litho.widget.TextAlignment
import com.facebook.litho.widget.VerticalGravity

/**
 * description: 倒计时
 */
class CountdownComponent(private val moduleVo: ModuleItemVo?) : KComponent() {
    override fun ComponentScope.render(): Component? {
        val vo = ((moduleVo?.data as? CountdownDataVo) ?: return null).takeIf { it.visible == 1 } ?: return null
        val brick = context.getTreeProp(BrickContext::class.java)
        val state = useState { vo.count }
        val timer = useRef<CountDownTimer?> { null }
        useEffect(vo.count) {
            // The duration is count seconds with a one-second tick, e.g. count 5 gives 5000 ms.
            timer.value = object : CountDownTimer(vo.count * 1000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    val time = (millisUntilFinished / 1000).toInt()
                    // Whole seconds plus one rounds the remainder up, e.g. 3400 ms left shows 4. A
                    // tick whose value equals count is skipped, so the label never goes past its
                    // starting number.
                    if (time < vo.count) {
                        state.update(time + 1)
                    }
                }

                override fun onFinish() {
                    moduleVo?.data?.clickAction = TaskRetainConst.TaskRetainCountDownFinish
                    // The lookup depends on the viewTag set in the style below.
                    val view = context.findViewWithTag(CountdownComponent::class.java)
                    brick?.dispatchAction(view, "BRICK_CLICK_ACTION", moduleVo)
                }
            }
            timer.value?.start()
            // Cancels the running timer when count changes or the component is released, so an old
            // timer cannot keep ticking and dispatching.
            onCleanup {
                timer.value?.cancel()
            }
        }
        // When createStyle returns null, the text gets no tag, border or click handler.
        val style = createStyle(moduleVo?.layoutParamsVo)?.run {
            viewTag(CountdownComponent::class.java)
                .border(
                    Border(
                        edgeAll = BorderEdge(color = Color.WHITE, width = BrickLazySize.px_1),
                        radius = BorderRadius(all = BrickLazySize.px_14)
                    )
                )
                .onClick {
                    // The timer is cancelled before dispatching, so onFinish cannot later
                    // overwrite clickAction and dispatch a second time.
                    timer.value?.cancel()
                    moduleVo?.data?.clickAction = TaskRetainConst.TaskRetainCountDownClick
                    brick?.dispatchAction(it.view, "BRICK_CLICK_ACTION", moduleVo)
                }
        }
        return Text(
            text = "收车 (${state.value}秒后自动收车)",
            textSize = 22.sp,
            textStyle = Typeface.BOLD,
            typeface = Typeface.DEFAULT,
            textColor = Color.WHITE,
            shadowColor = Color.GRAY,
            shadowRadius = 0.px,
            alignment = TextAlignment.CENTER,
            verticalGravity = VerticalGravity.CENTER,
            style = style
        )
    }
}
