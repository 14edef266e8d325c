package com.prisarex.ui.tab

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.prisarex.BrickContext
import com.prisarex.BrickManager
import com.prisarex.data.vo.BrickVo
import com.prisarex.ui.root.RootModule
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TabComponentTest {

    private fun <T : View> find(view: View, match: (View) -> Boolean): T? {
        @Suppress("UNCHECKED_CAST")
        if (match(view)) return view as T
        return (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find<T>(group.getChildAt(it), match) } }
    }

    @Test
    fun clickingATabTurnsTheAttachedPage() {
        val page = BrickManager.gson.fromJson(
            """{"modules":[
                {"type":"tab","viewId":"tabs","data":{"attach":"pages","indicatorHeight":0},"submodules":[
                  {"type":"text","data":{"text":"Economy"}},{"type":"text","data":{"text":"Premium"}}]},
                {"type":"page","viewId":"pages","data":{"attach":"tabs"},"submodules":[
                  {"type":"text","data":{"text":"Economy cars"}},{"type":"text","data":{"text":"Premium cars"}}]}]}""",
            BrickVo::class.java
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = RootModule().createView(activity, BrickContext(), page)
        activity.setContentView(view)
        ShadowLooper.idleMainLooper()
        val pager = find<ViewPager>(view) { it is ViewPager }!!
        assertEquals(0, pager.currentItem)

        val tab = find<TextView>(view) { it is TextView && it.text.toString() == "Premium" }!!
        var clickable: View = tab
        while (!clickable.hasOnClickListeners()) clickable = clickable.parent as View
        clickable.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals(1, pager.currentItem)
    }
}
