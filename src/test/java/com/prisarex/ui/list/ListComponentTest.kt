package com.prisarex.ui.list

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prisarex.BrickContext
import com.prisarex.BrickManager
import com.prisarex.data.vo.BrickVo
import com.prisarex.ui.root.RootModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ListComponentTest {

    private fun findText(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun brickPageWithAListRendersItsItems() {
        val page = BrickManager.gson.fromJson(
            """{"modules":[{"type":"list","submodules":[
                {"type":"text","data":{"text":"Airport pickup"}},
                {"type":"text","data":{"text":"Station pickup"}},
                {"type":"text","data":{"text":"hidden","visible":0}}]}]}""",
            BrickVo::class.java
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = RootModule().createView(activity, BrickContext(), page)
        activity.setContentView(view)
        ShadowLooper.idleMainLooper()

        val list = findList(view)!!
        assertEquals(3, list.adapter!!.itemCount)
        assertNotNull(findText(list, "Airport pickup"))
        assertNotNull(findText(list, "Station pickup"))
        assertEquals(null, findText(list, "hidden"))
    }

    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }
}
