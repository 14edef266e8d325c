/*
 * Shows a row of up to five tappable order-schedule function menus, plus a "more" icon that passes
 * the remaining shown menus to a listener. initialize keeps its own copy of the menus and rebuilds
 * the row only when the order status or the menu content differs from that copy. Each built child
 * is indexed by menu type in menuMap, and updateBadge and getView later look children up there.
 * Badges pop in with a scale animation and then wobble with a single shared rotation, which is
 * cancelled only when no built badge still uses it.
 */
package com.bellarix.module_order.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sydavex.util.FastClickHelper
import com.sydavex.util.ResUtil
import com.bellarix.lib_common_base.model.ScheduleFunctionMenu
import com.bellarix.lib_common_base.model.ScheduleFunctionMenuType
import com.bellarix.module_order.R

class ScheduleFunctionMenuView : LinearLayout {
    private val menus = mutableListOf<ScheduleFunctionMenu>()
    private val menuMap = mutableMapOf<ScheduleFunctionMenuType, View>()
    /**
     * Starts at -1, so the first initialize with any other status always rebuilds; a first call
     * with -1 and an empty list builds nothing.
     */
    private var orderStatus = -1
    private var mMenuContainer: LinearLayout
    private var mIvMore: ImageView
    private var moreClickListener: ((List<ScheduleFunctionMenu>) -> Unit)? = null
    /**
     * One instance shared by every badge: it swings between 20 and -20 degrees around the badge's
     * bottom centre, reversing every 300 ms with no end.
     */
    private val badgeRotate = RotateAnimation(
        20f, -20f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f
    ).apply {
        duration = 300
        repeatCount = Animation.INFINITE
        repeatMode = Animation.REVERSE
        interpolator = AccelerateDecelerateInterpolator()
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.layout_schedule_function_menu_view, this, true)
        mMenuContainer = view.findViewById(R.id.llMenuContainer)
        mIvMore = view.findViewById(R.id.ivMore)
        // A fast click is ignored, but the tracking call below still runs.
        mIvMore.setOnClickListener {
            if (!FastClickHelper.getInstance().isFastClick(it)) {
                moreClick()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun initialize(
        menus: List<ScheduleFunctionMenu>,
        orderStatus: Int,
        action: (ScheduleFunctionMenu) -> Unit,
        finish: () -> Unit,
        needAnim: Boolean = true
    ) {
        // When nothing changed, finish is not called and this call's action and needAnim are
        // dropped, so existing children keep the action from the build that created them.
        if (this.orderStatus != orderStatus || checkIfMenusChanged(menus, this.menus)) {
            this.orderStatus = orderStatus
            clear()
            // Seven shown menus, for example, give five children plus the visible icon, and the
            // other two are what moreClick hands out.
            mIvMore.visibility = visibility { menus.filter { it.show }.size > 5 }
            this.menus.addAll(menus)
            this.menus.filter { it.show }.take(5).forEach {
                val functionMenu = buildFunctionMenu(it, action, needAnim)
                menuMap[it.type] = functionMenu
                mMenuContainer.addView(functionMenu)
            }
            finish()
        }
    }

    private fun checkIfMenusChanged(
        newMenus: List<ScheduleFunctionMenu>,
        oldMenus: List<ScheduleFunctionMenu>
    ): Boolean {
        if (newMenus.size != oldMenus.size) {
            return true
        }
        val newTypes = newMenus.map { it.type }
        val oldTypes = oldMenus.map { it.type }
        // With equal sizes, an old type missing from the new list counts as a change.
        if (!(newTypes.containsAll(oldTypes))) {
            return true
        }
        // Each new menu is compared with the first old menu of the same type; list order is not
        // compared, so the same menus in another order count as unchanged.
        for (menu in newMenus) {
            val oldMenu = oldMenus.firstOrNull { it.type == menu.type }
            val d = oldMenu == null || oldMenu.disableIcon != menu.disableIcon
            val mm: Boolean = oldMenu == null || oldMenu.icon != menu.icon || oldMenu.text != menu.text ||
                    oldMenu.show != menu.show || oldMenu.badge != menu.badge || oldMenu.disable != menu.disable

            if (d || mm) {
                return true
            }
        }
        return false
    }

    private fun clear() {
        menus.clear()
        menuMap.clear()
        mMenuContainer.removeAllViews()
    }

    /**
     * Only built children get a view update; for an overflow type menuMap has no entry, but the
     * stored badge below is still set.
     */
    fun updateBadge(type: ScheduleFunctionMenuType, badge: Int, needAnim: Boolean = true) {
        val view = menuMap[type]
        view?.findViewById<TextView>(R.id.tvBadgeNum)?.also {
            if (badge > 0) {
                if (it.visibility != VISIBLE && needAnim) {
                    startBadgeAnimation(it)
                }
                it.visibility = VISIBLE
            } else {
                cancelBadgeAnimation(it)
                it.visibility = INVISIBLE
            }
            // Values from 1 to 99 show the number; larger values show the ellipsis, e.g. 150 shows
            // "···".
            it.text = if (badge in (1..99)) badge.toString() else "···"
        }
        // Keeps the stored copy in step, so a later initialize with the same badge value sees no
        // change and does not rebuild.
        menus.find { it.type == type }?.badge = badge
    }

    fun setMoreClickListener(listener: (List<ScheduleFunctionMenu>) -> Unit) {
        moreClickListener = listener
    }

    private fun moreClick() {
        // Same filter and cut-off as initialize, so the listener gets exactly the shown menus that
        // have no child in the row.
        val it = if (menus.filter { it.show }.size > 5) {
            menus.filter { it.show }.drop(5)
        } else {
            listOf()
        }
        moreClickListener?.invoke(it)
    }

    private fun buildFunctionMenu(
        menu: ScheduleFunctionMenu,
        action: (ScheduleFunctionMenu) -> Unit, needAnim: Boolean = true
    ): View {
        val menuView = LayoutInflater.from(context).inflate(
            R.layout.layout_schedule_function_menu,
            null, false
        )
        val ivIcon = menuView.findViewById<ImageView>(R.id.ivFunctionIcon)
        val tvName = menuView.findViewById<TextView>(R.id.tvFunctionName)
        val tvBadge = menuView.findViewById<TextView>(R.id.tvBadgeNum)
        // Zero width with weight 1 splits the row evenly between the children, e.g. five children
        // each take a fifth.
        menuView.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply { weight = 1f}

        menuView.id = View.generateViewId()

        menuView.setOnClickListener {
            ArgusHookContractOwner.hookClick(it)
            // Only menus flagged debounce go through the fast-click check; the others call action
            // on every tap.
            if (menu.debounce) {
                if (!FastClickHelper.getInstance().isFastClick(it)){
                    action(menu)
                }
            } else {
                action(menu)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        if (menu.disable) {
            ivIcon.setImageResource(menu.disableIcon)
            tvName.setTextColor(ResUtil.getColor(R.color.C_FFBFBFBF))
            //设置透明度
            ivIcon.imageAlpha = 77
            val matrix = ColorMatrix()
            //通过setSaturation来调节饱和度
            matrix.setSaturation(0f)
            ivIcon.colorFilter = ColorMatrixColorFilter(matrix)
        } else {
            ivIcon.setImageResource(menu.icon)
            tvName.setTextColor(ResUtil.getColor(R.color.C_A6000000))
        }
        tvName.text = menu.text
        tvBadge?.also {
            if (menu.badge > 0) {
                // Starts the pop-in only if the freshly inflated badge is not already visible.
                if (it.visibility != VISIBLE && needAnim) {
                    startBadgeAnimation(it)
                }
                it.visibility = VISIBLE
            } else {
                cancelBadgeAnimation(it)
                it.visibility = INVISIBLE
            }
            it.text = if (menu.badge in (1..99)) menu.badge.toString() else "···"
        }
        return menuView
    }

    fun getView(type: ScheduleFunctionMenuType): View? {
        return menuMap[type]
    }

    private fun visibility(condition: () -> Boolean): Int {
        return if (condition()) VISIBLE else GONE
    }

    private fun cancelBadgeAnimation(view: View) {
        view.clearAnimation()
        // The view's own animation was cleared just above, so the shared rotation stops only when
        // no other built badge still shows it.
        if (menuMap.values.none { it.findViewById<View>(R.id.tvBadgeNum)?.animation === badgeRotate }) {
            badgeRotate.cancel()
        }
    }

    private fun startBadgeAnimation(view: View) {
        AnimatorSet().run {
            // Scales from nothing up to twice the size and back to normal within 300 ms.
            playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 0f, 2f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0f, 2f, 1f)
            )
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(p0: Animator) {

                }

                override fun onAnimationEnd(p0: Animator, ) {
                    // The rotation starts only after the pop-in ends, so the two animations never
                    // run at the same time on one badge.
                    view.startAnimation(badgeRotate)
                }

                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationStart(p0: Animator) {
                }

            })
            start()
        }
    }
}
