package com.prisarex.ui.refresh.smart

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prisarex.BrickContext
import com.prisarex.BrickManager
import com.prisarex.action.BrickActionHandler
import com.prisarex.data.vo.BrickVo
import com.prisarex.ui.refresh.SmartRefreshController
import com.prisarex.ui.root.RootModule
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SmartRefreshComponentTest {

    private fun <T : View> find(view: View, match: (View) -> Boolean): T? {
        @Suppress("UNCHECKED_CAST")
        if (match(view)) return view as T
        return (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find<T>(group.getChildAt(it), match) } }
    }

    @Test
    fun pullingTheBrickAsksForARefreshButNotForMore() {
        val page = BrickManager.gson.fromJson(
            """{"modules":[{"type":"pullRefresh","submodules":[{"type":"text","data":{"text":"Trip list"}}]}]}""",
            BrickVo::class.java
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val actions = ArrayList<Pair<String?, Any?>>()
        val brickContext = BrickContext().apply {
            addActionHandler(object : BrickActionHandler {
                override fun onAction(view: View?, action: String?, extra: Any?): Boolean {
                    actions.add(action to extra)
                    return true
                }
            })
        }
        val view = RootModule().createView(activity, brickContext, page)
        activity.setContentView(view)
        ShadowLooper.idleMainLooper()

        val refresh = find<SmartRefreshLayout>(view) { it is SmartRefreshLayout }!!
        assertTrue(find<TextView>(refresh) { it is TextView && it.text.toString() == "Trip list" } != null)
        assertTrue(refresh.autoRefresh())
        refresh.finishRefresh()
        assertFalse(refresh.autoLoadMore())
        assertEquals("BRICK_REFRESH_ACTION", actions.single().first)
        assertTrue(actions.single().second is SmartRefreshController)
    }
}
