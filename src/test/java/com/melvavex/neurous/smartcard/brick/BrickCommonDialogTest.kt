package com.melvavex.neurous.smartcard.brick

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prisarex.BrickManager
import com.prisarex.data.vo.BrickVo
import com.prisarex.data.vo.ModuleItemVo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class BrickCommonDialogTest {

    private fun findText(view: View, text: String): TextView? = when (view) {
        is TextView -> view.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun brickPageRendersItsModulesAndAClickReachesTheCallback() {
        val page = BrickManager.gson.fromJson(
            """{"backgroundColor":"#FFFFFF","modules":[{"type":"column","submodules":[
                {"type":"text","data":{"text":"How was the ride?","textSize":16}},
                {"type":"row","submodules":[
                  {"type":"text","layoutParamsVo":{},"data":{"text":"Rate","clickAction":"sydavex://rate"}},
                  {"type":"unknown"}]}]}]}""",
            BrickVo::class.java
        )
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val actions = ArrayList<Pair<String?, ModuleItemVo?>>()
        var shown = false

        showBrickCommonDialog(activity, page, object : IBrickCommonDialogCallback {
            override fun onShown() {
                shown = true
            }
            override fun onError(errorMsg: String?) {}
            override fun onAction(view: View?, action: String?, extraData: ModuleItemVo?): Boolean {
                actions.add(action to extraData)
                return true
            }
        })
        ShadowLooper.idleMainLooper()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(shown && dialog.isShowing)
        val root = dialog.window!!.decorView
        assertEquals(16f, findText(root, "How was the ride?")!!.textSize / activity.resources.displayMetrics.scaledDensity, 0.01f)
        findText(root, "Rate")!!.performClick()
        ShadowLooper.idleMainLooper()

        assertEquals("BRICK_CLICK_ACTION", actions.single().first)
        assertEquals("sydavex://rate", actions.single().second!!.data!!.clickAction)
        assertFalse(dialog.isShowing)
    }
}
